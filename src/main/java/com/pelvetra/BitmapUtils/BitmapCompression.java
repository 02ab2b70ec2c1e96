package com.pelvetra.BitmapUtils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapCompression {

	/** The largest power of two that keeps both sides at least the size asked. */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Example: 1000x600 asked for 250x150 gives 4 (250x150), because 8 would give 125x150 too
		// small (125x75). A size larger than the image gives 1.
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions, without pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// inSampleSize must be set before the second, real decode.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/** The asset at path, decoded with opts (null for none); its stream is closed however decoding ends. */
	public static Bitmap decodeAsset(AssetManager assets, String path,
			BitmapFactory.Options opts) throws IOException {
		try (InputStream is = assets.open(path)) {
			// BitmapFactory returns null rather than throwing when the stream is not a decodable
			// image.
			return BitmapFactory.decodeStream(is, null, opts);
		}
	}
}
