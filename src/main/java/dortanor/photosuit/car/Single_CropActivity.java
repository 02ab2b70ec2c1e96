/*
 * Loads a photo, scales it so its longer side is 750 pixels, and shows it in a CropImageView where
 * the user can rotate and crop it. The source is Single_Utils.selectedImageUri when that is set,
 * otherwise a temp.jpg file. OK stores the cropped image through Single_Utils.saveBitmapImage and
 * in Single_Utils.Cropbitmap. Skip puts the uncropped scaled bitmap in Cropbitmap instead. Both
 * then finish.
 */
package dortanor.photosuit.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import dortanor.photosuit.util.Single_Utils;

import java.io.File;
import java.io.IOException;

public class Single_CropActivity extends Activity {

	CropImageView cropImageView;
	int screenWidth, screenHeight;

	ImageView iv_Rotate, skipe, OK, imgdummy, back;

	TextView titleView;

	Bitmap bmp, finalBitmap;
	Boolean isFromMain = false;

	ProgressDialog progressDialog;

	int degrees = 90;

	private File mFileTemp;
	Uri selectedImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.single_crop_view);
		findById();
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;


		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		titleView = (TextView) findViewById(R.id.title);
		// With a URI, Single_AdjustBitmap.getCorrectlyOrientedImage decodes and orients in one
		// step, bounded by screenHeight; copy(..., true) then gives a mutable ARGB_8888 bitmap.
		if (Single_Utils.selectedImageUri != null) {
			selectedImageUri = Single_Utils.selectedImageUri;

			try {
				bmp = Single_AdjustBitmap.getCorrectlyOrientedImage(
						getApplicationContext(), selectedImageUri, screenHeight);
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

			} catch (IOException e) {
				e.printStackTrace();
				// nothing to crop: back to the editor, which keeps its photo
				super.onCreate(savedInstanceState);
				Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		} else {
			// Without a URI the image comes from temp.jpg, on external storage when it is mounted
			// and otherwise in getFilesDir(). It is decoded against the screen size, and its
			// orientation is adjusted from that file.
			String externalStorageState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
				mFileTemp = new File(
						Environment.getExternalStorageDirectory(), "temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}

			bmp = Single_AdjustBitmap.decodeFile(mFileTemp, screenHeight,
					screenWidth);
			bmp = Single_AdjustBitmap
					.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

		}
		// From here on every copy, the crop view and the skip result use the image scaled by
		// getResizedBitmapp, not the full decode.
		bmp = getResizedBitmapp(bmp, 750);
		cropImageView.setImageBitmap(bmp);
		bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		Log.d("tag", "selected height" + bmp.getHeight());
		Log.d("tag", "selected width" + bmp.getWidth());
		cropImageView.setImageBitmap(bmp);
		super.onCreate(savedInstanceState);

	}

	/**
	 * Scales so the longer side equals maxSize, keeping the aspect ratio, and also enlarges
	 * smaller images. For example, 1500x1000 has ratio 1.5 and gives 750x500, while 1000x2000 has
	 * ratio 0.5 and gives 375x750. A square image takes the else branch and becomes 750x750.
	 * Truncating to int can drop a pixel.
	 */
	public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@SuppressLint("NewApi")
	void findById() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		imgdummy = (ImageView) findViewById(R.id.mydumy);
		iv_Rotate = (ImageView) findViewById(R.id.iv_Rotate);
		skipe = (ImageView) findViewById(R.id.skip);
		OK = (ImageView) findViewById(R.id.txtskip);
		back = (ImageView) findViewById(R.id.btnback);

		iv_Rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				iv_Rotate
						.setImageResource(R.drawable.single_rotatepress);
				// degrees stays 90, so each tap turns the crop view a further quarter turn.
				cropImageView.rotateImage(degrees);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Single_CropActivity.this.onBackPressed();

			}
		});

		OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_Rotate
				.setImageResource(R.drawable.single_rotateunpress);
				// getCroppedImage returns the area inside the crop frame; the bitmap is saved and
				// also left in the static Single_Utils.Cropbitmap for other code to read.
				finalBitmap = cropImageView.getCroppedImage();
				Single_Utils.saveBitmapImage(finalBitmap);
				Single_Utils.Cropbitmap = finalBitmap;
				finish();
			}
		});

		skipe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_Rotate
				.setImageResource(R.drawable.single_rotateunpress);
				// Skip passes on bmp, the copy capped at 750, with no cropping.
				Single_Utils.Cropbitmap = bmp;
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag that onCreate adds.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Looks up a file path for a content URI from the MediaStore DATA column of the first row. The
	 * finally block closes the cursor whether or not the lookup throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
