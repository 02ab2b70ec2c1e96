/*
 * Loads photos upright and within a size limit, using the EXIF orientation tag.
 * getCorrectlyOrientedImage opens the Uri three times: once for EXIF, once for the bounds alone,
 * and once to decode with a power-of-two sample size, then scales and rotates with one matrix.
 * decodeFile samples through BitmapCompression.calculateInSampleSize, and adjustImageOrientation
 * turns a bitmap that is already loaded. All three get the angle from degrees.
 */
package dortanor.photosuit.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.pelvetra.BitmapUtils.BitmapCompression;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Single_AdjustBitmap {

	/** The image behind the Uri, upright by its EXIF orientation, its longer side at most maxSide. */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSide)
			throws IOException {
		int degrees;
		// Each read opens a fresh stream, because the previous one has been consumed and closed.
		try (InputStream is = context.getContentResolver().openInputStream(uri)) {
			degrees = degrees(new ExifInterface(is));
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try (InputStream is = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(is, null, opts);
		}
		int longer = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while the halved longer side still reaches maxSide; for example,
		// longer 4000 with maxSide 1000 gives 2, then 4, and stops at 8 because 500 < 1000.
		while (longer / (opts.inSampleSize * 2) >= maxSide) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap;
		try (InputStream is = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		}
		// decodeStream returns null for data it cannot decode.
		if (bitmap == null) {
			throw new IOException("not an image: " + uri);
		}

		Matrix matrix = new Matrix();
		// Sampling leaves the longer side below twice maxSide, so the matrix scales the rest of
		// the way; for example, 3000 sampled by 2 gives 1500, which is scaled by 1000/1500 when
		// maxSide is 1000.
		longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSide) {
			matrix.postScale((float) maxSide / longer, (float) maxSide / longer);
		}
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The file decoded with the largest power-of-two sample size that keeps it at least height x width. */
	public static Bitmap decodeFile(File file, int height, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		opts.inJustDecodeBounds = false;
		// Width and height are passed in the helper's order, reqWidth first and then reqHeight.
		opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts, width, height);
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	/** The bitmap turned by the file's EXIF orientation. */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		int degrees = 0;
		try {
			// If EXIF cannot be read, degrees stays 0 and the bitmap is returned as it is.
			degrees = degrees(new ExifInterface(file.getAbsolutePath()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the same object when no turn is needed and a new bitmap otherwise.
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private static int degrees(ExifInterface exif) {
		// A missing tag, as well as flipped or transposed orientations, falls to 0.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}
}
