package dortanor.photosuit.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Single_Utils {

	public static Uri selectedImageUri;
	public static Bitmap Cropbitmap;

	/** Writes the picture as a JPEG file into the app's own folder on external storage; false if it could not. */
	public static boolean saveBitmapImage(Bitmap bitmap) {
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoSuitCar");
		// A folder that already exists is fine. If it cannot be made, opening the file fails and
		// false is returned.
		folder.mkdirs();
		// The timestamp in the name keeps successive saves from overwriting each other.
		File file = new File(folder, "Image-" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90; a false result from compress is passed on unchanged.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e("Single_Utils", "saving " + file, e);
		}
		return false;
	}
}
