/*
 * Drives a DrawText view directly. add lays the view out at 300x300, adds a text, draws it and
 * returns the newest object. drag sends down, move and up events, and the tests then read the text
 * object's fields.
 */
package com.pelvetra.canvastext;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawTextTest {

	DrawText view = new DrawText(RuntimeEnvironment.getApplication());

	DragableMultilineTextObject add() { // a text at (150, 150), drawn selected
		view.layout(0, 0, 300, 300);
		view.addText();
		draw();
		return view.text_objects.get(view.text_objects.size() - 1);
	}

	void draw() {
		view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
	}

	void drag(int x, int y, int toX, int toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void draggingTheTextMovesIt() {
		DragableMultilineTextObject t = add();
		// A drag of (-100, -90) from (160, 160) moves the text from (150, 150) to (50, 60).
		drag(160, 160, 60, 70);
		assertEquals(50, t.text_x);
		assertEquals(60, t.text_y);
	}

	@Test
	public void draggingTheCornerBoxOutwardsGrowsTheText() {
		DragableMultilineTextObject t = add();
		// The grab point is 2 px inside (twidth, theight), and the drag goes 22 px outwards on
		// each axis; the text must grow while its x stays at 150.
		drag(t.twidth - 2, t.theight - 2, t.twidth + 20, t.theight + 20);
		assertTrue(t.textSize > 40);
		assertEquals(150, t.text_x);
	}

	@Test
	public void removeTextRemovesTheSelectedText() {
		DragableMultilineTextObject first = add();
		DragableMultilineTextObject second = add();
		// Both texts sit at (150, 150). The drag takes the second one away, so the later tap at
		// (160, 160) selects the first, and removeText leaves only the second.
		drag(160, 160, 20, 20);
		draw();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 160, 0));
		view.removeText();
		assertEquals(1, view.text_objects.size());
		assertSame(second, view.text_objects.get(0));
	}

	@Test
	public void theBundledFontLoads() {
		assertNotNull(Utils.getTypeface(RuntimeEnvironment.getApplication()));
	}
}
