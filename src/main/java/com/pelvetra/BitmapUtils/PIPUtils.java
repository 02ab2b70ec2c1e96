package com.pelvetra.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;

public class PIPUtils {

	Context context;

	public PIPUtils(Context context) {
		this.context = context;
	}

	/** A copy blurred by a box of the given radius, run across the rows and then down the columns. */
	public Bitmap fastblur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pix, tmp, w, h, 1, w, radius);
		boxBlur(tmp, pix, h, w, w, 1, radius);
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Averages each line of len pixels (step apart, lines lineStep apart) over 2 * radius + 1 of them. */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
		int[] sum = new int[4];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			sum[0] = sum[1] = sum[2] = sum[3] = 0;
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[base + clamp(i, len) * step], 1);
			}
			for (int i = 0; i < len; i++) {
				int n = 2 * radius + 1;
				out[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
				add(sum, in[base + clamp(i + radius + 1, len) * step], 1);
				add(sum, in[base + clamp(i - radius, len) * step], -1);
			}
		}
	}

	private static int clamp(int i, int len) {
		return Math.max(0, Math.min(len - 1, i));
	}

	private static void add(int[] sum, int argb, int sign) {
		sum[0] += sign * (argb >>> 24);
		sum[1] += sign * (argb >> 16 & 0xff);
		sum[2] += sign * (argb >> 8 & 0xff);
		sum[3] += sign * (argb & 0xff);
	}
}
