/*
 * Robolectric test of the drawing screen on a 60x60 green picture. It waits for the colour row llh
 * to fill, then draws, erases, undoes and redoes, checking the centre pixel after each apply, and
 * finally closes a freshly built screen.
 */
package com.quanorel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {

	DrawActivity a;

	void start() {
		Utils.tempbitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.GREEN);
		a = Robolectric.buildActivity(DrawActivity.class).setup().get();
	}

	/**
	 * The loop sends only ACTION_DOWN (0) at x 5 and ACTION_UP (1) at x 55, both at y 30, so the
	 * line crosses the checked pixel (30, 30).
	 */
	int stroke() { // across the picture at half height, then apply
		for (int action = MotionEvent.ACTION_DOWN; action <= MotionEvent.ACTION_UP; action++)
			a.dp.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 5 : 55, 30, 0));
		return applied();
	}

	int applied(int... buttons) {
		for (int id : buttons)
			a.findViewById(id).performClick();
		a.findViewById(R.id.apply_btn).performClick();
		return Utils.tempbitmap.getPixel(30, 30);
	}

	@Test
	public void drawsInTheChosenColourErasesUndoesRedoesAndCloses() throws Exception {
		start();
		for (int i = 0; i < 200 && a.llh.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		a.llh.getChildAt(6).performClick(); // the fourth colour
		assertEquals(Utils.mpaintColor[3], stroke());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		a.findViewById(R.id.erase_btn).performClick();
		assertEquals(Color.GREEN, stroke());
		// Undo takes back the eraser stroke and brings the colour back; redo erases it again.
		assertEquals(Utils.mpaintColor[3], applied(R.id.undo_btn));
		assertEquals(Color.GREEN, applied(R.id.redo_btn));
		// A fresh activity is built before close, so its result is checked apart from the
		// RESULT_OK set by the applies above.
		start();
		a.findViewById(R.id.close_btn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}
}
