/*
 * Holds app-wide static state and lookup tables shared by the editor screens. These include
 * resource-id arrays for thumbnails, crop shapes, papers and palettes, plus parallel arrays of
 * sizes and colors. Several arrays are read by the same index, so their lengths and order must
 * stay matched. The one working method, FileStreamTypeface, copies a bundled raw font to a
 * temporary file on external storage, loads a Typeface from that path and deletes the file.
 */
package com.pelvetra.BitmapUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;

import com.pelvetra.gesture.GesturePoint;
import com.example.fotoeditor.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Utils {
	
	// Redeye View Stroke sizes
		public static int[] mstrokeWidthRedEye = { 5, 15, 25, 35, 45, 55, 65 };

		/**
		 * Static hand-off slot: DrawActivity stores its finished snapshot here before returning
		 * RESULT_OK, so the caller can read it once the result arrives.
		 */
		public static Bitmap tempbitmap;
		public static Bitmap bmp;
		public static int redeyecolor = Color.WHITE;
		public static int blemishcolor = Color.WHITE;
		public static int splashcolor = Color.BLUE;
		public static int splashstrokeWidth = 35;

	/**
	 * Always loads fontArray entry 0, and returns null under the same failures as
	 * FileStreamTypeface.
	 */
	public static Typeface getTypeface(Context activity) {
		// the bundled font in res/raw, at position 0 of fontArray
		Typeface font = FileStreamTypeface(activity, 0);
		return font;
	}
	
	/**
	 * Display names matched by index to fontArray, so a chosen position can be passed straight to
	 * FileStreamTypeface.
	 */
	public static String arrayString[] = { "MyRaid Pro", "Curlz MT",
		"Chiller", "Forte", "Gigi Regular", "Harrington" };
	
	static int[] fontArray = { R.raw.myriad_pro, R.raw.curlz, R.raw.chiller,
		R.raw.forte, R.raw.gigi, R.raw.harington };
		

	/**
	 * Typeface.createFromFile needs a file path, so the raw resource is first copied to tmp.raw.
	 * Returns null when the folder cannot be created or any read or write throws. pos must lie in
	 * 0..5 or the fontArray lookup throws.
	 */
	public static Typeface FileStreamTypeface(Context activity, int pos) {
		Typeface typeface = null;

		String outPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/gmg_underground_tmp";
		File f = new File(outPath);
		if (!f.exists()) {
			if (!f.mkdirs()) {
				return typeface;
			}
		}
		InputStream is = activity.getResources().openRawResource(
				fontArray[pos]);
		outPath = outPath + "/tmp.raw";

		// write the inputStream to a FileOutputStream
		BufferedOutputStream out = null;

		int read = 0;
		byte[] bytes;

		try {
			// The buffer is sized from available(), and the loop keeps reading until read returns
			// -1 at end of stream.
			bytes = new byte[is.available()];

			out = new BufferedOutputStream(new FileOutputStream(outPath));

			while ((read = is.read(bytes)) > 0) {
				out.write(bytes, 0, read);
			}

			// Closing flushes the buffer so the file is complete before createFromFile opens it.
			// Nulling out stops the finally block from closing it a second time.
			out.close();
			out = null;

			typeface = Typeface.createFromFile(outPath);
			File outFile = new File(outPath);
			// The delete result is ignored.
			outFile.delete();
			return typeface;
		} catch (IOException e) {
			return typeface;
		} finally {
			// Runs on every path, closing the resource stream and, after an error, the still-open
			// output stream; close errors are swallowed.
			try {
				is.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static int height;
	public static int width;
	public static Integer[] mThumbResId = {

			// activity_main Buttons images
			R.drawable.crop_btn_selector,
			R.drawable.effects_btn_selector,
			0,
			0,
			R.drawable.orientation_btn_selector,
			R.drawable.brightness_btn_selector,
			R.drawable.contrast_btn_selector,
			0,
			0,
			0,
			R.drawable.draw_btn_selector,
			0,
			R.drawable.text_btn_selector,
			R.drawable.redeye_btn_selector,
			0,
			0,
			0,
			0,
			0, };

	public static String[] cropArr = { "Custom", "Square", " 2:3 ", " 3:2 ",
			" 3:4 ", " 3:5 ", " 4:5 " };
	
	public static Integer[] mPaperResId = { R.drawable.ic_launcher,
			R.drawable.paper15, R.drawable.paper4, R.drawable.paper17,
			R.drawable.paper18, R.drawable.paper1, R.drawable.paper5,
			R.drawable.paper6, R.drawable.paper7, R.drawable.paper8,
			R.drawable.paper9, R.drawable.paper10, R.drawable.paper11,
			R.drawable.paper12, R.drawable.paper13, R.drawable.paper14,
			R.drawable.paper0, R.drawable.paper16, R.drawable.paper2,
			R.drawable.paper4, R.drawable.paper19, R.drawable.paper20,
			R.drawable.paper21, R.drawable.paper22, R.drawable.paper23 };

	public static Integer[] mColors = { 0,
			0x55009933, 0x55CCCC00, 0x55CC3300, 0x55FF0066, 0x559966FF,
			0x5566FFFF, 0x55003366, 0x55999966, 0x55339966, 0x55990000,
			0x55996633, 0x559900CC, 0x55FF9900, 0x55191919 };

	// CropShapeMaskResId
	public static Integer[] mCropShapeResId = { R.drawable.crop_shape1,
			R.drawable.crop_shape2, R.drawable.crop_shape3,
			R.drawable.crop_shape4, R.drawable.crop_shape5 };
	
	// Draw Color Pallet
	public static Integer[] mDrawColor = { R.drawable.red_color,
			R.drawable.skyblue_color, R.drawable.lightgreen_color,
			R.drawable.blue_color, R.drawable.pink_color, R.drawable.white_color };
	/**
	 * Paint colors read by the same index as the swatches in mDrawColor. DrawActivity tags each
	 * swatch with its index and looks the color up here, so both arrays must keep six entries in
	 * the same order.
	 */
	public static int[] mpaintColor = new int[] { 0xffc72525, 0xff2bc3df,
			0xff2cae50, 0xff3b37f9, 0xffd324b4, 0xffffffff };

	// DRaw Stroke sizes
	public static Integer[] mStrokeSizer = {
		
			R.drawable.stroke_a,
			R.drawable.stroke_b,
			R.drawable.stroke_c,
			R.drawable.stroke_d,
			R.drawable.stroke_e,
			R.drawable.stroke_f,
			R.drawable.stroke_g
			
	};

	/**
	 * Seven widths in the same order and count as mStrokeSizer.
	 */
	public static int[] mstrokeWidth = { 5, 15, 25, 35, 45, 55, 65 };

	public static int color = Color.GREEN;
	public static float STROKE_WIDTH = 5.0f;
	public static float ERASER_WIDTH = 5.0f;

	/**
	 * The annotation only silences the lint API-level check for this field.
	 */
	@SuppressLint("NewApi")
	public static PorterDuff.Mode mode = PorterDuff.Mode.ADD;
	/**
	 * Static, so their contents persist across screens until someone clears them.
	 */
	public static ArrayList<GesturePoint> PointBuffer = new ArrayList<GesturePoint>();
	public static ArrayList<GesturePoint> mPointBuffer = new ArrayList<GesturePoint>();

	public static int DEFAULT_GESTURE_STROKE_WIDTH = 15;
	public static int DEFAULT_GESTURE_COLOR = Color.WHITE;
	
	
	public static Integer[] mStrokeSizerRedEye = {
		
			R.drawable.stroke_a,
			R.drawable.stroke_b,
			R.drawable.stroke_c,
			R.drawable.stroke_d,
			R.drawable.stroke_e,
			R.drawable.stroke_f,
			R.drawable.stroke_g
			
	};
	

	public static int BLUR_STORKE_WIDTH;

	public static int strokeWidth;
	//Blur Stroke sizes
	public static int BLUR_STORKE_SIZE = 20 ;
}
