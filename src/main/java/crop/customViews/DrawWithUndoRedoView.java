/*
 * Records freehand strokes as index-aligned lists of paths and paints. Every frame, all strokes
 * are redrawn onto an offscreen bitmap. Undo and redo move the last path and paint pair between
 * the drawn and undone lists. Mode 1 draws with CLEAR to erase earlier strokes; any other mode
 * draws in the current colour. setRectF writes the bounding box of non-transparent pixels into
 * PaintAndCropActivity.rect.
 */
package crop.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.pelvetra.BitmapUtils.Utils;

import java.util.ArrayList;

public class DrawWithUndoRedoView extends View {

	/**
	 * Entry i of paths is drawn with entry i of paints, so every change adds or removes one entry
	 * from both lists together.
	 */
	ArrayList<Path> paths = new ArrayList<Path>();
	ArrayList<Paint> paints = new ArrayList<Paint>();
	ArrayList<Path> undonePaths = new ArrayList<Path>();
	ArrayList<Paint> undonePaints = new ArrayList<Paint>();
	Path path;
	int brushSize = 10, eraserSize = 10, color = Utils.mpaintColor[0], mode;
	Bitmap bitmap;
	Canvas canvas;

	public DrawWithUndoRedoView(Context context) {
		super(context);
	}

	public void setBrushSize(int size) {
		brushSize = size;
	}

	public void setEraserSize(int size) {
		eraserSize = size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void onClickUndo() {
		if (paths.size() > 0) {
			undonePaths.add(paths.remove(paths.size() - 1));
			undonePaints.add(paints.remove(paints.size() - 1));
			invalidate();
		}
	}

	public void onClickRedo() {
		if (undonePaths.size() > 0) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			paints.add(undonePaints.remove(undonePaints.size() - 1));
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bitmap is rebuilt at each size change. Strokes are not lost, because drawStrokes
		// redraws them from the path list.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	// strokes go to an own bitmap so that the eraser clears strokes only
	private void drawStrokes() {
		bitmap.eraseColor(Color.TRANSPARENT);
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		drawStrokes();
		c.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// The action is not masked, so secondary-pointer events match none of these cases and are
		// ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeCap(Paint.Cap.ROUND);
			if (mode == 1) {
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				p.setStrokeWidth(eraserSize);
			} else {
				p.setColor(color);
				p.setStrokeWidth(brushSize);
			}
			path = new Path();
			path.moveTo(x, y);
			paths.add(path);
			paints.add(p);
			// Starting a new stroke discards the redo history.
			undonePaths.clear();
			undonePaints.clear();
			// a tap leaves a dot
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			invalidate();
		}
		return true;
	}

	// bounds of the drawn pixels, within the view
	public void setRectF() {
		drawStrokes();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] row = new int[w];
		PaintAndCropActivity.rect.setEmpty();
		for (int y = 0; y < h; y++) {
			bitmap.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				// A transparent pixel is 0, so only drawn pixels grow the rect, and erased pixels
				// stop counting. For example, one drawn pixel at (3,5) gives the rect 3,5 to 4,6.
				if (row[x] != 0) {
					PaintAndCropActivity.rect.union(x, y, x + 1, y + 1);
				}
			}
		}
	}
}
