package com.example.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

	/** A copy with the translucent colour laid over it; colour 0 leaves the picture as it is. */
	public Bitmap mergeBitmapColorEffect(Bitmap bitmap, int color) {
		Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (color != 0) {
			new Canvas(out).drawColor(color);
		}
		return out;
	}

	/** The photo multiplied by the paper texture of the same size. */
	public Bitmap mergeBitmapEffect(Bitmap photo, Bitmap paper) {
		Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		new Canvas(out).drawBitmap(paper, 0, 0, p);
		return out;
	}
}
