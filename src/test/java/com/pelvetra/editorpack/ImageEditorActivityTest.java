/*
 * Robolectric tests of the editor screen. open puts a 200x150 white picture in Utils.tempbitmap
 * and builds a fresh activity. The tests check the sizes stored in Utils and mainheight, the
 * screen each tool button starts, how tool results swap the shown picture, and that the text tool
 * draws into the picture.
 */
package com.pelvetra.editorpack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

	ImageEditorActivity open() {
		Utils.tempbitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		Utils.tempbitmap.eraseColor(Color.WHITE);
		return Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
	}

	Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_main)).getDrawable()).getBitmap();
	}

	@Test
	public void opensOnThePictureWithTheScreenSizes() {
		// Reset to 0 so that the assertion below proves the activity wrote the width.
		Utils.width = 0;
		ImageEditorActivity a = open();
		assertSame(Utils.tempbitmap, shown(a));
		assertEquals(a.getWindowManager().getDefaultDisplay().getWidth(), Utils.width);
		assertEquals(a.getWindowManager().getDefaultDisplay().getHeight(), Utils.height);
		assertEquals(a.findViewById(R.id.fl_main).getHeight(), ImageEditorActivity.mainheight);
		assertTrue(ImageEditorActivity.mainheight > 0);
	}

	@Test
	public void eachToolButtonOpensItsScreen() {
		ImageEditorActivity a = open();
		// buttons and screens are read as pairs by index. getNextStartedActivity takes each
		// started intent off the queue, so every click is checked on its own, and null means
		// nothing was started.
		int[] buttons = { R.id.blur_btn, R.id.color_btn, R.id.paper_btn, R.id.shape_btn, R.id.bokeh_btn,
				R.id.draw_btn, R.id.crop_btn, R.id.callout_btn, R.id.text_btn };
		String[] screens = { "com.example.fotoeditor.BlurFilterActivity", "com.example.fotoeditor.ColorFilterActivity",
				"com.example.fotoeditor.PaperFilterActivity", "com.example.shapemask.ShapeMaskActivity",
				"com.velnovo.BokehActivity", "com.quanorel.DrawActivity", "crop.customViews.PaintAndCropActivity",
				"com.dortevan.CallOutActivity", null }; // the text tool stays on this screen
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i], next == null ? null : next.getComponent().getClassName());
		}
	}

	@Test
	public void resultOkShowsTheNewPictureAndCancelKeepsTheOld() {
		ImageEditorActivity a = open();
		Bitmap old = Utils.tempbitmap;
		a.findViewById(R.id.bokeh_btn).performClick();
		Intent tool = shadowOf(a).getNextStartedActivity();
		// Plays the part of a tool's output. RESULT_CANCELED must leave the old picture shown, and
		// RESULT_OK must show whatever Utils.tempbitmap then holds.
		Utils.tempbitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(tool, Activity.RESULT_CANCELED, null);
		assertSame(old, shown(a));
		shadowOf(a).receiveResult(tool, Activity.RESULT_OK, null);
		assertSame(Utils.tempbitmap, shown(a));
	}

	@Test
	public void doneReturnsOk() {
		ImageEditorActivity a = open();
		a.findViewById(R.id.done_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/**
	 * Opens a new editor on each call, so every run starts on a fresh white picture. The looper is
	 * idled so the text tool's queued work runs before its buttons are used, and the font is
	 * picked by list position.
	 */
	Bitmap textInPicture(String text, int font) {
		ImageEditorActivity a = open();
		a.findViewById(R.id.text_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.add_text_btn).performClick();
		((EditText) a.findViewById(R.id.et_text)).setText(text);
		((ListView) a.findViewById(R.id.lv_font)).performItemClick(null, font, font);
		a.findViewById(R.id.apply_text_btn).performClick();
		assertSame(Utils.tempbitmap, shown(a));
		return Utils.tempbitmap;
	}

	@Test
	public void textToolDrawsTheTypedTextInTheChosenFontIntoThePicture() {
		Bitmap white = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		Bitmap hello = textInPicture("Hello", 1);
		assertFalse(hello.sameAs(white));
		// Each textInPicture call replaces Utils.tempbitmap, but hello keeps the first result, so
		// a different text or font position 4 must give different pixels.
		assertFalse(hello.sameAs(textInPicture("Type...", 1)));
		assertFalse(hello.sameAs(textInPicture("Hello", 4)));
		int[] pixels = new int[200 * 150];
		hello.getPixels(pixels, 0, 200, 0, 0, 200, 150);
		for (int p : pixels) { // black text on white: no yellow or red selection box
			assertEquals(Color.red(p), Color.blue(p));
		}
	}
}
