/*
 * Robolectric tests of the paint-and-crop screen on a 60x60 blue picture. Strokes painted on
 * drawView mark what to keep, and apply leaves Utils.tempbitmap cut to the painted bounds.
 */
package crop.customViews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintAndCropActivityTest {

	PaintAndCropActivity a;

	void start() {
		Utils.tempbitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.BLUE);
		a = Robolectric.buildActivity(PaintAndCropActivity.class).setup().get();
	}

	/**
	 * The loop runs over 0 and 1 only, so just ACTION_DOWN at x1 and ACTION_UP at x2 are sent.
	 */
	void stroke(int x1, int x2, int y) { // along pixel centres, so edges cut pixels in half
		for (int action = MotionEvent.ACTION_DOWN; action <= MotionEvent.ACTION_UP; action++)
			a.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (action == 0 ? x1 : x2) + .5f, y + .5f, 0));
	}

	String appliedSize(int... buttons) {
		for (int id : buttons)
			a.findViewById(id).performClick();
		a.findViewById(R.id.apply_btn).performClick();
		return Utils.tempbitmap.getWidth() + "x" + Utils.tempbitmap.getHeight();
	}

	@Test
	public void keepsThePaintedPartCutToItsBounds() {
		start();
		stroke(10, 40, 20);
		// 41x11 fits the line from x 10 to 40 at y 20 widened by 5 px on each side: columns 5..45
		// and rows 15..25. (20, 5) then lies on the line, while (0, 0) is left transparent.
		assertEquals("41x11", appliedSize());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Color.BLUE, Utils.tempbitmap.getPixel(20, 5));
		assertEquals(0, Utils.tempbitmap.getPixel(0, 0));
	}

	@Test
	public void boundsFollowUndoRedoAndTheEraserAndStayInThePicture() {
		start();
		stroke(10, 20, 10);
		stroke(40, 70, 50); // runs past the right edge
		// The second stroke's columns 35..75 stop at the picture's last column, 59. The union of
		// columns 5..59 and rows 5..55 gives 55x51, and the first stroke alone gives 21x11.
		assertEquals("55x51", appliedSize());
		assertEquals("21x11", appliedSize(R.id.undo_btn));
		assertEquals("55x51", appliedSize(R.id.redo_btn));
		a.findViewById(R.id.erase_btn).performClick();
		stroke(30, 70, 47); // two eraser strokes over the second one
		stroke(30, 70, 53);
		assertEquals("21x11", appliedSize());
	}
}
