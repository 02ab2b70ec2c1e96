/*
 * Shows the shared Utils.tempbitmap with speech bubbles layered over it. The open button starts
 * CallOutEditorActivity with request code 7. When that returns RESULT_OK, the bitmap it left in
 * its static bm_cache becomes a new SingleFingerView inside flContainer, stored at the same index
 * in viewsList and alphaList. The seek bar sets the background alpha of the bubble at selectedPos.
 * Apply hides every push handle, renders rlCapture back into Utils.tempbitmap and finishes with
 * RESULT_OK.
 */
package com.dortevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelvetra.BitmapUtils.Utils;
import com.example.fotoeditor.R;

import java.util.ArrayList;

public class CallOutActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	public static SeekBar opacity;
	/**
	 * Index into both viewsList and alphaList of the bubble the opacity bar acts on. It moves to
	 * the newest bubble each time one is added.
	 */
	public static int selectedPos;
	 RelativeLayout rlCapture;
	/**
	 * FrameLayout for adding views on layout
	 */
	FrameLayout flContainer;
 
	/**
	 * Entry i holds the opacity last saved for viewsList entry i. Both lists grow together in
	 * onActivityResult, and a new entry starts at 255.
	 */
	public static ArrayList<Integer> alphaList = new ArrayList<Integer>();

	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout);
		// the lists hold this screen's bubbles only, not those of an earlier one
		viewsList.clear();
		alphaList.clear();
		opacity = (SeekBar) findViewById(R.id.seekBar1);
		opacity.incrementProgressBy(1);
		opacity.setOnSeekBarChangeListener(this);
		/**
		 * Intialization of FrameLayout
		 */
		flContainer = (FrameLayout) findViewById(R.id.fl_container);
		rlCapture = (RelativeLayout) findViewById(R.id.rl_content);
		ImageView ivPic=(ImageView)findViewById(R.id.iv_pic);
		ivPic.setImageBitmap(Utils.tempbitmap);
		findViewById(R.id.btn_open).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CallOutActivity.this,
						CallOutEditorActivity.class), 7);
			}
		});
		
		findViewById(R.id.btn_apply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handles are hidden before the capture so none of them is drawn into the
				// resulting bitmap.
				for (SingleFingerView sfv : viewsList) {
					sfv.hidePushView();
				}
				// The drawing cache is enabled only for as long as it takes to copy the layout's
				// pixels into Utils.tempbitmap.
				rlCapture.setDrawingCacheEnabled(true);	
				Utils.tempbitmap=Bitmap.createBitmap(rlCapture.getDrawingCache());
				rlCapture.setDrawingCacheEnabled(false);				
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Below function working when we get results from CallOutEditorActivity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7) {
			if (resultCode == Activity.RESULT_OK) {
				LayoutInflater inflater = LayoutInflater.from(this);
				// adding View to FrameLayout
				FrameLayout frame = (FrameLayout) inflater.inflate(
						R.layout.raw_image_callout, flContainer);
				// Inflating with flContainer as root attaches the layout and returns flContainer
				// itself, so the bubble just added is its last child.
				SingleFingerView sfv = (SingleFingerView) frame
						.getChildAt(frame.getChildCount() - 1);
				// The tag equals the bubble's index in viewsList.
				sfv.setTag(viewsList.size());
				viewsList.add(sfv);
				sfv.setDrawable(new BitmapDrawable(
						CallOutEditorActivity.bm_cache));
				// For example, with two bubbles already present the new one is at index 2, and
				// selectedPos becomes 2.
				selectedPos = viewsList.size() - 1;
				/**
				 * Adding full opacity for the new view to the alphaList
				 */
				alphaList.add(255);
				/**
				 * Only the newly added view shows its push handle
				 */
				for (int i = 0; i < viewsList.size(); i++) {
					// Hiding all handles first, then showing the new one, leaves exactly one
					// visible handle.
					viewsList.get(i).hidePushView();
				}
				sfv.showPushView();
				/**
				 * Assigning null to clear cache
				 */
				CallOutEditorActivity.bm_cache = null;
			}
		}
		// Results with any other request code, or one that is not RESULT_OK, add nothing.
		super.onActivityResult(requestCode, resultCode, data);
	}
	ImageView curretnView;
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		/**
		 * Changing of Alpha property of the ImageView's background
		 */
		if(curretnView!=null)
		{
			Log.d("main", "Progress: " + progress);
			// The drawable's alpha takes the raw progress value, so the bar's range maps directly
			// onto 0 to 255 opacity.
			curretnView.getBackground().setAlpha(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(!viewsList.isEmpty()) {
			// The target bubble is fixed when a drag starts. Before any bubble exists, curretnView
			// stays null and progress changes do nothing.
			curretnView=viewsList.get(selectedPos).mView;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		/**
		 * Setting Opacity in our models arraylist
		 */
		if(!alphaList.isEmpty())
			alphaList.set(selectedPos, seekBar.getProgress());
	}
}
