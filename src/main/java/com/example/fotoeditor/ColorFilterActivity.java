/*
 * Same editing screen as the blur tool, but the brushed layer is the image tinted with a color. A
 * background task builds one preview per entry in Utils.mColors from a PhotoThumb made from a
 * 100x100 thumbnail and adds each tile on the UI thread. Tapping a tile merges the full image with
 * that color at once on the UI thread and gives the original and the merged bitmap to the
 * TestInverseDrawingView in fl_main. Brush size, hardness, inverse paint, undo, redo and alpha go
 * to that view, and apply stores a snapshot of fl_main in Utils.tempbitmap before finishing with
 * RESULT_OK.
 */
package com.example.fotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.pelvetra.editorpack.PhotoThumb;
import com.example.utils.BitmapUtils;

public class ColorFilterActivity extends Activity implements OnClickListener, OnSeekBarChangeListener{

	private LinearLayout llPaperResult;
	ImageView iv;
	private Bitmap bitmap;
	private FrameLayout fl_main;

	PhotoThumb photoThumb;

	TestInverseDrawingView dv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_filter);

		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.brush_btn).setOnClickListener(this);
		findViewById(R.id.undo_btn).setOnClickListener(this);
		findViewById(R.id.redo_btn).setOnClickListener(this);
		findViewById(R.id.apply_btn).setOnClickListener(this);

		iv = (ImageView) findViewById(R.id.ivpaper);
		llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbs);
		llPaperResult.removeAllViews();

		bitmap = Utils.tempbitmap;
		iv.setImageBitmap(bitmap);
		// PhotoThumb gets only the 100x100 thumbnail, so the color previews come from that small
		// image and not the full bitmap.
		photoThumb = new PhotoThumb(this, ThumbnailUtils.extractThumbnail(bitmap, 100,100));
		new addColorThumbToHs().execute();

		// dv is created before the seekbar's setProgress below, whose listener writes to dv.
		dv = new TestInverseDrawingView(this);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		fl_main.addView(dv);
		
		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1);
		sb.setOnSeekBarChangeListener(this);
		// Starting at 255 passes full alpha to dv through onProgressChanged.
		sb.setProgress(255);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close_btn) {
			setResult(ImageEditorActivity.RESULT_CANCELED);
			finish();
		} else if (id == R.id.apply_btn) {
			setResult(ImageEditorActivity.RESULT_OK);
			// Stores the rendered frame, image plus overlay, for the caller to pick up from
			// Utils.tempbitmap.
			Utils.tempbitmap=getFrameBitmap();
			finish();
		} else if (id == R.id.undo_btn) {
			dv.onClickUndo();
		} else if (id == R.id.redo_btn) {
			dv.onClickRedo();
		} else if (id == R.id.brush_btn) {
			PopupWindow pop = new PopupWindow(this);
			View view = getLayoutInflater().inflate(R.layout.popup_line_popup, null);
			pop.setContentView(view);
			pop.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

			ll1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDialog();
				}
			});
			ll2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dv.inversePaint();
				}
			});
			int[] pS = new int[2];
			v.getLocationOnScreen(pS);
			Log.d("main", "V.x: " + pS[0] + "  " + pS[1]); 
			pop.showAsDropDown(v, -35, 5);
		}
	}
	/**
	 * Reads fl_main's drawing cache while caching is on and turns it off once a bitmap has been
	 * created from it.
	 */
	private Bitmap getFrameBitmap() {
		fl_main.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(fl_main.getDrawingCache());
		fl_main.setDrawingCacheEnabled(false);
		return bm;
	}
	
	int brushSize=20;
	int hardnessSize=20;
	
	SeekBar.OnSeekBarChangeListener sizeListener=new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {	}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			brushSize=progress;
			dv.setBrushSize(progress);
		}
	};
	
	SeekBar.OnSeekBarChangeListener hardnessListener=new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {	}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {		}
		
		// Example: slider at 5 gives hardness 16.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// slider runs opposite to hardness
			hardnessSize=21-progress;
			dv.setHardnessSize(hardnessSize);
		}
	};
	

	public void openDialog(){

		final Dialog d =new Dialog(ColorFilterActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View v=getLayoutInflater().inflate(R.layout.size_dialog, null);
		d.setContentView(v);

		SeekBar size=(SeekBar) v.findViewById(R.id.size_seekBar);
		SeekBar hardness=(SeekBar) v.findViewById(R.id.hardness_seekBar);
		// Turns the stored hardness back into a slider position; 20 becomes 1.
		hardness.setProgress(21-hardnessSize);
		size.setOnSeekBarChangeListener(sizeListener);
		hardness.setOnSeekBarChangeListener(hardnessListener);
		size.setProgress(brushSize);
		hardness.setMax(20);
		Button ok=(Button) v.findViewById(R.id.buttonOk);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();				
			}
		});

		d.show();
	}


	/**
	 * Builds one tile per color on a worker thread; each tile's tag is its index into
	 * Utils.mColors, which the click listener uses.
	 */
	private class addColorThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		int thumbSize;
		@Override
		protected Bitmap doInBackground(Void... params) {
			// only the bounds of the border drawable are needed for the thumb size
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, opts);
			// Tile size comes from the border drawable's width, 15 px less when Utils.height is
			// under 1000.
			thumbSize = opts.outWidth;
			if(Utils.height<1000)
				thumbSize-=15;
			
			for(int i=0; i<Utils.mColors.length; i++){
				final int pos=i;
				final Bitmap thumb = photoThumb.getPaperColorThumb(i);
				// Tiles are added on the UI thread because views may only be changed there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LinearLayout ll=new LinearLayout(getApplicationContext());

						LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(thumbSize, thumbSize);
						ll.setLayoutParams(lp);
						lp.setMargins(5, 5, 5, 5);
						ll.setPadding(1, 1, 1, 1);
						ll.setBackgroundResource(R.drawable.hs_image_border);
						ll.setGravity(Gravity.CENTER);
						ImageView imageView=new ImageView(getApplicationContext());
						imageView.setLayoutParams(new ViewGroup.LayoutParams(thumbSize, thumbSize));
						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(thumb);
						imageView.setTag(pos);
						ll.addView(imageView);
						imageView.setOnClickListener(onColorclickListener);
						llPaperResult.addView(ll);					
					}
				});
			}
			return null;			
		}	

		protected void onPostExecute(Bitmap result) {
		};
	}

	OnClickListener onColorclickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the index into Utils.mColors that was stored when the tile was built.
			int id=Integer.parseInt(v.getTag()+"");
			BitmapUtils bu=new BitmapUtils();
			// The merge runs on the UI thread against the full-size bitmap, unlike the blur tool,
			// which does its work in a background task.
			Bitmap merged=bu.mergeBitmapColorEffect(bitmap, Utils.mColors[id]);
			// In inverse mode the original stays on screen; both bitmaps are still handed to dv
			// for painting.
			if(dv.isInverse)
				dv.setImageBitmap(bitmap);
			else 
				dv.setImageBitmap(merged);
			dv.setBitmaps(bitmap, merged);
		}
	};
	/**
	 * Sets dv's view alpha and paint alpha to the same slider value, then calls updatePaintAlpha
	 * after paintAlpha is assigned.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		dv.setAlpha(progress);
		dv.paintAlpha=progress;
		dv.updatePaintAlpha();
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
