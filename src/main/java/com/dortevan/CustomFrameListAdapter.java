/*
 * Supplies a list or grid with one image view per name in the array, each showing the bitmap
 * decoded from the asset at folder/name over a fixed background colour with 5 pixels of padding on
 * every side. The item at a position is the name itself, and the position doubles as its id.
 */
package com.dortevan;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvetra.BitmapUtils.BitmapCompression;

import java.io.IOException;

/** A row per name, showing the asset folder/name on the background colour. */
public class CustomFrameListAdapter extends BaseAdapter {

	Context context;
	String[] names;
	String folder;
	int backgroundColor;

	public CustomFrameListAdapter(Context context, String[] names, String folder, int backgroundColor) {
		this.context = context;
		this.names = names;
		this.folder = folder;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already an ImageView; a null or any other view
		// is replaced by a new one.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		iv.setBackgroundColor(backgroundColor);
		iv.setPadding(5, 5, 5, 5);
		try {
			// The asset is decoded at full size each time a cell is shown. If decoding fails, the
			// error is only logged, and a reused view keeps the bitmap it already had.
			iv.setImageBitmap(BitmapCompression.decodeAsset(context.getAssets(), folder + "/" + names[position], null));
		} catch (IOException e) {
			Log.d("main", "asset error: " + e);
		}
		return iv;
	}
}
