/*
 * Shows the current frame bitmap with a bokeh overlay above it, and a seek bar sets the overlay's
 * opacity. A background task adds one thumbnail per file of the "bokeh" asset folder to a
 * horizontal strip, doing each addition on the UI thread. Clicking a thumbnail decodes that asset,
 * downsampled against the screen size, into ivMask and makes the sliding drawer visible.
 * folderName and names are shared by the task and the click listener, and thumbnail tags index
 * into names. Apply renders rl_content into Utils.tempbitmap and finishes with RESULT_OK.
 */
package com.velnovo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;

import com.pelvetra.BitmapUtils.BitmapCompression;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.example.fotoeditor.R;

import java.io.IOException;

public class BokehActivity extends Activity implements SeekBar.OnSeekBarChangeListener{

	ImageView ivImage , ivMask;
	SlidingDrawer sd;
	HorizontalScrollView hs;
	LinearLayout ll;
	int w , h;
	int thumbSize;
	String folderName;
	String[] names;
	RelativeLayout rl_content;
	int bmWidth , bmHeight;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_bokeh);
		ivMask = (ImageView) findViewById(R.id.iv_mask);

		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1);
		sb.incrementProgressBy(5);
		sb.setOnSeekBarChangeListener(this);
		// The listener is registered before this call, so ivMask gets alpha 200 at once, provided
		// the bar's maximum allows 200.
		sb.setProgress(200);
		
		sd = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size in pixels, later used as the bound when decoding a full overlay, with 100 px
		// taken off the height.
		w = metrics.widthPixels;
		h = metrics.heightPixels;

		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setImageBitmap(ImageEditorActivity.getFrameBitmap());

		bmWidth = Utils.tempbitmap.getWidth();
		bmHeight = Utils.tempbitmap.getHeight();
		
		hs=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		ll = (LinearLayout) findViewById(R.id.llh);
		ll.setPadding(10, 10, 10, 10);

		folderName = "bokeh";
		names = getNames(folderName);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		// names must already be filled here, because the task iterates it to build the thumbnails.
		new addThumbsToHs().execute();
		
		Button apply=(Button)findViewById(R.id.btn_apply);
		apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_content.setDrawingCacheEnabled(true);
				// Captures the image together with the overlay at its current opacity, replacing
				// the shared Utils.tempbitmap for the caller.
				Utils.tempbitmap=Bitmap.createBitmap(rl_content.getDrawingCache());
				rl_content.setDrawingCacheEnabled(false);		
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Returns the file names in the given asset folder, or null if listing throws.
	 */
	private String[] getNames(String folderName) {
		String names[]=null;
		try {
			names = getAssets().list(folderName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}

	class addThumbsToHs extends AsyncTask<Void, Void, Void>{

		int tag;
		int margin;
		Bitmap bmp = null;
		@Override
		protected Void doInBackground(Void... params) {
			if (Looper.myLooper() == null)Looper.prepare();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the border drawable's size is read, not its pixels, and its width sets the
			// thumbnail size.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, opts);
			thumbSize = opts.outWidth;
			if(Utils.height<1000)
				thumbSize = thumbSize-15;
			for (final String name : names) {
				// Runnables posted to the UI thread run in posting order, so tag counts up in the
				// same order as names. The thumbnail for names[i] therefore gets tag i.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							bmp = BitmapCompression.decodeAsset(getAssets(), folderName+"/"+name, null);
						} catch (IOException e) {
							e.printStackTrace();
						}
						LinearLayout ll = new LinearLayout(getApplicationContext());
						// Each thumbnail sits in a square thumbSize cell with 5 px margins. The 1
						// px padding leaves the border drawable visible around the image.
						LayoutParams params = new LayoutParams(thumbSize, thumbSize);
						params.setMargins(5,5,5,5);
						ll.setPadding(1,1,1,1);
						ll.setGravity(Gravity.CENTER);
						ll.setLayoutParams(params);
						ll.setBackgroundResource(R.drawable.hs_image_border);
						ImageView iv = new ImageView(getApplicationContext());
						iv.setLayoutParams(new LayoutParams(thumbSize, thumbSize));
						// CENTER_INSIDE scales the asset down to fit the square without cropping
						// it.
						iv.setScaleType(ScaleType.CENTER_INSIDE);
						iv.setImageBitmap(bmp);
						iv.setTag(tag);
						tag++;
						iv.setOnClickListener(onMaskClick);
						ll.addView(iv);
						BokehActivity.this.ll.addView(ll);
					}
				});	
			}
			return null;
		}
	}
	
	private class addMasksToHs extends AsyncTask<Void, Void, Void> {
		int tag;
		Bitmap bmp;
		int sampleSize;
		@Override
		protected Void doInBackground(Void... params) {
			if (Looper.myLooper() == null)Looper.prepare();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			try {
				BitmapCompression.decodeAsset(getAssets(), "bokeh/"+folderName+"/"+names[0], opts);
				sampleSize = opts.inSampleSize= BitmapCompression.calculateInSampleSize(opts, thumbSize, thumbSize);
			} catch (IOException e) {
				e.printStackTrace();
			}

			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = sampleSize;
			for (String name : names) {
				try {
					bmp = BitmapCompression.decodeAsset(getAssets(), "bokeh/"+folderName+"/"+name, ops);
					bmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, false);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap b = bmp;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout ll = new LinearLayout(getApplicationContext());
						LayoutParams params = new LayoutParams(thumbSize, thumbSize);
						params.setMargins(5,5,5,5);
						ll.setLayoutParams(params);
						ll.setBackgroundResource(R.drawable.hs_image_border);
						ll.setPadding(1,1,1,1);
						ll.setGravity(Gravity.CENTER);
						ImageView iv = new ImageView(getApplicationContext());
						iv.setLayoutParams(new LayoutParams(thumbSize, thumbSize));
						iv.setImageBitmap(b);
						iv.setTag(tag);
						tag++;
						iv.setOnClickListener(onMaskClick);
						ll.addView(iv);
						BokehActivity.this.ll.addView(ll);
					}
				});
			}
			return null;
		}
	}
	
	OnClickListener onThumbClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ll.removeAllViews();
			int tag = Integer.parseInt(""+v.getTag());
			try {
				folderName = getAssets().list("bokeh")[tag];
				names = getNames("bokeh/"+folderName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			new addMasksToHs().execute();
		} 
	};
	
	Bitmap mask;
	OnClickListener onMaskClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the thumbnail's index into names, assigned when the strip was built.
			int tag = Integer.parseInt(""+v.getTag());
			sd.setVisibility(View.VISIBLE);
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// First pass: with inJustDecodeBounds only the asset's dimensions are read into
				// opts, and these feed the sample size calculation.
				opts.inJustDecodeBounds =true;
				mask = BitmapCompression.decodeAsset(getAssets(), folderName+"/"+names[tag], opts);
				// The sample size is chosen against the screen width and the height minus 100, so
				// the overlay is decoded no larger than needed for the screen.
				opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts, w, h-100);
				opts.inJustDecodeBounds = false;

				mask = BitmapCompression.decodeAsset(getAssets(), folderName+"/"+names[tag], opts);
				ivMask.setImageBitmap(mask);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// ImageView.setAlpha(int) takes 0 (transparent) to 255 (opaque), so the progress value is
		// applied unchanged.
		ivMask.setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
