/*
 * Builds one speech-bubble image for CallOutActivity. A list of the asset folder "frames" picks a
 * bubble set, a grid shows the images of the current set, and the image chosen becomes the
 * background of fl_Bubble. Text typed into et_name is mirrored into tv_name, whose size follows
 * the seek bar and whose typeface follows the spinner of files in the "fonts" asset folder. Apply
 * renders fl_Bubble, text included, into the static bm_cache and finishes with RESULT_OK, and
 * CallOutActivity then reads and clears that field.
 */
package com.dortevan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.fotoeditor.R;
import com.pelvetra.BitmapUtils.BitmapCompression;

import java.io.IOException;

public class CallOutEditorActivity extends Activity implements OnClickListener, TextWatcher, OnItemClickListener {

	TextView tv_name;
	ListView lv_frames;
	String[] list;
	String[] font_list;
	String[] b_list;
	GridView gv_bubbles;
	/**
	 * Asset folder of the current bubble set. It starts at "bb0" and becomes "bb" plus the row
	 * position when a frame row is clicked.
	 */
	String bubbleName="bb0";
	FrameLayout fl_Bubble;
	EditText et_name;
	RelativeLayout rl_bitmap;
	/**
	 * Static so that CallOutActivity can read the rendered bubble after this activity finishes.
	 */
	public static Bitmap bm_cache;
	SeekBar sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout_editor);
		/**
		 * Seekbar for changing size of text
		 */
		sb = (SeekBar) findViewById(R.id.seekBar1);
		// 30 matches the initial text size set on tv_name below, so the bar and the text agree
		// from the start.
		sb.setProgress(30);
		sb.incrementProgressBy(1);
		sb.setOnSeekBarChangeListener(seekbarListener);
		
		
		/**
		 * Button clik listener
		 */
		Button apply = (Button) findViewById(R.id.apply_btn);
		apply.setOnClickListener(this);
		/**
		 * Editext for setting of text
		 */
		et_name = (EditText) findViewById(R.id.person_name);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(30);
		
		/**
		 * Listview for frames and name of frames
		 */
		lv_frames = (ListView) findViewById(R.id.listView_frames);
		lv_frames.setFastScrollEnabled(true);
		lv_frames.setScrollingCacheEnabled(true);

		gv_bubbles = (GridView) findViewById(R.id.gridView_bubbles);
		gv_bubbles.setFastScrollEnabled(true);
		gv_bubbles.setScrollingCacheEnabled(true);
		/**
		 * Frame Layout for bubbles
		 */
		fl_Bubble = (FrameLayout) findViewById(R.id.fl_bubble);
		rl_bitmap=(RelativeLayout)findViewById(R.id.rl1);
		et_name.addTextChangedListener(this);
		try {
			// Listing failures are only logged, and list then stays null.
			list = getAssets().list("frames");
		} catch (IOException e) {
			Log.d("main", "Exce: " + e);
		}
		/**
		 * Custom Adapter for List View
		 */
		CustomFrameListAdapter adapter = new CustomFrameListAdapter(
				getApplicationContext(), list, "frames", 0x88000000);
		lv_frames.setAdapter(adapter);
		lv_frames.setOnItemClickListener(this);
		/**
		 * Bubbles asset reading
		 */
		try {
			// b_list always holds the file names of the folder in bubbleName. Grid positions and
			// the first-image preview index into it.
			b_list = getAssets().list(bubbleName);
		} catch (IOException e) {
			Log.d("main", "Exce: " + e);
		}
		CustomFrameGridAdapter gridAdapter = new CustomFrameGridAdapter(
				getApplicationContext(), b_list, "bb0", 0x88FFFFFF);
		gv_bubbles.setAdapter(gridAdapter);
		
		try {
			// Shows the first image of the default set before any grid click, so that folder needs
			// at least one file for b_list[0] to exist.
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(BitmapCompression.decodeAsset(getAssets(), bubbleName+"/"+b_list[0], null)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		gv_bubbles.setOnItemClickListener(bubbleClick);
		/**
		 * Font Assets reading to show in SPINNER
		 */
		Spinner sp = (Spinner) findViewById(R.id.spinner1);
		try {
			font_list = getAssets().list("fonts");
		} catch (IOException e) {
			Log.d("main", "asset error: " + e);
			e.printStackTrace();
		}
		sp.setAdapter(new fontAdapter());
		sp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new Typeface is created from the file at the same position in font_list on
				// every selection.
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/"
						+ font_list[position]);
				tv_name.setTypeface(face);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	OnItemClickListener bubbleClick=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			try {
				// pos indexes b_list, which was listed from the same folder named by bubbleName,
				// so the click picks from the set shown in the grid.
				fl_Bubble.setBackgroundDrawable(new BitmapDrawable(BitmapCompression.decodeAsset(getAssets(), bubbleName+"/"+b_list[pos], null)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	OnSeekBarChangeListener seekbarListener=new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			// setTextSize(float) takes scaled pixels, so the progress value becomes the text size
			// directly, and a progress of 0 gives size 0.
			tv_name.setTextSize(progress);

		}
	};
	
	@Override
	public void onClick(View v) {
		fl_Bubble.setDrawingCacheEnabled(true);
		// The capture includes the background image and tv_name as currently drawn inside
		// fl_Bubble.
		bm_cache=Bitmap.createBitmap(fl_Bubble.getDrawingCache());
		fl_Bubble.setDrawingCacheEnabled(false);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the full current content of the edit field, so the whole label is replaced on every
		// edit.
		tv_name.setText(""+s);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Only the row position picks the folder, not the file name shown in that row. For
		// example, clicking the third row (pos 2) selects "bb2".
		bubbleName="bb"+pos;

		try {
			b_list = getAssets().list(bubbleName);
		} catch (IOException e) {
			Log.d("main", "Exce: " + e);
		}

		// A fresh grid adapter for the new folder replaces the old one, and the set's first image
		// becomes the preview.
		CustomFrameGridAdapter adapter = new CustomFrameGridAdapter(
				getApplicationContext(), b_list, bubbleName, 0x88FFFFFF);
		gv_bubbles.setAdapter(adapter);

		try {
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(BitmapCompression.decodeAsset(getAssets(), bubbleName+"/"+b_list[0], null)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spinner adapter over font_list. Each row shows a font's file name drawn in that font.
	 */
	class fontAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return font_list.length;
		}

		@Override
		public Object getItem(int position) {
			return font_list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Creating a textview showing the font name in its own typeface
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			Log.d("main", "fontAdapter");
			// A new row is built on every call without reusing convertView, and the typeface is
			// loaded from assets each time.
			LinearLayout ll = new LinearLayout(getApplicationContext());
			ll.setBackgroundColor(Color.BLACK);
			ll.setGravity(Gravity.CENTER);
			TextView tv = new TextView(CallOutEditorActivity.this);
			tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"
					+ font_list[pos]));
			tv.setText("" + font_list[pos]);
			tv.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 10 px margins above and below give each font row spacing inside its black container.
			lp.setMargins(0, 10, 0, 10);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv);
			return ll;
		}

		class holder {
			LinearLayout ll;
			TextView tv;
		}
	}
}
