/*
 * Runs the main editing screen around the shared bitmap Utils.tempbitmap. Each tool button starts
 * its matching tool activity. When a tool returns RESULT_OK, the screen only reloads
 * Utils.tempbitmap, so results pass back through that static field. The text button lays a
 * DrawText overlay over the picture; typing, the font list and the add and remove buttons edit
 * that overlay. Apply draws the overlay into a copy of the picture and stores it back. Done
 * returns RESULT_OK to the caller.
 */
package com.pelvetra.editorpack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortevan.CallOutActivity;
import com.example.constant.DisplayScreen;
import com.example.fotoeditor.BlurFilterActivity;
import com.example.fotoeditor.ColorFilterActivity;
import com.example.fotoeditor.PaperFilterActivity;
import com.example.fotoeditor.R;
import com.example.shapemask.ShapeMaskActivity;
import com.pelvetra.BitmapUtils.Utils;
import com.pelvetra.canvastext.DrawText;
import com.pelvetra.canvastext.fontlistAdapter;
import com.quanorel.DrawActivity;
import com.velnovo.BokehActivity;

import crop.customViews.PaintAndCropActivity;

public class ImageEditorActivity extends Activity implements OnClickListener {

	public static int mainheight;

	ImageView iv;
	FrameLayout fl_main;
	View ll_text;
	DrawText drawText;

	/**
	 * This array is parallel to tools: button toolBtns[i] opens tools[i], so both arrays must keep
	 * the same length and order.
	 */
	int[] toolBtns = { R.id.blur_btn, R.id.color_btn, R.id.paper_btn,
			R.id.shape_btn, R.id.bokeh_btn, R.id.draw_btn, R.id.crop_btn,
			R.id.callout_btn };
	Class<?>[] tools = { BlurFilterActivity.class, ColorFilterActivity.class,
			PaperFilterActivity.class, ShapeMaskActivity.class,
			BokehActivity.class, DrawActivity.class,
			PaintAndCropActivity.class, CallOutActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_editor);

		DisplayScreen ds = new DisplayScreen(this);
		Utils.width = ds.getWidth();
		Utils.height = ds.getHight();

		iv = (ImageView) findViewById(R.id.iv_main);
		iv.setImageBitmap(Utils.tempbitmap);
		ll_text = findViewById(R.id.ll_text);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		// The height is read in a posted runnable because the frame has no measured height until
		// layout has run.
		fl_main.post(new Runnable() {

			@Override
			public void run() {
				mainheight = fl_main.getHeight();
			}
		});

		for (int id : toolBtns) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.text_btn).setOnClickListener(this);
		findViewById(R.id.done_btn).setOnClickListener(this);
		findViewById(R.id.add_text_btn).setOnClickListener(this);
		findViewById(R.id.remove_text_btn).setOnClickListener(this);
		findViewById(R.id.apply_text_btn).setOnClickListener(this);

		((EditText) findViewById(R.id.et_text)).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit sends the whole current text to the overlay, not just the changed
				// characters.
				drawText.setTypeText(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ListView lvFont = (ListView) findViewById(R.id.lv_font);
		lvFont.setAdapter(new fontlistAdapter(this));
		lvFont.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawText.setTextTypeface(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		for (int i = 0; i < toolBtns.length; i++) {
			if (id == toolBtns[i]) {
				// The index i serves as the request code. onActivityResult does not look at it.
				startActivityForResult(new Intent(this, tools[i]), i);
			}
		}
		if (id == R.id.text_btn) {
			// the text view lies over the picture, with its size
			fl_main.removeView(drawText);
			// The previous overlay is removed first, so pressing the text button again replaces
			// the overlay instead of stacking another one.
			drawText = new DrawText(this);
			fl_main.addView(drawText, new FrameLayout.LayoutParams(iv.getWidth(), iv.getHeight(), Gravity.CENTER));
			ll_text.setVisibility(View.VISIBLE);
		} else if (id == R.id.add_text_btn) {
			drawText.addText();
		} else if (id == R.id.remove_text_btn) {
			drawText.removeText();
		} else if (id == R.id.apply_text_btn) {
			drawText.refreshViewForDraw();
			Bitmap bm = Utils.tempbitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(bm);
			// The canvas is scaled from overlay size to bitmap size. For example, a 1000x800
			// bitmap under a 500x400 overlay gives a scale of 2 on each axis, so the text lands on
			// the same spot in the full-size picture.
			c.scale((float) bm.getWidth() / drawText.getWidth(), (float) bm.getHeight() / drawText.getHeight());
			drawText.draw(c);
			// The result is stored back in the shared field so later tools and getFrameBitmap see
			// the text.
			Utils.tempbitmap = bm;
			iv.setImageBitmap(bm);
			fl_main.removeView(drawText);
			ll_text.setVisibility(View.INVISIBLE);
		} else if (id == R.id.done_btn) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed tool leaves the displayed picture unchanged.
		if (resultCode == RESULT_OK) {
			iv.setImageBitmap(Utils.tempbitmap);
		}
	}

	public static Bitmap getFrameBitmap() {
		return Utils.tempbitmap;
	}
}
