/*
 * Lets the user lay a shape mask over the frame bitmap taken from ImageEditorActivity and bake the
 * result into Utils.tempbitmap. A horizontal strip first lists category thumbnails from the
 * "ShapeMaskThumb" assets; tapping one lists that category's masks from "ShapeMask/<folder>", and
 * tapping a mask renders it as a white overlay in ivMask. Both strips are filled by AsyncTasks
 * that post one view per asset to the UI thread, tagged with its index into names. The seek bar
 * sets the overlay's alpha, the inverse button swaps which side of the shape stays white, and
 * apply snapshots rl_content as the result.
 */
package com.example.shapemask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;

import com.pelvetra.BitmapUtils.BitmapCompression;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.example.fotoeditor.R;
import com.multitouch.TouchListener;

import java.io.IOException;

public class ShapeMaskActivity extends Activity implements
		OnSeekBarChangeListener {
	
	RelativeLayout rl_content;
	
	SlidingDrawer slidingDrawer;
	int screenWidth, screenHeight;
	ImageView ivImage, ivMask;
	
	
	int bmWidth, bmHeight;
	int margin;
	HorizontalScrollView horizontalScroll;
	LinearLayout thumbLayout;
	
	/**
	 * names is the listing of the strip currently shown and folderName its folder:
	 * "ShapeMaskThumb" in category mode, or a subfolder of "ShapeMask" in mask mode, so the path
	 * prefix differs between the two tasks.
	 */
	String[] names;
	String folderName;
	
	OnClickListener onThumbClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			thumbLayout.removeAllViews();
			// The tag is the view's position in the strip, 0 for the first thumbnail, and picks
			// the same position in the "ShapeMask" listing.
			int tag = Integer.parseInt(v.getTag()+"");
			try {
				folderName = getAssets().list("ShapeMask")[tag];
				names = getNames("ShapeMask/"+folderName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing doBack puts the activity in mask mode, so the next back press returns to
			// the categories instead of leaving.
			doBack = false;
			new addMasksToHs().execute();
		}
	};
	
	OnClickListener onMaskClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int tag = Integer.parseInt(v.getTag()+"");
			slidingDrawer.setVisibility(View.VISIBLE);
			try {
				Options opts = new Options();
				// First pass reads only the mask's bounds, so the sample size can be chosen before
				// any pixels are decoded.
				opts.inJustDecodeBounds = true;
				
				mask = BitmapCompression.decodeAsset(getAssets(), "ShapeMask/"+folderName+"/"+names[tag], opts);

				// The target leaves 100 px of screen height spare; the size comes from
				// BitmapCompression.calculateInSampleSize using the bounds just read.
				opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts, screenWidth, screenHeight - 100);

				opts.inJustDecodeBounds = false;

				mask = BitmapCompression.decodeAsset(getAssets(), "ShapeMask/"+folderName+"/"+names[tag], opts);

				// The full decoded mask stays in the mask field so the inverse button can
				// re-render it without decoding again.
				ivMask.setImageBitmap(maskImage(mask));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Records which rendering ivMask shows; set only by maskImage and maskInvertImage, and read by
	 * the inverse button to toggle.
	 */
	boolean isInverse;
	Bitmap mask;
	/**
	 * True while categories are shown; onBackPressed reads it to choose between leaving and going
	 * back to categories.
	 */
	boolean doBack = true;
	/**
	 * Written by addThumbsToHs and read by addMasksToHs, which only starts after a category tap,
	 * so the value is set by then.
	 */
	int thumbSize;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_shape_mask);
		
		ivMask = (ImageView) findViewById(R.id.iv_mask);
		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1);
		sb.incrementProgressBy(5);
		sb.setOnSeekBarChangeListener(this);
		sb.setProgress(200);
		
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setImageBitmap(ImageEditorActivity.getFrameBitmap());
		ivImage.setOnTouchListener(new TouchListener()); 
		bmWidth = Utils.tempbitmap.getWidth();
		bmHeight = Utils.tempbitmap.getHeight();
		
		horizontalScroll = (HorizontalScrollView) 
		        findViewById(R.id.horizontalScrollView1);
		
		thumbLayout = (LinearLayout) findViewById(R.id.llh);
		
		folderName = "ShapeMaskThumb";
		names = getNames(folderName);
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		new addThumbsToHs().execute();
		
		Button apply = (Button) findViewById(R.id.btn_apply);
		Button inverse = (Button) findViewById(R.id.btn_inverse) ;
        apply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawing cache holds rl_content as currently drawn, with image, mask overlay
				// and alpha, so the result matches the screen.
				rl_content.setDrawingCacheEnabled(true);
				Utils.tempbitmap = Bitmap.createBitmap(rl_content.getDrawingCache());
				rl_content.setDrawingCacheEnabled(false);
				ShapeMaskActivity.this.setResult(Activity.RESULT_OK);
				finish();
			}
		});
        
        inverse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing until a mask has been picked; otherwise each tap shows the opposite
				// rendering of the same mask.
				if(mask!=null){
					if (!isInverse) {
						ivMask.setImageBitmap(maskInvertImage(mask));
					} else {
						ivMask.setImageBitmap(maskImage(mask));
					}
				}
			}
		});
	}
	
	/**
	 * Returns the asset names under folder, or null when listing throws IOException.
	 */
	private String[] getNames(String folder) {
		String[] name = null;
		try {
			name = getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return name;
	}
	
	@Override
	public void onBackPressed() {
		// In mask mode, back rebuilds the category strip and hides the drawer rather than closing
		// the activity.
		if(doBack){
			super.onBackPressed();
		}else{
			doBack = true;
			thumbLayout.removeAllViews();
			folderName = "ShapeMaskThumb";
			names = getNames(folderName);
			slidingDrawer.setVisibility(View.GONE);
			new addThumbsToHs().execute();
		}
	}
	
	/**
	 * The canvas is filled white, then drawing the mask with DST_OUT keeps white only where the
	 * mask is transparent, leaving a clear hole shaped like the mask's opaque area.
	 */
	private Bitmap maskImage(Bitmap bmp) {
		Bitmap b = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawARGB(0, 0, 0, 0);
		c.drawColor(Color.WHITE);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		c.drawBitmap(bmp, 0, 0, p);
		
		isInverse = false;
		return b;
	}
	
	private Bitmap maskInvertImage(Bitmap bmp) {
		Bitmap b = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawARGB(0, 0, 0, 0);
		c.drawColor(Color.WHITE);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN is the reverse of maskImage: white survives only where the mask is opaque, so the
		// shape itself is white and its surroundings clear.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		c.drawBitmap(bmp, 0, 0, p);
		
		isInverse = true;
		return b;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress goes straight to ImageView.setAlpha(int), which reads 0 to 255; the starting
		// progress of 200 gives about 78% opacity.
		ivMask.setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Builds the category strip; each thumbnail is decoded and added inside a UI-thread runnable,
	 * so the shared bmp field is set and used within the same runnable.
	 */
	class addThumbsToHs extends AsyncTask<Void, Void, Void>{

		Bitmap bmp = null;
		int tag;
		@Override
		protected Void doInBackground(Void... pars) {
			if (Looper.myLooper() == null) 
	            Looper.prepare(); 
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, opts);
			
			// thumbnail size follows the width of the border drawable
			thumbSize = opts.outWidth;
			
			// Example: a border 120 px wide gives 105 px thumbnails when Utils.height is under
			// 1000.
			if (Utils.height < 1000) {
				thumbSize = thumbSize - 15;
			}
			
			for (String name : names) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							bmp = BitmapCompression.decodeAsset(getAssets(), folderName+"/"+name, null);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						LinearLayout layout = new LinearLayout(ShapeMaskActivity.this.getApplicationContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
						lp.setMargins(5, 5, 5, 5);
						layout.setLayoutParams(lp);
						layout.setBackgroundResource(R.drawable.hs_image_border);
						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);
						ImageView imageView = new ImageView(ShapeMaskActivity.this.getApplicationContext());
						imageView.setLayoutParams(new LayoutParams(thumbSize, thumbSize));
						imageView.setScaleType(ScaleType.CENTER_INSIDE);
						imageView.setImageBitmap(bmp);
						// Runnables run on the UI thread in the order posted, so tag counts 0, 1,
						// 2... in the same order as names.
						imageView.setTag(tag);
						tag++;
						imageView.setOnClickListener(onThumbClick);
						layout.addView(imageView);
						thumbLayout.addView(layout);
					}
				});
			}
			return null;
		}
		
	}
	
	private class addMasksToHs extends AsyncTask<Void, Void, Void>{

		Bitmap bmp;
		int tag;
		/**
		 * One sample size is computed from the first mask and reused for every mask in the folder;
		 * it stays 0 if that read fails, which BitmapFactory treats as 1.
		 */
		int sampleSize;
		@Override
		protected Void doInBackground(Void... params) {
			if (Looper.myLooper() == null) 
	            Looper.prepare();
			Options opts = new Options();
			opts.inJustDecodeBounds = true;
			try {
				BitmapCompression.decodeAsset(getAssets(), "ShapeMask/"+folderName+"/"+names[0], opts);
				// The target is the thumbnail square, so a strip mask is decoded near its display
				// size.
				opts.inSampleSize = sampleSize = BitmapCompression.calculateInSampleSize(opts, thumbSize, thumbSize);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Options ops = new Options();
			ops.inSampleSize = sampleSize;
			
			for (String name : names) {
				try {
					bmp = BitmapCompression.decodeAsset(getAssets(), "ShapeMask/"+folderName+"/"+name, ops);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// bmp is overwritten on the next loop pass, possibly before the posted runnable
				// runs, so each runnable captures its own copy of the reference.
				final Bitmap b = bmp;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						LinearLayout layout = new LinearLayout(ShapeMaskActivity.this.getApplicationContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
						lp.setMargins(5, 5, 5, 5);
						layout.setLayoutParams(lp);
						layout.setBackgroundResource(R.drawable.hs_image_border);
						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);
						ImageView imageView = new ImageView(ShapeMaskActivity.this.getApplicationContext());
						imageView.setLayoutParams(new LayoutParams(thumbSize, thumbSize));
						imageView.setScaleType(ScaleType.CENTER_INSIDE);
						imageView.setImageBitmap(b);
						imageView.setTag(tag);
						tag++;
						imageView.setOnClickListener(onMaskClick);
						layout.addView(imageView);
						thumbLayout.addView(layout);
					}
				});
			}
			return null;
		}
		
	}
	
}
