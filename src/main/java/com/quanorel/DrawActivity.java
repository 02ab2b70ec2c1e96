/*
 * Hosts a freehand drawing screen layered over the current editor frame. The frame bitmap is shown
 * in an ImageView, and a DrawWithUndoRedoView sized to that bitmap is added on top inside rl_main.
 * Size and color pickers are built as rows of tappable thumbnails, while two seek bars and the
 * size thumbnails push brush and eraser widths into the drawing view. Apply captures rl_main into
 * Utils.tempbitmap and finishes with RESULT_OK. Close finishes with RESULT_CANCELED and leaves
 * that slot untouched.
 */
package com.quanorel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.example.fotoeditor.R;

import crop.customViews.DrawWithUndoRedoView;

import java.util.ArrayList;

public class DrawActivity extends Activity implements OnClickListener {

	/**
	 * These hold the latest seek bar values, which reach the drawing view only when a drag ends or
	 * a size thumbnail is tapped.
	 */
	int brushSize, eraserSize;
	SeekBar brushSeekbar, eraserSeekbar;
	Button erase, brush;

	DrawWithUndoRedoView dp;
	Bitmap bitmap;
	RelativeLayout rl_main;
	public LinearLayout llh, llh2;

	/**
	 * Mode codes passed to dp.setMode, with MODE mirroring the last one chosen.
	 */
	int DRAW = 0, ERASE = 1;
	int MODE = DRAW;

