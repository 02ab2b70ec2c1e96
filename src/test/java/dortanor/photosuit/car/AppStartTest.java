/*
 * Starts the launcher activity the package manager reports, using its launch intent, and waits a
 * fixed second for posted work. It then draws the decor view into a bitmap and writes it as a PNG.
 * The class and the file are checked only after the file is written.
 */
package dortanor.photosuit.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: the manifest's MAIN/LAUNCHER activity, started, its window saved as target/app-start.png. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsTheLauncherActivityAndSavesItsWindow() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This returns null when no activity is declared as launcher, and the test then fails on
		// the next line.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();
		for (int i = 0; i < 20; i++) { // the frames load on the image loader's threads
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View window = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so setup must already have laid out the
		// window.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist.
		File png = new File("target", "app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(Single_FrameActivity.class, start);
		assertTrue(png.length() > 0);
	}
}
