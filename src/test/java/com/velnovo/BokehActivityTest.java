/*
 * Robolectric test of the overlay screen. After a 60x60 blue picture is set and the two-entry
 * strip has loaded, it taps an image and applies at two seek bar values, reading single pixels
 * from Utils.tempbitmap.
 */
package com.velnovo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BokehActivityTest {

	BokehActivity a;

	/**
	 * Applies again on each call and reads one pixel of the new result.
	 */
	int applied(int x, int y) {
		a.findViewById(R.id.btn_apply).performClick();
		return Utils.tempbitmap.getPixel(x, y);
	}

	@Test
	public void laysTheTappedImageOverThePicture() throws Exception {
		Utils.tempbitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.BLUE);
		a = Robolectric.buildActivity(BokehActivity.class).setup().get();
		for (int i = 0; i < 200 && a.ll.getChildCount() < 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, a.ll.getChildCount());
		((ViewGroup) a.ll.getChildAt(1)).getChildAt(0).performClick(); // a ring
		SeekBar bar = (SeekBar) a.findViewById(R.id.seekBar1);
		bar.setProgress(255);
		// At 255 the centre stays blue while the corner changes; at 0 the corner stays blue as
		// well.
		assertEquals(Color.BLUE, applied(30, 30));
		assertNotEquals(Color.BLUE, applied(1, 1));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		bar.setProgress(0);
		assertEquals(Color.BLUE, applied(1, 1));
	}
}
