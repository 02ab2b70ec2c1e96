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
import android.view.View;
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

	// Robolectric lists the files of a folder's subfolders, Android the subfolders
	@Implements(AssetManager.class)
	public static class Assets extends ShadowArscAssetManager14 {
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

	// waits for the strip to show n thumbnails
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

	void opacity(int alpha) {
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(alpha);
	}

	int applied(int x, int y) {
		a.findViewById(R.id.btn_apply).performClick();
		return Utils.tempbitmap.getPixel(x, y);
	}

	@Test
	public void masksThePictureWithTheTappedShape() throws Exception {
		start();
		thumb(0).performClick();
		strip(2);
		assertNotSame(((BitmapDrawable) thumb(0).getDrawable()).getBitmap(),
				((BitmapDrawable) thumb(1).getDrawable()).getBitmap());
		thumb(0).performClick(); // the circle
		assertEquals(View.VISIBLE, a.slidingDrawer.getVisibility());
		opacity(255);
		assertEquals(Color.BLUE, applied(30, 30));
		assertEquals(Color.WHITE, applied(1, 1));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		opacity(0);
		assertEquals(Color.BLUE, applied(1, 1));
	}

	@Test
	public void inverseSwapsTheMask() throws Exception {
		start();
		thumb(1).performClick();
		strip(1);
		thumb(0).performClick(); // the ring
		opacity(255);
		assertEquals(Color.BLUE, applied(1, 1));
		assertEquals(Color.WHITE, applied(30, 30));
		a.findViewById(R.id.btn_inverse).performClick();
		assertEquals(Color.WHITE, applied(1, 1));
		assertEquals(Color.BLUE, applied(30, 30));
		a.findViewById(R.id.btn_inverse).performClick();
		assertEquals(Color.BLUE, applied(1, 1));
	}

	@Test
	public void backGoesFromTheMasksToTheFoldersThenCloses() throws Exception {
		start();
		thumb(1).performClick();
		strip(1);
		thumb(0).performClick();
		a.onBackPressed();
		strip(2);
		assertEquals(View.GONE, a.slidingDrawer.getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		a.ivImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void oneFingerMovesThePictureAndTwoZoomIt() throws Exception {
		start();
		float[] m = new float[9];
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 25, 30);
		touch(MotionEvent.ACTION_UP, 25, 30);
		a.ivImage.getImageMatrix().getValues(m);
		assertEquals(15, m[Matrix.MTRANS_X], 0);
		assertEquals(20, m[Matrix.MTRANS_Y], 0);
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 10, 10, 30, 10);
		touch(MotionEvent.ACTION_MOVE, 0, 10, 40, 10);
		a.ivImage.getImageMatrix().getValues(m);
		assertEquals(2, m[Matrix.MSCALE_X], 1e-4);
	}
}
