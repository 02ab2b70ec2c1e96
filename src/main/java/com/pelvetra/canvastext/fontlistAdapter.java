/*
 * Fills a list with rows that each show a font name from Utils.arrayString, drawn in the typeface
 * Utils.FileStreamTypeface loads for the same position. Both must therefore use the same order and
 * count.
 */
package com.pelvetra.canvastext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvetra.BitmapUtils.Utils;
import com.example.fotoeditor.R;

public class fontlistAdapter extends BaseAdapter{
	
	 private class ViewHolder {
			TextView tvlistFont;
			
	 }
	 Context mContext;
		private LayoutInflater infalter;
	
	public fontlistAdapter(Context c){
		
		infalter=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext =c;
	}
	
	@Override
	public int getCount() {
		
		return Utils.arrayString.length;
		
	}

	@Override
	public Object getItem(int position) {
		
		return Utils.arrayString[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		
		// Each call inflates a new row and builds a new holder, whatever convertview holds.
		convertview=infalter.inflate(R.layout.row_fontlist, null);
		ViewHolder holder=new ViewHolder();
		holder.tvlistFont =(TextView)convertview.findViewById(R.id.tvFontList);
		holder.tvlistFont.setText(Utils.arrayString[position]);
		holder.tvlistFont.setTypeface(Utils.FileStreamTypeface(mContext, position));
		
		return convertview;
	}

}
