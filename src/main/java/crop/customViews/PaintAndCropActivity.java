/*
 * Lets the user paint a mask over the frame bitmap from ImageEditorActivity, then cuts out only
 * the painted area. A DrawWithUndoRedoView sized to the bitmap's pixels sits over an ImageView
 * that shows the bitmap. Buttons switch the view between draw and erase mode and drive undo and
 * redo, while size thumbnails and two seek bars set the stroke widths. On apply, the painted layer
 * becomes an alpha mask for the bitmap, the result is trimmed to the static rect, and the crop
 * goes back through Utils.tempbitmap with RESULT_OK.
 */
package crop.customViews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.example.fotoeditor.R;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PaintAndCropActivity extends Activity implements View.OnClickListener{
	
	Bitmap bitmap;
	DrawWithUndoRedoView drawView;
	/**
	 * MODE holds DRAW (0) or ERASE (1) and is passed to the view by setMode on each mode button
	 * press.
	 */
	int DRAW = 0, ERASE = 1, MODE = DRAW;
	int canvasWidth = Utils.width;
	int canvasHeight = Utils.height;
	public LinearLayout llh;
	RelativeLayout lastVG;
	Button draw, erase;

	ArrayList<LinearLayout> listLayouts = new ArrayList<LinearLayout>();
	int brushSize, eraserSize;
	SeekBar brushSeekbar, eraserSeekbar;
	/**
	 * Public static copies of the frame bitmap's size, set in onCreate and used to size both the
	 * drawing view and the output bitmap on apply.
	 */
	public static int bWidth, bHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_paint_and_crop);

		RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		bitmap = ImageEditorActivity.getFrameBitmap();
		bWidth = bitmap.getWidth();
		bHeight = bitmap.getHeight();

		drawView = new DrawWithUndoRedoView(this);

		// Sizing the view in raw bitmap pixels keeps its drawing cache the same size as the frame,
		// so drawing both at 0,0 on apply lines them up.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				bWidth, bHeight);

		drawView.setLayoutParams(lp);

		ImageView iv = (ImageView) findViewById(R.id.imageView1);
		iv.setImageBitmap(bitmap);
		rl_main.addView(drawView);
		
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.apply_btn).setOnClickListener(this);		
		
		erase = (Button)findViewById(R.id.erase_btn);
		erase.setOnClickListener(this);		
		draw = (Button)findViewById(R.id.draw_btn);
		draw.setOnClickListener(this);
		
		llh = (LinearLayout) findViewById(R.id.llh);		
		llh.setGravity(Gravity.CENTER);
		new addThumbsToHs().execute();
		
		
		brushSeekbar = (SeekBar)findViewById(R.id.brush_seekBar);
		eraserSeekbar = (SeekBar)findViewById(R.id.eraser_seekBar);
		brushSeekbar.setOnSeekBarChangeListener(brushSeekChangeListener);
		eraserSeekbar.setOnSeekBarChangeListener(eraserSeekChangeListener);
		// setProgress(10) reaches onProgressChanged, which only stores brushSize and eraserSize;
		// the view itself gets a size only from onStopTrackingTouch or a thumbnail tap.
		brushSeekbar.setProgress(10);
		eraserSeekbar.setProgress(10);
		
		Button undo = (Button) findViewById(R.id.undo_btn);
		Button redo = (Button) findViewById(R.id.redo_btn);
		undo.setOnClickListener(this);
		redo.setOnClickListener(this);

	}

	/**
	 * Static bounds for the crop; this class never assigns it and reads it only right after
	 * drawView.setRectF() runs.
	 */
	public static RectF rect = new RectF();
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_btn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
			
		case R.id.apply_btn:
			drawView.setRectF();

			Bitmap bmp = Bitmap.createBitmap(bWidth, bHeight,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);

			drawView.setDrawingCacheEnabled(true);
			Paint p = new Paint();
			// The drawing cache holds only the painted strokes; SRC_IN then keeps each frame pixel
			// only where those strokes left alpha, so unpainted areas come out transparent.
			c.drawBitmap(drawView.getDrawingCache(), 0, 0, p);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			c.drawBitmap(bitmap, 0, 0, p);

			int left = (int) rect.left;
			int top = (int) rect.top;
			int width = (int) (rect.right - rect.left);
			int height = (int) (rect.bottom - rect.top);
			Log.d("main", "REct size: " + left + "   " + top + "   " + width
					+ "  " + height);
			// Clamps the rectangle into the bitmap: left 100 and width 500 on a 550-wide bitmap
			// gives width 450. A negative left becomes 0 without changing width.
			if (top <= 0) {
				top = 0;
			}
			if (left <= 0) {
				left = 0;
			}
			if (left + width >= bWidth) {
				width = bWidth - left;
			}
			if (top + height >= bHeight) {
				height = bHeight - top;
			}
			Log.d("main", "bbbH: " + bHeight + " He: " + height);

			Utils.tempbitmap = Bitmap.createBitmap(bmp, left, top, width,
					height);
			
			  setResult(RESULT_OK);
			  finish();
				
			break;
			
		case R.id.draw_btn:
			// The draw button is hidden in draw mode and shown again in erase mode; the erase
			// button stays visible in both.
			draw.setVisibility(View.GONE);
			MODE = DRAW;
			drawView.setMode(MODE);
			break;
			
		case R.id.erase_btn:
			draw.setVisibility(View.VISIBLE);
			MODE = ERASE;
			drawView.setMode(MODE);
			break;
			
		case R.id.undo_btn:
			drawView.onClickUndo();
			break;
			
		case R.id.redo_btn:
			drawView.onClickRedo();
			break;
			
		default:
			break;
		}		
	}


	/**
	 * Builds one tappable thumbnail per stroke size; the view creation and adding to llh run
	 * through runOnUiThread, so the background thread only schedules the work.
	 */
	private class addThumbsToHs extends AsyncTask<Void, Void, Void> {
		int i = 0;

		@Override
		protected Void doInBackground(Void... pars) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					int len = Utils.mStrokeSizer.length;
					listLayouts.clear();
					// Stops one short of the array: with five entries in Utils.mStrokeSizer, only
					// indices 0 to 3 get thumbnails. Each layout's tag is its index, which
					// onThumbClick reads back.
					for (i = 0; i < len - 1; i++) {
						LinearLayout ll = new LinearLayout(
								getApplicationContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						ll.setLayoutParams(params);
						ll.setBackgroundResource(R.drawable.crop_deselection);

						ll.setGravity(Gravity.CENTER);
						ll.setTag(i);
						ll.setOnClickListener(onThumbClick);

						ImageView iv = new ImageView(getApplicationContext());
						iv.setImageResource(Utils.mStrokeSizer[i]);
						ll.addView(iv);

						listLayouts.add(ll);
						llh.addView(ll);
					}
				}
			});
			return null;
		}
	}
	
	
	View.OnClickListener onThumbClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Resets every thumbnail to the deselected background before highlighting the tapped
			// one, so only one shows as selected.
			for (LinearLayout llO : listLayouts) {
				llO.setBackgroundResource(R.drawable.crop_deselection);
			}
			LinearLayout vg = (LinearLayout) v;
			vg.setBackgroundResource(R.drawable.crop_selection);
			int tag = Integer.parseInt(v.getTag() + "");
			// Size is ten times the index: tag 3 gives 30 for both brush and eraser, and both seek
			// bars move to match. Tag 0 gives 0.
			brushSize = eraserSize = tag * 10;
			drawView.setBrushSize(brushSize);
			drawView.setEraserSize(brushSize);
			brushSeekbar.setProgress(brushSize);
			eraserSeekbar.setProgress(brushSize);
		}
	};
	
	
	SeekBar.OnSeekBarChangeListener brushSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
			// The view gets the new width only when the user lets go of the bar; onProgressChanged
			// just records it.
			drawView.setBrushSize(brushSize);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			brushSize = progress;
		}
	};

	SeekBar.OnSeekBarChangeListener eraserSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {

			drawView.setEraserSize(eraserSize);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			eraserSize = progress;
		}
	};
}
