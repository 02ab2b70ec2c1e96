/*
 * Robolectric tests of the shape-mask screen. start puts a 60x60 blue picture in Utils.tempbitmap,
 * builds the activity and waits through strip until the thumbnail strip holds two entries. The
 * tests then click thumbnails and buttons through the helpers and read the outcome from
 * Utils.tempbitmap pixels or from the image matrix. The Assets shadow is registered for the whole
 * class and changes how asset folders are listed.
 */
package com.example.shapemask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShapeMaskActivityTest.Assets.class)
public class ShapeMaskActivityTest {

	// Android lists a folder's subfolders, Robolectric the files in them
	@Implements(AssetManager.class)
	public static class Assets extends ShadowArscAssetManager14 {
		/**
		 * Keeps the part of each listed entry before its first slash and lets the LinkedHashSet
		 * drop repeats in first-seen order. So "circle/a.png" and "circle/b.png" give a single
		 * "circle", and an entry with no slash passes through whole.
		 */
		@Implementation
		protected static String[] nativeList(long ptr, String path) throws IOException {
			LinkedHashSet<String> names = new LinkedHashSet<String>();
			for (String name : ShadowArscAssetManager10.nativeList(ptr, path))
				names.add(name.split("/")[0]);
			return names.toArray(new String[0]);
		}
	}

	ShapeMaskActivity a;

	void start() throws Exception {
		Utils.tempbitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.BLUE);
		a = Robolectric.buildActivity(ShapeMaskActivity.class).setup().get();
		strip(2);
	}

	/**
	 * Polls up to 200 times, sleeping 10 ms and then running the main looper's queued work, so
	 * results posted from other threads land. The loop stops once the count reaches n. A count
	 * already above n also ends it at once, so the assert fails on fewer or on more than n
	 * entries.
	 */
	void strip(int n) throws Exception {
		for (int i = 0; i < 200 && a.thumbLayout.getChildCount() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, a.thumbLayout.getChildCount());
	}

	ImageView thumb(int i) {
		return (ImageView) ((ViewGroup) a.thumbLayout.getChildAt(i)).getChildAt(0);
	}

	String applied(int... buttons) { // corner and centre
		for (int id : buttons)
			a.findViewById(id).performClick();
		a.findViewById(R.id.btn_apply).performClick();
		// Integer.toHexString gives the ARGB colour, so "ffffffff ff0000ff" reads as a white
		// corner and an opaque blue centre.
		return Integer.toHexString(Utils.tempbitmap.getPixel(1, 1)) + " "
				+ Integer.toHexString(Utils.tempbitmap.getPixel(30, 30));
	}

	@Test
	public void masksThePictureWithTheTappedShape() throws Exception {
		start();
		// The second folder shows one entry; back restores the two folders, and the first folder's
		// two shapes must have distinct bitmaps.
		thumb(1).performClick();
		strip(1);
		a.onBackPressed(); // back to the folders
		strip(2);
		thumb(0).performClick();
		strip(2);
		assertNotSame(((BitmapDrawable) thumb(0).getDrawable()).getBitmap(),
				((BitmapDrawable) thumb(1).getDrawable()).getBitmap());
		thumb(0).performClick(); // the circle
		assertTrue(a.slidingDrawer.isShown());
		SeekBar bar = (SeekBar) a.findViewById(R.id.seekBar1);
		bar.setProgress(255);
		// At full opacity the circle keeps the blue inside it and turns the outside white.
		assertEquals("ffffffff ff0000ff", applied());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// With the inverse the corner comes back blue, so each apply starts from the picture the
		// screen opened on, not from the last result; a second press toggles the inverse off.
		assertEquals("ff0000ff ffffffff", applied(R.id.btn_inverse));
		assertEquals("ffffffff ff0000ff", applied(R.id.btn_inverse));
		bar.setProgress(0);
		assertEquals("ff0000ff ff0000ff", applied());
	}

	/**
	 * Builds one event with a pointer per x,y pair, ids counting from 0, and sends it to ivImage.
	 * An odd last value is dropped because n rounds down.
	 */
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			(pp[i] = new PointerProperties()).id = i;
			(pc[i] = new PointerCoords()).x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		a.ivImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void oneFingerMovesThePictureTwoZoomItAndBackCloses() throws Exception {
		start();
		Matrix m = new Matrix();
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 25, 30);
		// The finger moved from (10, 10) to (25, 30), a shift of (15, 20).
		m.setTranslate(15, 20);
		assertEquals(m, a.ivImage.getImageMatrix());
		// 1 << 8 puts pointer index 1 into the action's index bits, marking the second finger as
		// the one going down.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 25, 30, 45, 30);
		touch(MotionEvent.ACTION_MOVE, 15, 30, 55, 30);
		// The fingers start 20 px apart around (35, 30) and move to 40 px apart around the same
		// point, so the expected matrix adds a 2x scale about (35, 30) to the earlier shift.
		m.postScale(2, 2, 35, 30);
		assertEquals(m, a.ivImage.getImageMatrix());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
