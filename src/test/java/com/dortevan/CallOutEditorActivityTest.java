/*
 * Drives the callout editor. The frames list shows two frame assets, picking a frame fills the
 * bubble grid from that frame's folder, and picking a bubble makes it the bubble layout's
 * background. The name field, size bar and font spinner style the label, and apply renders the
 * layout into CallOutEditorActivity.bm_cache and finishes with OK.
 */
package com.dortevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.*;

import com.example.fotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallOutEditorActivityTest {

	Activity a;

	Bitmap asset(String name) throws Exception {
		// Decodes with default options, so sameAs can compare it with what the screen shows pixel
		// by pixel.
		return BitmapFactory.decodeStream(a.getAssets().open(name));
	}

	@Test
	public void stylesBubblesTextSizeFontAndApply() throws Exception {
		a = Robolectric.buildActivity(CallOutEditorActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listView_frames);
		GridView gv = (GridView) a.findViewById(R.id.gridView_bubbles);
		FrameLayout fl = (FrameLayout) a.findViewById(R.id.fl_bubble);
		TextView tv = (TextView) a.findViewById(R.id.tv_name);
		assertEquals(2, lv.getAdapter().getCount());
		// Cell 1 of the frames list must show frames/frame1.png.
		Bitmap shown = ((BitmapDrawable) ((ImageView) lv.getAdapter().getView(1, null, lv)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(asset("frames/frame1.png")));

		// Picking frame 1 switches the grid to the bubbles in bb1.
		lv.performItemClick(null, 1, 1);
		shown = ((BitmapDrawable) ((ImageView) gv.getAdapter().getView(1, null, gv)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(asset("bb1/bubble1.png")));
		gv.performItemClick(null, 1, 1);
		assertTrue(((BitmapDrawable) fl.getBackground()).getBitmap().sameAs(asset("bb1/bubble1.png")));

		((EditText) a.findViewById(R.id.person_name)).setText("Hi");
		assertEquals("Hi", tv.getText().toString());
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(12);
		// The bar's value is read as sp, so the size in pixels is 12 times the scaled density.
		assertEquals(12 * a.getResources().getDisplayMetrics().scaledDensity, tv.getTextSize(), 0.01);
		assertFalse(tv.getTypeface().isItalic());
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		// The spinner's selection is delivered through the main looper, so it is idled before the
		// typeface is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tv.getTypeface().isItalic());

		// Cleared so that the checks below can pass only on a bitmap produced by apply.
		CallOutEditorActivity.bm_cache = null;
		a.findViewById(R.id.apply_btn).performClick();
		assertEquals(fl.getWidth(), CallOutEditorActivity.bm_cache.getWidth());
		assertEquals(fl.getHeight(), CallOutEditorActivity.bm_cache.getHeight());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
