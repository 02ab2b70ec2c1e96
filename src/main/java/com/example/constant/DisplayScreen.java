/*
 * Records the default display's pixel size in static fields shared by every instance, then uses it
 * to pick a power-of-two BitmapFactory sample size. The constructor needs an Activity context and
 * must run before calculateInSampleSize, which otherwise compares against zero.
 */
package com.example.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Display;

@SuppressWarnings("deprecation")
public class DisplayScreen {

	public static int screenHeight, screenWidth;

	public DisplayScreen(Context context) {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		

	}

	public int getHight() {
		return screenHeight;
		
	}

	public int getWidth() {
		return screenWidth;
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options)
    {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
       
        if (height > screenHeight || width > screenWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved sides still exceed the screen; e.g. a 4320x7680 bitmap on
            // a 1080x1920 screen gives halves 2160 and 3840, so 2, then 1920 is not above 1920 and
            // the result is 2.
            while ((halfHeight / inSampleSize) > screenHeight && (halfWidth / inSampleSize) > screenWidth) {
                inSampleSize *= 2;
            }
        }
       
        return inSampleSize;
    }
}
