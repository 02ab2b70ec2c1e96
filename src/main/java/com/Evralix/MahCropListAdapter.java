/*
 * Supplies a list with one row per string in the list array, each showing that string in black
 * next to the image resource at the same index of cropResId. A row view is inflated only when
 * there is none to reuse.
 */
package com.Evralix;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fotoeditor.R;

public class MahCropListAdapter extends BaseAdapter {

	Activity activity;
	String[] list;
	/**
	 * Parallel to list: getView reads cropResId at the same position, so it needs at least as many
	 * entries as list has.
	 */
	private int[] cropResId;
	
	public MahCropListAdapter(Activity a , String[] list,int[] resId)
	{
		activity=a;
		this.list=list;
		cropResId=resId;
	}
	
	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int pos) {
		return list[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null)
		{
			// Passing a null root inflates the row without attaching it, so the adapter view can
			// add it itself.
			convertView=activity.getLayoutInflater().inflate(R.layout.crop_list_raw_item, null);
		}
		
		TextView tv=(TextView)convertView.findViewById(R.id.textView1);
		// Concatenating with "" gives the item's string form.
		tv.setText(""+getItem(position));
		tv.setTag(position);
		tv.setTextColor(Color.BLACK);
		ImageView iv=(ImageView)convertView.findViewById(R.id.imageView1);
		iv.setImageResource(cropResId[position]);
		return convertView;
	}

}