	/**
	 * Thumbnails built by the two tasks below, kept so a tap can highlight the chosen one and
	 * reset all others.
	 */
	ArrayList<LinearLayout> thumbList = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> thumbColorList = new ArrayList<LinearLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_draw);

		// Must return a non-null bitmap, since its width and height size the drawing view right
		// below.
		bitmap = ImageEditorActivity.getFrameBitmap();

		dp = new DrawWithUndoRedoView(this);

		// Gives the overlay exactly the bitmap's pixel width and height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		dp.setLayoutParams(lp);

		ImageView iv = (ImageView) findViewById(R.id.imageView1);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		iv.setImageBitmap(bitmap);
		rl_main.addView(dp);

		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.apply_btn).setOnClickListener(this);
		erase = (Button) findViewById(R.id.erase_btn);
		erase.setOnClickListener(this);
		brush = (Button) findViewById(R.id.draw_btn);
		brush.setOnClickListener(this);
		llh = (LinearLayout) findViewById(R.id.llh);
		llh.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		// Both tasks only post their work to the UI thread, so the rows fill in shortly after
		// onCreate returns.
		new addColorThumbsToHs().execute();

		llh2 = (LinearLayout) findViewById(R.id.llh2);
		llh2.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		new addThumbsToHs().execute();

		brushSeekbar = (SeekBar) findViewById(R.id.brush_seekBar);
		eraserSeekbar = (SeekBar) findViewById(R.id.eraser_seekBar);

		brushSeekbar.setOnSeekBarChangeListener(brushSeekChangeListener);
		eraserSeekbar.setOnSeekBarChangeListener(eraserSeekChangeListener);

		// When this changes the value, onProgressChanged stores 10 in brushSize and eraserSize.
		// Nothing reaches dp until a drag ends or a thumbnail is tapped.
		brushSeekbar.setProgress(10);
		eraserSeekbar.setProgress(10);

		Button undo = (Button) findViewById(R.id.undo_btn);
		Button redo = (Button) findViewById(R.id.redo_btn);

		undo.setOnClickListener(this);
		redo.setOnClickListener(this);
	}

	SeekBar.OnSeekBarChangeListener brushSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The size is applied only on release, so dragging does not resize the brush on every
			// step.
			dp.setBrushSize(brushSize);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			brushSize = progress;
		}
	};

	SeekBar.OnSeekBarChangeListener eraserSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Same release-only rule as the brush bar, applied to the eraser.
			dp.setEraserSize(eraserSize);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			eraserSize = progress;
		}
	};

	OnClickListener onThumbClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			for (LinearLayout ll : thumbList) {
				if (v == ll) {
					ll.setBackgroundResource(R.drawable.stroke_ll_presed);
				} else {
					ll.setBackgroundResource(R.drawable.stroke_ll_unpresed);
				}
			}
			// The tag is the thumbnail's index, set at build time, and the size is (index+1)*10.
			// For example, the third thumbnail (tag 2) gives 30 for both brush and eraser.
			int t = Integer.parseInt("" + v.getTag());
			brushSize = eraserSize = (t + 1) * 10;
			dp.setBrushSize(brushSize);
			dp.setEraserSize(brushSize);

			// Moves both bars to match; their onProgressChanged handlers store the same value
			// again.
			brushSeekbar.setProgress(brushSize);
			eraserSeekbar.setProgress(brushSize);
		}
	};

	OnClickListener onColorThumbClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (LinearLayout ll : thumbColorList) {
				if (v == ll) {
					ll.setBackgroundResource(R.drawable.color_ll_presed);
				} else {
					ll.setBackgroundResource(R.drawable.color_ll_unpresed);
				}
			}
			// The tag indexes Utils.mpaintColor, but it comes from a position in Utils.mDrawColor,
			// so the two arrays must line up.
			int t = Integer.parseInt(v.getTag() + "");
			dp.setColor(Utils.mpaintColor[t]);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.apply_btn:
			// The snapshot is taken before finish so the calling screen can read Utils.tempbitmap
			// once it gets RESULT_OK.
			Utils.tempbitmap = getFrameBitmap();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.draw_btn:
			// The draw button is hidden while drawing and shown again in erase mode, so it is the
			// way back to drawing.
			brush.setVisibility(View.GONE);
			MODE = DRAW;
			dp.setMode(MODE);
			break;
		case R.id.erase_btn:
			brush.setVisibility(View.VISIBLE);
			MODE = ERASE;
			dp.setMode(MODE);
			break;
		case R.id.undo_btn:
			dp.onClickUndo();
			break;
		case R.id.redo_btn:
			dp.onClickRedo();
			break;
		default:
			break;
		}
	}

	// ##################################Thumbnail Adder....
	private class addThumbsToHs extends AsyncTask<Void, Void, Void> {

		/**
		 * Loop counter shared with the posted Runnable.
		 */
		int i;

		@Override
		protected Void doInBackground(Void... pars) {
			// All view work is posted with runOnUiThread because views must be created and
			// attached on the UI thread; the background thread only queues it.
			if (Looper.myLooper() == null)
				Looper.prepare();
			runOnUiThread(new Runnable() {
				public void run() {
					int len = Utils.mStrokeSizer.length;
					i = 0;
					while (i < len) {
						LinearLayout ll = new LinearLayout(
								getApplicationContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT);
						ll.setLayoutParams(params);
						ll.setPadding(5, 5, 5, 5);
						ll.setBackgroundResource(R.drawable.stroke_ll_unpresed);
						ll.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.CENTER_HORIZONTAL);
						// onThumbClick reads this index back to derive the brush size.
						ll.setTag(i);
						ll.setOnClickListener(onThumbClick);
						ImageView iv = new ImageView(getApplicationContext());
						iv.setImageResource(Utils.mStrokeSizer[i]);

						ImageView iv2 = new ImageView(getApplicationContext());
						iv2.setImageResource(R.drawable.ll_divider);

						ll.addView(iv);

						thumbList.add(ll);

						llh2.addView(ll);
						// A divider image follows each thumbnail in the row.
						llh2.addView(iv2);
						i++;
					}
				}
			});
			return null;
		}
	}

	private class addColorThumbsToHs extends AsyncTask<Void, Void, Void> {

		int i;

		@Override
		protected Void doInBackground(Void... pars) {
			if (Looper.myLooper() == null)
				Looper.prepare();
			runOnUiThread(new Runnable() {
				public void run() {
					// One swatch is built per entry of Utils.mDrawColor, each tagged with its
					// index for onColorThumbClick.
					int len = Utils.mDrawColor.length;
					i = 0;
					while (i < len) {
						LinearLayout ll = new LinearLayout(
								getApplicationContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT);
						ll.setLayoutParams(params);
						ll.setPadding(5, 5, 5, 5);
						ll.setBackgroundResource(R.drawable.color_ll_unpresed);
						ll.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.CENTER_HORIZONTAL);
						ll.setTag(i);
						ll.setOnClickListener(onColorThumbClick);
						ImageView iv = new ImageView(getApplicationContext());
						iv.setImageResource(Utils.mDrawColor[i]);

						ImageView iv2 = new ImageView(getApplicationContext());
						iv2.setImageResource(R.drawable.ll_divider);

						ll.addView(iv);

						thumbColorList.add(ll);

						llh.addView(ll);
						llh.addView(iv2);
						i++;
					}
				}
			});
			return null;
		}
	}

	/**
	 * Turns rl_main's drawing cache on just long enough to build a bitmap from it, then switches
	 * it off. The result shows what rl_main currently draws, including the added drawing view.
	 */
	private Bitmap getFrameBitmap() {
		rl_main.setDrawingCacheEnabled(true);
		Bitmap tmp = Bitmap.createBitmap(rl_main.getDrawingCache());
		rl_main.setDrawingCacheEnabled(false);
		return tmp;
	}
}
