/*
 * Stand-in for the Android port of the JH Labs filters (androidjhlabs), which
 * no registry serves: it hands the work on to the com.jhlabs.image filter of
 * the same name, passing the ARGB pixels through a BufferedImage.
 */
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return argb;
	}
}
