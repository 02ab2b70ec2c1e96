/*
 * Robolectric tests for the blur, colour and paper filter screens, each started on a picture that
 * is red on the left and blue on the right, placed in Utils.tempbitmap. Thumbnails in
 * llpaperthumbs choose an effect, and the second child of fl_main is the stroke layer. Apply or
 * close leaves a result code, with the picture either rewritten or left alone. Async work runs
 * inline and the looper idles 100 ms after each action, so effects are finished before anything is
 * checked.
 */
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

	void start(Class<? extends Activity> c) {
		start(c, 60, 60);
	}

	/** The screen on a w x h picture, red left half, blue right half; background work runs in line. */
	void start(Class<? extends Activity> c, int w, int h) {
		// Runs AsyncTask work on the calling thread, so each task completes during the action that
		// starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Utils.tempbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.RED);
		Paint p = new Paint();
		p.setColor(Color.BLUE);
		// Blue covers x from w/2 to w, for example 30 to 59 in the default 60-pixel picture.
		new Canvas(Utils.tempbitmap).drawRect(w / 2, 0, w, h, p);
		a = Robolectric.buildActivity(c).setup().get();
		idle();
		fl = (ViewGroup) a.findViewById(R.id.fl_main);
		thumbs = (ViewGroup) a.findViewById(R.id.llpaperthumbs);
		iv = a.findViewById(R.id.ivpaper);
		// The frame layout's second child is the layer that strokes draw on.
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
		// Drawing the whole frame layout captures the picture and the stroke layer together, as
		// they are seen.
		Bitmap b = Bitmap.createBitmap(fl.getWidth(), fl.getHeight(), Bitmap.Config.ARGB_8888);
		fl.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	void swipe(int y) {
		// Adds the picture's offset from the stroke layer, so the swipe lands on row y of the
		// shown picture.
		y += iv.getTop() - dv.getTop();
		// Actions 0, 2 and 1 are down, move and up; the swipe runs from x 5 to x 55.
		for (int act : new int[] { 0, 2, 1 })
			dv.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, act == 0 ? 5 : 55, y, 0));
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	void popup(int item) {
		click(R.id.brush_btn);
		// Opens the brush popup and clicks the given item in the latest popup window.
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	int result() {
		return shadowOf(a).getResultCode();
	}

	@Test
	public void blurTapBlursBehindProgressDialogAndApplyKeepsIt() {
		start(BlurFilterActivity.class);
		assertEquals(6, thumbs.getChildCount());
		tap(1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The progress dialog has already closed, because the blur ran inline.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// x 28 lies close to the red and blue boundary at 30, so the blur must have mixed it.
		assertNotEquals(Color.RED, seen(28, 30));
		click(R.id.apply_btn);
		assertEquals(Activity.RESULT_OK, result());
		int jump = 0; // the picture jumps 255 in red between its halves
		for (int x = 0; x < 59; x++)
			jump = Math.max(jump, Math.abs(Color.red(Utils.tempbitmap.getPixel(x, 30)) - Color.red(Utils.tempbitmap.getPixel(x + 1, 30))));
		// After apply, no neighbouring pixels differ by 100 or more, so the blur reached the saved
		// picture.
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
		// Closing leaves the input picture untouched.
		assertEquals(Color.RED, Utils.tempbitmap.getPixel(10, 10));
	}

	@Test
	public void paperTapLaysPaperOverAndFirstHidesLayer() {
		start(PaperFilterActivity.class);
		assertEquals(Utils.mPaperResId.length, thumbs.getChildCount());
		tap(1); // paper15, plain 0x8cd2b9, multiplied over red
		// Multiplying red 255 by 0x8c gives 140, and green and blue give 0.
		assertColor(Color.rgb(140, 0, 0), seen(10, 10));
		tap(0);
		// Thumbnail 0 hides the stroke layer.
		assertEquals(View.INVISIBLE, dv.getVisibility());
		tap(1);
		click(R.id.apply_btn);
		assertEquals(Activity.RESULT_OK, result());
		// On the blue half, multiplying 255 by 0xb9 gives 185 in blue.
		assertColor(Color.rgb(0, 0, 185), Utils.tempbitmap.getPixel(50, 50));
	}

	@Test
	public void strokeWipesEffectOffUndoRedoAndInverse() {
		start(ColorFilterActivity.class);
		tap(1);
		// A swipe on row 10 wipes the tint away to show the red original, while row 40 keeps the
		// tint.
		swipe(10);
		assertColor(Color.RED, seen(20, 10));
		assertColor(TINT, seen(20, 40));
		click(R.id.undo_btn);
		assertColor(TINT, seen(20, 10));
		click(R.id.redo_btn);
		assertColor(Color.RED, seen(20, 10));
		// Item ll2 inverts the layer, so the stroke now shows the tint over an untinted base.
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
		// Row 34 sits on the blurred rim of the 10-wide stroke along row 30, so its red falls
		// between the tint's 170 and the original's 255.
		int edge = Color.red(seen(20, 34));
		assertTrue(edge > 175 && edge < 250);
		assertColor(TINT, seen(20, 45));
	}

	@Test
	public void colourZeroKeepsPictureAndOpacityBarFadesLayer() {
		start(ColorFilterActivity.class);
		tap(0);
		// Colour 0 leaves the picture exactly as it was.
		assertEquals(Color.RED, seen(10, 10));
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(128);
		tap(1);
		click(R.id.apply_btn);
		// The bar at 128 fades the layer about halfway: red mixes 255 and 170 to about 212, green
		// 0 and 51 to about 26, and blue 0 and 17 to about 8.
		assertColor(Color.rgb(212, 26, 8), Utils.tempbitmap.getPixel(10, 10));
	}

	@Test
	public void applyKeepsTheProportionsOfPicturesUnlikeTheFreeSpaceOrLargerThanTheScreen() {
		for (int[] size : new int[][] { { 300, 40 }, { 1500, 2400 } }) {
			start(ColorFilterActivity.class, size[0], size[1]);
			tap(1);
			click(R.id.apply_btn);
			Bitmap b = Utils.tempbitmap;
			int w = b.getWidth(), h = b.getHeight(); // the input's proportions, one side at most a pixel off
			// Compares the ratios by cross-multiplying; a tolerance of the longer input side
			// allows one side to be a pixel off.
			assertTrue(w + "x" + h, Math.abs(size[0] * h - w * size[1]) <= Math.max(size[0], size[1]));
			// Collects the top row, the bottom row, the left column and the right column in that
			// order.
			int[] edges = new int[2 * (w + h)];
			b.getPixels(edges, 0, w, 0, 0, w, 1);
			b.getPixels(edges, w, w, 0, h - 1, w, 1);
			b.getPixels(edges, 2 * w, 1, 0, 0, 1, h);
			b.getPixels(edges, 2 * w + h, 1, w - 1, 0, 1, h);
			for (int i = 0; i < edges.length; i++) // every pixel of each edge row and column is seen
				assertEquals(i + " of " + w + "x" + h, 255, Color.alpha(edges[i]));
		}
	}

	@Test
	public void sampleSizeIsLargestPowerOfTwoKeepingBothSides() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 1000;
		o.outHeight = 600;
		// For 1000x600: dividing by 4 still meets 250 by 150, dividing by 8 does not, so the
		// result is 4.
		assertEquals(4, BitmapCompression.calculateInSampleSize(o, 250, 150));
		// A height of 151 fails at 600/4 = 150, so the result is 2.
		assertEquals(2, BitmapCompression.calculateInSampleSize(o, 100, 151));
		// A width of 1001 is more than the picture has, so the result stays 1.
		assertEquals(1, BitmapCompression.calculateInSampleSize(o, 1001, 10));
	}

	static void assertColor(int want, int got) {
		// Compares the blue, green and red bytes within 3 of each other, ignoring alpha.
		for (int s = 0; s < 24; s += 8)
			assertEquals(Integer.toHexString(got), want >> s & 0xff, got >> s & 0xff, 3);
	}
}
