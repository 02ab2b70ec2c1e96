/*
 * Checks that the crop-shape adapter's row at position 1 shows the second name in textView1 and an
 * image made from the second drawable in imageView1. A bare activity serves only as the Context.
 */
package com.Evralix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MahCropListAdapterTest {

	@Test
	public void rowShowsItsNameAndShape() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// With no recycled view and a null parent, the adapter has to build a fresh row.
		View row = new MahCropListAdapter(a, new String[] { "Custom", "Square" },
				new int[] { R.drawable.crop_shape1, R.drawable.crop_shape2 }).getView(1, null, null);
		assertEquals("Square", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		ImageView iv = (ImageView) row.findViewById(R.id.imageView1);
		// Robolectric's drawable shadow records which resource id a drawable was created from.
		assertEquals(R.drawable.crop_shape2, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}
}
