/*
 * Robolectric tests of the frame editor. editor stores "frame1.png" under "position" and builds
 * the screen. The gallery and camera buttons lead through Single_CropActivity, whose picture comes
 * back in Single_Utils.Cropbitmap, while the edit button hands the photo over in Utils.tempbitmap.
 * Results are fed back with receiveResult, and saved files are read from the PhotoSuitCar folder
 * on external storage.
 */
package dortanor.photosuit.car;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.editorpack.ImageEditorActivity;

import dortanor.photosuit.util.Single_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The frame editor, the crop screen it opens, and the bitmap rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class Single_PhotoEditorActivityTest {

	Context context = RuntimeEnvironment.getApplication();

	/** A blue JPEG stored w x h whose EXIF says to turn it by 90 degrees. */
	File jpeg(String path, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// ExifInterface rewrites the JPEG in place, so its pixels stay w x h, while readers that
		// honour the tag turn it to h x w.
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		return new File(path);
	}

	Single_PhotoEditorActivity editor() {
		// commit writes synchronously, so the frame choice is stored before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("position", "frame1.png").commit();
		return Robolectric.buildActivity(Single_PhotoEditorActivity.class).setup().get();
	}

	Intent next(Activity a) {
		// Takes the next started-for-result intent off the queue; if nothing was started, this
		// throws a NullPointerException.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	Single_CropActivity crop(Intent i) {
		assertEquals(Single_CropActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Single_CropActivity.class, i).setup().get();
	}

	File[] saved() {
		return new File(Environment.getExternalStorageDirectory(), "PhotoSuitCar").listFiles();
	}

	Bitmap photo(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
	}

	void size(Bitmap b, int w, int h) {
		assertEquals(w, b.getWidth());
		assertEquals(h, b.getHeight());
	}

	@Test
	public void galleryPickSkippedIsShownWhole() throws Exception {
		Single_PhotoEditorActivity e = editor();
		e.findViewById(R.id.btn_gallery).performClick();
		Intent pick = next(e);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.fromFile(jpeg(context.getCacheDir() + "/p.jpg", 500, 1000));
		shadowOf(e).receiveResult(pick, RESULT_OK, new Intent().setData(uri));
		assertEquals(uri, Single_Utils.selectedImageUri);
		Intent i = next(e);
		Single_CropActivity c = crop(i);
		c.findViewById(R.id.skip).performClick();
		assertSame(c.bmp, Single_Utils.Cropbitmap);
		// Stored 500x1000 and turned to 1000x500, the picture comes out 750x375: the long side is
		// 750 and the 2:1 shape is kept.
		size(c.bmp, 750, 375);
		// The editor shows the cropped picture even though the crop screen's result arrives as
		// RESULT_CANCELED.
		shadowOf(e).receiveResult(i, RESULT_CANCELED, null);
		assertSame(c.bmp, photo(e));

		shadowOf(e).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(new File("/none.jpg"))));
		assertTrue(crop(i = next(e)).isFinishing()); // the picture can't be read
		shadowOf(e).receiveResult(i, RESULT_CANCELED, null);
		assertSame(c.bmp, photo(e)); // the editor keeps its photo
	}

	@Test
	public void cameraShotRotatedIsCroppedSavedAndShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Single_PhotoEditorActivity e = editor();
		e.getApplicationInfo().targetSdkVersion = 30; // no media store here to scan the file Uri into
		e.findViewById(R.id.btn_camera).performClick();
		Intent shot = next(e);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The shot is written where EXTRA_OUTPUT points. Stored 600x300, it turns to 300x600 and
		// is shown at 375x750, again with a long side of 750.
		jpeg(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 600, 300);
		// Set to Uri.EMPTY so that the null check below proves the camera result cleared it.
		Single_Utils.selectedImageUri = Uri.EMPTY;
		shadowOf(e).receiveResult(shot, RESULT_OK, null);
		assertNull(Single_Utils.selectedImageUri);
		Intent i = next(e);
		Single_CropActivity c = crop(i);
		size(c.bmp, 375, 750);
		c.findViewById(R.id.iv_Rotate).performClick();
		// Runs the work the rotate button queued before skip is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		c.findViewById(R.id.txtskip).performClick();
		Bitmap b = Single_Utils.Cropbitmap;
		assertTrue(b.getWidth() > b.getHeight() && b.getWidth() < 750);
		assertEquals(1, saved().length);
		shadowOf(e).receiveResult(i, RESULT_CANCELED, null);
		assertSame(b, photo(e));

		c = crop(i);
		c.findViewById(R.id.btnback).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void editGetsThePhotoAndOnOkGivesTheNewOneWhichSaveWritesInTheFrame() throws Exception {
		Single_PhotoEditorActivity e = editor();
		Bitmap edited = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); // unlike the frame area
		edited.eraseColor(Color.BLUE);
		Paint cyan = new Paint();
		cyan.setColor(Color.CYAN);
		// A cyan disc about 20 px wide sits in the middle. Blue has no green and cyan has full
		// green, which the count below relies on.
		new Canvas(edited).drawCircle(100, 50, 10, cyan);
		e.findViewById(R.id.btn_edit).performClick();
		Intent i = next(e);
		assertEquals(ImageEditorActivity.class.getName(), i.getComponent().getClassName());
		Utils.tempbitmap = edited;
		shadowOf(e).receiveResult(i, RESULT_OK, null);
		assertSame(edited, photo(e));

		// With Utils.tempbitmap cleared, pressing edit again must put the current photo back into
		// it.
		Utils.tempbitmap = null;
		e.findViewById(R.id.btn_edit).performClick();
		assertSame(edited, Utils.tempbitmap);
		// Cleared again so that a cancel which read Utils.tempbitmap would lose the photo; the
		// photo must stay.
		Utils.tempbitmap = null;
		shadowOf(e).receiveResult(next(e), RESULT_CANCELED, null);
		assertSame(edited, photo(e));

		e.findViewById(R.id.btn_save).performClick();
		Bitmap b = BitmapFactory.decodeFile(saved()[0].getPath());
		assertEquals(e.findViewById(R.id.fl_main).getWidth(), b.getWidth());
		// (2, 2) lies in the frame and the centre lies in the photo, and the colour ranges tell
		// the two apart.
		int frame = b.getPixel(2, 2), middle = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		assertTrue(Color.red(frame) > 150 && Color.blue(frame) < 80);
		assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
		int across = 0, down = 0; // the circle keeps its proportions
		// Counts green pixels along the middle row and the middle column, giving the circle's
		// width and height in the saved image, which must agree within 3 px.
		for (int x = 0; x < b.getWidth(); x++)
			across += Color.green(b.getPixel(x, b.getHeight() / 2)) > 128 ? 1 : 0;
		for (int y = 0; y < b.getHeight(); y++)
			down += Color.green(b.getPixel(b.getWidth() / 2, y)) > 128 ? 1 : 0;
		assertTrue(across > 20);
		assertEquals(across, down, 3);
	}

	@Test
	public void largeImagesAreTurnedScaledAndSampledDown() throws Exception {
		File f = jpeg(context.getCacheDir() + "/l.jpg", 1000, 500);
		// Stored 1000x500 and turned to 500x1000, the image comes back 150x300, with its long side
		// at 300.
		size(Single_AdjustBitmap.getCorrectlyOrientedImage(context, Uri.fromFile(f), 300), 150, 300);
		// decodeFile keeps the stored orientation and returns a quarter of each side: 250x125.
		size(Single_AdjustBitmap.decodeFile(f, 100, 100), 250, 125);
	}
}
