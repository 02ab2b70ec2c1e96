/*
 * Lets the user lay a paper texture over the bitmap passed in through Utils.tempbitmap, paint
 * parts of it in a drawing view stacked over the image, and return the composed frame. onCreate
 * shows the image, starts a background task that fills a thumbnail strip, and adds the drawing
 * view to fl_main. Tapping a thumbnail merges the chosen paper resource with the bitmap and gives
 * both versions to the drawing view. The brush popup and its dialog set brush size, hardness and
 * inversion, and the main seek bar sets paint alpha. Apply snapshots fl_main into Utils.tempbitmap
 * before finishing with RESULT_OK.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.pelvetra.BitmapUtils.BitmapCompression;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.pelvetra.editorpack.PhotoThumb;
import com.example.utils.BitmapUtils;

public class PaperFilterActivity extends Activity implements OnClickListener,
		OnSeekBarChangeListener {

	ImageView iv;
	PhotoThumb photoThumb;
	private LinearLayout llPaperResult;
	/**
	 * Source image read from Utils.tempbitmap; every thumbnail and merge is computed from it.
	 */
	private Bitmap bitmap;
	int thumbSize;
	/**
	 * Result of the most recent thumbnail tap; stays null until one is tapped.
	 */
	Bitmap merged;
	TestInverseDrawingView dv;
	private FrameLayout fl_main;
	int width1, height1;

	/**
	 * Dialog values are kept here so a reopened dialog starts where the user left it; hardnessSize
	 * holds 21 minus the hardness bar position.
	 */
	int brushSize = 20;
	int hardnessSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_filter);
		findViewById(R.id.close_btn).setOnClickListener(this);
		Button brush = (Button) findViewById(R.id.brush_btn);
		brush.setOnClickListener(this);
		findViewById(R.id.undo_btn).setOnClickListener(this);
		findViewById(R.id.redo_btn).setOnClickListener(this);
		findViewById(R.id.apply_btn).setOnClickListener(this);

		iv = (ImageView) findViewById(R.id.ivpaper);
		llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbs);
		// Clears the strip so it holds only the thumbnails the task adds.
		llPaperResult.removeAllViews();
		bitmap = Utils.tempbitmap;
		iv.setImageBitmap(bitmap);
		// photoThumb is built from a 100x100 thumbnail and supplies every strip thumbnail after
		// the first.
		photoThumb = new PhotoThumb(PaperFilterActivity.this,
			ThumbnailUtils	.extractThumbnail(bitmap, 100, 100));

		// The task reads bitmap and photoThumb, so it must start after both are set.
		new addPaperThumbToHs().execute();

		dv = new TestInverseDrawingView(PaperFilterActivity.this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		Log.v("paperheight", "" + ImageEditorActivity.mainheight);

		lp.gravity = Gravity.CENTER;
		dv.setLayoutParams(lp);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		fl_main.addView(dv);

		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1);
		sb.setOnSeekBarChangeListener(this);
		// Setting progress after the listener is attached lets onProgressChanged pass the starting
		// alpha to dv, so dv must already exist here.
		sb.setProgress(255);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.close_btn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;

		case R.id.apply_btn:
			setResult(Activity.RESULT_OK);
			// The snapshot is stored before finish so the caller can read Utils.tempbitmap once it
			// gets RESULT_OK.
			Utils.tempbitmap = getFrameBitmap();
			finish();
			break;

		case R.id.undo_btn:
			dv.onClickUndo();
			break;
		case R.id.redo_btn:
			dv.onClickRedo();
			break;
		case R.id.brush_btn:
			showPopup(v);
			break;
		default:
			break;
		}

	}

	/**
	 * Anchors a popup below the brush button; its first row opens the size dialog and its second
	 * toggles inversion on dv.
	 */
	private void showPopup(View v) {
		PopupWindow pop = new PopupWindow(PaperFilterActivity.this);
		View view = getLayoutInflater().inflate(R.layout.popup_line_popup, null);
		pop.setContentView(view);
		pop.setWidth(LayoutParams.WRAP_CONTENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A background drawable is set so the focusable popup closes on touches outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());

		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openDialog();

			}
		});

		ll2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dv.inversePaint();

			}
		});

		// Pixel offsets shift the popup 35 left and 5 down from the anchor's bottom-left corner.
		int OFFSET_X = -35;
		int OFFSET_Y = 5;

		int[] pS = new int[2];
		v.getLocationOnScreen(pS);

		Log.d("main", "V.x: " + pS[0] + "  " + pS[1]);
		// Displaying the popup below the anchor view, + offsets.
		pop.showAsDropDown(v, OFFSET_X, OFFSET_Y);
	}

	/**
	 * fl_main's drawing cache holds iv and dv as drawn, so the result has the on-screen view size,
	 * not the source bitmap's size. The cache is copied before it is disabled.
	 */
	private Bitmap getFrameBitmap() {

		fl_main.setDrawingCacheEnabled(true);
		final Bitmap bm = Bitmap.createBitmap(fl_main.getDrawingCache());
		fl_main.setDrawingCacheEnabled(false);
		return bm;
	}

	public void openDialog() {
		final Dialog d = new Dialog(PaperFilterActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View v = getLayoutInflater().inflate(R.layout.size_dialog, null);
		d.setContentView(v);
		final SeekBar size = (SeekBar) v.findViewById(R.id.size_seekBar);
		final SeekBar hardness = (SeekBar) v
				.findViewById(R.id.hardness_seekBar);
		// The hardness bar is inverted: hardnessSize 20 puts it at 1, and the listener turns 1
		// back into 21 - 1 = 20. Position 0 gives 21 and position 20 gives 1.
		hardness.setProgress(21 - hardnessSize);
		size.setOnSeekBarChangeListener(sizeListener);
		hardness.setOnSeekBarChangeListener(hardnessListener);
		// brushSize is restored after the listener is attached, so the value also reaches dv.
		size.setProgress(brushSize);
		hardness.setMax(20);
		Button ok = (Button) v.findViewById(R.id.buttonOk);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	OnSeekBarChangeListener sizeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Saved so the next dialog opens at this size.
			brushSize = progress;
			dv.setBrushSize(progress);
		}
	};

	OnSeekBarChangeListener hardnessListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			hardnessSize = 21 - progress;
			dv.setHardnessSize(hardnessSize);
		}
	};

	// ==========================seekbar=============================

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// One value goes to dv as paintAlpha and through setAlpha, then updatePaintAlpha applies
		// it.
		dv.paintAlpha = progress;
		dv.setAlpha(progress);
		dv.updatePaintAlpha();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Builds thumbnails on a worker thread and posts each one to the UI thread, because views may
	 * only be changed there.
	 */
	private class addPaperThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		Bitmap thumb;

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// Only the bounds of the border drawable are decoded, not its pixels, to size each
			// thumbnail. When Utils.height is under 1000 the size drops by 15, so a width of 120
			// becomes 105.
			BitmapFactory.decodeResource(getResources(),
					R.drawable.hs_image_border, opts);
			thumbSize = opts.outWidth;
			if (Utils.height < 1000) {
				thumbSize -= 15;
			}
			// One thumbnail per entry in Utils.mPaperResId, so strip positions match resource
			// indices.
			for (int i = 0; i < Utils.mPaperResId.length; i++) {
				// pos and b are copied into finals because the runnable runs later, after the loop
				// may have overwritten thumb.
				final int pos = i;
				// Index 0 shows the unchanged image, which matches the click handler hiding dv for
				// id 0.
				if (i == 0) {
					thumb = ThumbnailUtils.extractThumbnail(bitmap, thumbSize,  thumbSize);
				} else {
					thumb = photoThumb.getPaperSketchThumb(i);
				}

				final Bitmap b = thumb;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout layout = new LinearLayout(
								getApplicationContext());

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								thumbSize, thumbSize);
						layoutParams.setMargins(
								5, 5, 5, 5);

						layout.setLayoutParams(layoutParams);
						layout.setBackgroundResource(R.drawable.hs_image_border);
						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);

						// adding image to layout
						ImageView imageView = new ImageView(
								getApplicationContext());
						imageView.setLayoutParams(new ViewGroup.LayoutParams(
								thumbSize, thumbSize));
						imageView.setScaleType(ScaleType.FIT_XY);

						imageView.setImageBitmap(b);

						// The tag carries the index back to onPaperclickListener.
						imageView.setTag(pos);

						layout.addView(imageView);

						imageView.setOnClickListener(onPaperclickListener);
						llPaperResult.addView(layout);

					}
				});

			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}
	}

	// ===========================paper thumbnails=================================
	/**
	 * event on clicking imageview
	 */
	OnClickListener onPaperclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Turns the tag back into the paper index set when the strip was built.
			int id = Integer.parseInt("" + v.getTag() + "");

			BitmapUtils bu = new BitmapUtils();

			// Id 0 hides dv so the plain image shows through; any other id shows it.
			if (id == 0) {
				dv.setVisibility(View.INVISIBLE);

			} else {

				dv.setVisibility(View.VISIBLE);
			}

			height1 = iv.getMeasuredHeight();
			width1 = iv.getMeasuredWidth();
			// The paper resource is decoded by sampling to about the bitmap's size, then scaled to
			// its exact width and height, so both merge inputs have the same dimensions.
			merged = bu.mergeBitmapEffect(bitmap,
					Bitmap.createScaledBitmap(
							BitmapCompression.decodeSampledBitmapFromResource(
									getResources(), Utils.mPaperResId[id],
									bitmap.getWidth(), bitmap.getHeight()),
							bitmap.getWidth(), bitmap.getHeight(), false));

			// dv.isInverse picks which version dv shows first, and setBitmaps then hands it both.
			if (dv.isInverse)

				dv.setImageBitmap(bitmap);
			else
				dv.setImageBitmap(merged);

			dv.setBitmaps(bitmap, merged);
		}
	};

}
