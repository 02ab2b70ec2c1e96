/*
 * Robolectric test of the frame grid. It lets the thumbnails load and checks one grid cell per
 * file in the "set" asset folder. It then taps the second cell and checks the saved preferences,
 * the static iname and the started editor, and finally presses back on a fresh screen.
 */
package dortanor.photosuit.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Single_FrameActivityTest {

	@Test
	public void gridShowsTheFramesATapOpensTheEditorAndBackCloses() throws Exception {
		Single_FrameActivity a = Robolectric.buildActivity(Single_FrameActivity.class).setup().get();
		// A fixed wait of about a second, not a poll, for loads posted back to the main looper.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String[] files = a.getAssets().list("set");
		GridView grid = (GridView) a.findViewById(R.id.gridviewFrame);
		assertEquals(files.length, grid.getChildCount());
		ImageView cell = (ImageView) grid.getChildAt(1).findViewById(R.id.image);
		assertEquals(60, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals("s1", prefs.getString("name", null));
		assertEquals(files[1], prefs.getString("position", null));
		assertEquals(files[1], Single_FrameActivity.iname);
		assertEquals(Single_PhotoEditorActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A fresh activity, because the first one has already started the editor.
		a = Robolectric.buildActivity(Single_FrameActivity.class).setup().get();
		a.findViewById(R.id.imageViewBack).performClick();
		assertTrue(a.isFinishing());
	}
}
