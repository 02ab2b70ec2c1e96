package com.example.fotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvetra.BitmapUtils.BitmapCompression;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FilterActivitiesTest {

	static final int TINT = Color.rgb(170, 51, 17); // Utils.mColors[1] over red
	Activity a;
	ViewGroup fl, thumbs;
	View iv, dv;

	/** The screen on a 60x60 picture, red left half, blue right half; background work runs in line. */
	void start(Class<? extends Activity> c) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Utils.tempbitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.RED);
		Paint p = new Paint();
		p.setColor(Color.BLUE);
		new Canvas(Utils.tempbitmap).drawRect(30, 0, 60, 60, p);
		a = Robolectric.buildActivity(c).setup().get();
		idle();
		fl = (ViewGroup) a.findViewById(R.id.fl_main);
		thumbs = (ViewGroup) a.findViewById(R.id.llpaperthumbs);
		iv = a.findViewById(R.id.ivpaper);
		dv = fl.getChildAt(1);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	void tap(int thumb) {
		((ViewGroup) thumbs.getChildAt(thumb)).getChildAt(0).performClick();
		idle();
	}

	/** What the user sees at (x, y) of the picture. */
	int seen(int x, int y) {
		Bitmap b = Bitmap.createBitmap(fl.getWidth(), fl.getHeight(), Bitmap.Config.ARGB_8888);
		fl.draw(new Canvas(b));
		return at(b, x, y);
	}

	int at(Bitmap b, int x, int y) {
		return b.getPixel(iv.getLeft() + x, iv.getTop() + y);
	}

	void swipe(int y) {
		y += iv.getTop() - dv.getTop();
		for (int act : new int[] { 0, 2, 1 })
			dv.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, act == 0 ? 5 : 55, y, 0));
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	void popup(int item) {
		click(R.id.brush_btn);
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	int result() {
		return shadowOf(a).getResultCode();
	}

	@Test
	public void blurTapBlursBehindProgressDialogAndApplyKeepsIt() {
		start(BlurFilterActivity.class);
		assertEquals(5, thumbs.getChildCount());
		tap(1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals(Color.RED, seen(28, 30));
		click(R.id.apply_btn);
		assertEquals(Activity.RESULT_OK, result());
		int jump = 0; // the picture jumps 255 in red between its halves
		for (int x = 0; x < 59; x++)
			jump = Math.max(jump, Math.abs(Color.red(at(Utils.tempbitmap, x, 30)) - Color.red(at(Utils.tempbitmap, x + 1, 30))));
		assertTrue(jump < 100);
	}

	@Test
	public void colourTapTintsAndCloseCancels() {
		start(ColorFilterActivity.class);
		assertEquals(Utils.mColors.length, thumbs.getChildCount());
		tap(1);
		assertColor(TINT, seen(10, 10));
		click(R.id.close_btn);
		assertEquals(Activity.RESULT_CANCELED, result());
		assertEquals(Color.RED, Utils.tempbitmap.getPixel(10, 10));
	}

	@Test
	public void paperTapLaysPaperOverAndFirstHidesLayer() {
		start(PaperFilterActivity.class);
		assertEquals(Utils.mPaperResId.length, thumbs.getChildCount());
		tap(1); // paper15, plain 0x8cd2b9, multiplied over red
		assertColor(Color.rgb(140, 0, 0), seen(10, 10));
		tap(0);
		assertEquals(View.INVISIBLE, dv.getVisibility());
		tap(1);
		click(R.id.apply_btn);
		assertEquals(Activity.RESULT_OK, result());
		assertColor(Color.rgb(0, 0, 185), at(Utils.tempbitmap, 50, 50));
	}

	@Test
	public void strokeWipesEffectOffUndoRedoAndInverse() {
		start(ColorFilterActivity.class);
		tap(1);
		swipe(10);
		assertColor(Color.RED, seen(20, 10));
		assertColor(TINT, seen(20, 40));
		click(R.id.undo_btn);
		assertColor(TINT, seen(20, 10));
		click(R.id.redo_btn);
		assertColor(Color.RED, seen(20, 10));
		popup(R.id.ll2);
		assertColor(TINT, seen(20, 10));
		assertColor(Color.RED, seen(20, 40));
	}

	@Test
	public void brushDialogSetsSizeAndHardness() {
		start(ColorFilterActivity.class);
		tap(1);
		popup(R.id.ll1);
		Dialog d = ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.size_seekBar)).setProgress(10);
		((SeekBar) d.findViewById(R.id.hardness_seekBar)).setProgress(20); // softest
		d.findViewById(R.id.buttonOk).performClick();
		swipe(30);
		int edge = Color.red(seen(20, 34));
		assertTrue(edge > 175 && edge < 250);
		assertColor(TINT, seen(20, 45));
	}

	@Test
	public void colourZeroKeepsPictureAndOpacityBarFadesLayer() {
		start(ColorFilterActivity.class);
		tap(0);
		assertEquals(Color.RED, seen(10, 10));
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(128);
		tap(1);
		click(R.id.apply_btn);
		assertColor(Color.rgb(212, 26, 8), at(Utils.tempbitmap, 10, 10));
	}

	@Test
	public void sampleSizeIsLargestPowerOfTwoKeepingBothSides() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 1000;
		o.outHeight = 600;
		assertEquals(4, BitmapCompression.calculateInSampleSize(o, 250, 150));
		assertEquals(2, BitmapCompression.calculateInSampleSize(o, 100, 151));
		assertEquals(1, BitmapCompression.calculateInSampleSize(o, 1001, 10));
	}

	static void assertColor(int want, int got) {
		for (int s = 0; s < 24; s += 8)
			assertEquals(Integer.toHexString(got), want >> s & 0xff, got >> s & 0xff, 3);
	}
}
