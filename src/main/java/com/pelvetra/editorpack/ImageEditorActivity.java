package com.pelvetra.editorpack;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pelvetra.BitmapUtils.Utils;

// SKELETON: to be written (issue 4)
public class ImageEditorActivity extends Activity {

	public static int mainheight;

	public static Bitmap getFrameBitmap() {
		return Utils.tempbitmap;
	}
}
