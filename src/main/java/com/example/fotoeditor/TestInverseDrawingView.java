/*
 * Shows an effect picture over which finger strokes reveal the original; with isInverse set, the
 * original is shown and the strokes reveal the effect instead. setBitmaps must be called first,
 * because it creates the output bitmap the view displays, and until then redraw and touches do
 * nothing. Each stroke keeps its own path and paint. Every redraw repaints the whole output from
 * the base picture plus every stroke, so undo, redo and inverse only move strokes between two
 * lists or flip the flag before repainting.
 */
package com.example.fotoeditor;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader.TileMode;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.ImageView;

// Shows the effect; finger strokes let the original through (or, inverse, paint the effect in).
public class TestInverseDrawingView extends ImageView {

	/**
	 * Chooses which picture is the base; inversePaint flips it.
	 */
	public boolean isInverse;
	/**
	 * Copied into the brush template only when updatePaintAlpha is called; strokes begun after
	 * that copy it.
	 */
	public int paintAlpha = 255;

	/**
	 * out has the original's size and is what the view displays; effect is drawn and sampled from
	 * the same 0,0 origin.
	 */
	Bitmap original, effect, out;
	/**
	 * brushSize is in view pixels; a hardness of 20 or more gives a sharp edge, and lower values
	 * blur it.
	 */
	int brushSize = 20, hardness = 20;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Strokes are replayed in order on every redraw; undone holds strokes taken off by undo,
	 * newest last.
	 */
	ArrayList<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
	ArrayList<Pair<Path, Paint>> undone = new ArrayList<Pair<Path, Paint>>();

	public TestInverseDrawingView(Context context) {
		super(context);
		setAdjustViewBounds(true); // the picture's own proportions, filling its bounds, as ivpaper shows it
		setScaleType(ScaleType.CENTER_CROP);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setBitmaps(Bitmap original, Bitmap effect) {
		this.original = original;
		this.effect = effect;
		// Matching the original's size lets touch points, mapped back into bitmap space, land on
		// the right pixels.
		out = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
		setImageBitmap(out);
		redraw();
	}

	// the shown bitmap, then the other one through each stroke
	void redraw() {
		if (out == null)
			return;
		Canvas c = new Canvas(out);
		// Cleared first so nothing from the previous pass shows through transparent parts of the
		// base.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		c.drawBitmap(isInverse ? original : effect, 0, 0, null);
		// One shader of the other picture is set on every stroke's paint, so flipping isInverse
		// changes what all past strokes reveal.
		BitmapShader shader = new BitmapShader(isInverse ? effect : original, TileMode.CLAMP, TileMode.CLAMP);
		for (Pair<Path, Paint> s : strokes) {
			s.second.setShader(shader);
			c.drawPath(s.first, s.second);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (out == null)
			return false;
		Matrix inverse = new Matrix();
		// The image matrix maps bitmap pixels to view content, so its inverse takes the touch,
		// less padding, back into bitmap pixels.
		getImageMatrix().invert(inverse);
		float[] pt = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
		inverse.mapPoints(pt);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Paint p = new Paint(paint);
			// The brush width is converted into bitmap pixels; for example, a 20-pixel brush on a
			// picture shown at half size becomes 40.
			float width = inverse.mapRadius(brushSize);
			p.setStrokeWidth(width);
			// The blur radius grows as hardness drops: hardness 0 with width 40 gives (20 - 0) *
			// 40 / 40 = 20.
			if (hardness < 20)
				p.setMaskFilter(new BlurMaskFilter((20 - hardness) * width / 40f, BlurMaskFilter.Blur.NORMAL));
			strokes.add(new Pair<Path, Paint>(new Path(), p));
			strokes.get(strokes.size() - 1).first.moveTo(pt[0], pt[1]);
			// Starting a new stroke discards anything left to redo.
			undone.clear();
		}
		// A move or up event with no stroke yet is refused.
		if (strokes.isEmpty())
			return false;
		// Every event, down included, extends the newest stroke to the touch point and then
		// repaints the output.
		strokes.get(strokes.size() - 1).first.lineTo(pt[0], pt[1]);
		redraw();
		return true;
	}

	public void inversePaint() {
		isInverse = !isInverse;
		redraw();
	}

	public void setBrushSize(int size) {
		brushSize = size;
	}

	public void setHardnessSize(int hardness) {
		this.hardness = hardness;
	}

	public void updatePaintAlpha() {
		paint.setAlpha(paintAlpha);
	}

	public void onClickUndo() {
		// Undo moves the newest stroke onto undone and redo moves it back, so each can repeat
		// until its list is empty.
		if (!strokes.isEmpty())
			undone.add(strokes.remove(strokes.size() - 1));
		redraw();
	}

	public void onClickRedo() {
		if (!undone.isEmpty())
			strokes.add(undone.remove(undone.size() - 1));
		redraw();
	}
}
