/*
 * Places a chosen photo under a frame and saves the two together. The frame is the asset named by
 * the position preference inside set/. Gallery and camera results both go through
 * Single_CropActivity, which receives the picked Uri, or null for the camera, through Single_Utils
 * statics. Crop and editor results come back through static bitmaps as well. Save snapshots the
 * frame layout's drawing cache into a JPEG.
 */
package dortanor.photosuit.car;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvetra.BitmapUtils.BitmapCompression;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;

import dortanor.photosuit.util.Single_Utils;

import java.io.File;
import java.io.IOException;

public class Single_PhotoEditorActivity extends Activity {

	/**
	 * These request codes tell onActivityResult which screen returned.
	 */
	static final int PICK_IMAGE = 1, CAPTURE_IMAGE = 2, CROP_IMAGE = 3, EDIT_IMAGE = 4;

	FrameLayout fl_main;
	ImageView iv_photo, iv_frame;
	Bitmap photo;

	SharedPreferences prefs;
	private File mFileTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_photo_editor);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_frame = (ImageView) findViewById(R.id.iv_frame);

		prefs = PreferenceManager.getDefaultSharedPreferences(Single_PhotoEditorActivity.this);
		try {
			// The frame is decoded at full size; if that fails, the error is only printed and the
			// frame view stays empty.
			iv_frame.setImageBitmap(BitmapCompression.decodeAsset(getAssets(), "set/" + prefs.getString("position", ""), null));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Camera output goes to temp.jpg on external storage when it is mounted, otherwise to the
		// app's own files folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}

		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its picture to mFileTemp, and the crop step gets a null Uri
				// for this case.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
				startActivityForResult(intent, CAPTURE_IMAGE);
			}
		});

		findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the current photo to the editor through a static field; this is null until
				// a photo has been chosen.
				Utils.tempbitmap = photo;
				startActivityForResult(new Intent(Single_PhotoEditorActivity.this,
						ImageEditorActivity.class), EDIT_IMAGE);
			}
		});

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawing cache is enabled only for the snapshot. The copy is taken before the
				// cache is disabled again, since disabling releases the cache bitmap.
				fl_main.setDrawingCacheEnabled(true);
				if (!Single_Utils.saveBitmapImage(Bitmap.createBitmap(fl_main.getDrawingCache()))) {
					Toast.makeText(v.getContext(), "The picture could not be saved", Toast.LENGTH_SHORT).show();
				}
				fl_main.setDrawingCacheEnabled(false);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Crop results are read whatever the result code, so leaving the crop screen shows
		// whatever Cropbitmap holds.
		if (requestCode == CROP_IMAGE) {
			photo = Single_Utils.Cropbitmap;
			iv_photo.setImageBitmap(photo);
		} else if (resultCode == RESULT_OK && requestCode == EDIT_IMAGE) {
			// An OK result from the editor brings back its picture through the same static field
			// used to send it.
			photo = Utils.tempbitmap;
			iv_photo.setImageBitmap(photo);
		} else if (resultCode == RESULT_OK) {
			// Any other OK result, from the gallery or the camera, starts the crop; only the
			// gallery passes a Uri.
			Single_Utils.selectedImageUri = requestCode == PICK_IMAGE ? data.getData() : null;
			Single_Utils.Cropbitmap = photo; // kept when the crop screen is left without a new one
			startActivityForResult(new Intent(this, Single_CropActivity.class), CROP_IMAGE);
		}
	}
}
