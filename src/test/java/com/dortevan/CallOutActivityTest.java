/*
 * Robolectric tests for the callout screen. A blue picture is placed in Utils.tempbitmap, and
 * bubbles are added by faking the editor's result with a red bitmap in
 * CallOutEditorActivity.bm_cache. The bubbles are then moved, turned, faded and applied. The
 * checks read CallOutActivity's statics viewsList, selectedPos and opacity, so the first test also
 * opens a second screen to show those start over.
 */
package com.dortevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallOutActivityTest {

	CallOutActivity a;

	void open() {
		Utils.tempbitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.BLUE);
		a = Robolectric.buildActivity(CallOutActivity.class).setup().get();
	}

	SingleFingerView add() {
		a.findViewById(R.id.btn_open).performClick();
		// Clicking open must start the editor; returning OK from it adds a bubble built from
		// bm_cache.
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertEquals(CallOutEditorActivity.class.getName(), editor.getComponent().getClassName());
		CallOutEditorActivity.bm_cache = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		CallOutEditorActivity.bm_cache.eraseColor(Color.RED);
		shadowOf(a).receiveResult(editor, Activity.RESULT_OK, null);
		// Runs the work the result posted to the main looper before the new bubble is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The newest bubble is last in viewsList and comes up selected, with its handle showing.
		SingleFingerView v = CallOutActivity.viewsList.get(CallOutActivity.viewsList.size() - 1);
		assertEquals(View.VISIBLE, v.mPushView.getVisibility());
		return v;
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	void bar(int alpha) {
		// Surrounds setProgress with tracking calls, as a user dragging the bar would.
		a.onStartTrackingTouch(CallOutActivity.opacity);
		CallOutActivity.opacity.setProgress(alpha);
		a.onStopTrackingTouch(CallOutActivity.opacity);
	}

	@Test
	public void addsMovesFadesAndAppliesABubble() {
		open();
		SingleFingerView v = add();
		// Moves the bubble by 30 by 20 pixels.
		drag(v.mView, 5, 5, 35, 25);
		bar(128);
		a.findViewById(R.id.btn_apply).performClick();
		assertEquals(View.INVISIBLE, v.mPushView.getVisibility());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		int p = Utils.tempbitmap.getPixel(40, 26); // inside the moved bubble (20x13 on the phone screen), half seen
		// A red bubble at alpha 128 over blue gives about 128 red and 127 blue.
		assertEquals(128, Color.red(p), 2);
		assertEquals(127, Color.blue(p), 2);
		// The spot the bubble started from is plain blue again.
		assertEquals(Color.BLUE, Utils.tempbitmap.getPixel(10, 10)); // where it was

		open(); // a new screen starts with none of the last one's bubbles
		add();
		assertEquals(1, CallOutActivity.viewsList.size());
		assertEquals(0, CallOutActivity.selectedPos);
	}

	@Test
	public void handleTurnsAndScalesAboutTheCentre() {
		open();
		SingleFingerView v = add();
		int[] loc = new int[2];
		((View) v.getParent()).getLocationOnScreen(loc);
		// Touch points are placed relative to the bubble's centre on screen, which is what onTouch
		// measures from.
		float cx = loc[0] + v.getWidth() / 2f, cy = loc[1] + v.getHeight() / 2f;
		// From (30, 20) to (-40, 60), the angle goes from about 33.7 to 123.7 degrees, a 90-degree
		// turn, and the distance goes from about 36.06 to 72.11, double.
		drag(v.mPushView, cx + 30, cy + 20, cx - 40, cy + 60);
		assertEquals(90, v.getRotation(), 0.01);
		assertEquals(2, v.getScaleX(), 0.01);
		assertEquals(2, v.getScaleY(), 0.01);
		// Dragging the handle leaves the bubble's position unchanged.
		assertEquals(0, v.getX() + v.getY(), 0);
	}

	@Test
	public void touchSelectsABubbleAndEachKeepsItsOpacity() {
		open();
		SingleFingerView first = add();
		bar(100);
		SingleFingerView second = add();
		assertEquals(View.INVISIBLE, first.mPushView.getVisibility());
		bar(50);
		// A touch that does not move only selects the bubble.
		drag(first.mView, 1, 1, 1, 1);
		assertEquals(0, CallOutActivity.selectedPos);
		// Selecting puts that bubble's stored opacity back on the bar.
		assertEquals(100, CallOutActivity.opacity.getProgress());
		assertEquals(View.INVISIBLE, second.mPushView.getVisibility());
		assertEquals(View.VISIBLE, first.mPushView.getVisibility());
		bar(200);
		drag(second.mView, 1, 1, 1, 1);
		assertEquals(50, CallOutActivity.opacity.getProgress());
		// Each bubble keeps its own alpha: 200 was set while the first was selected, and 50 while
		// the second was.
		assertEquals(200, first.mView.getBackground().getAlpha());
		assertEquals(50, second.mView.getBackground().getAlpha());
	}
}
