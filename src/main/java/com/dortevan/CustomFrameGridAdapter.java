package com.dortevan;

import android.content.Context;

/** A cell per name, showing the asset folder/name on the background colour. */
public class CustomFrameGridAdapter extends CustomFrameListAdapter {

	public CustomFrameGridAdapter(Context context, String[] names, String folder, int backgroundColor) {
		super(context, names, folder, backgroundColor);
	}
}
