package com.dortevan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

// SKELETON: to be written (issue 8)
public class SingleFingerView extends FrameLayout {

	ImageView mView;

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = new ImageView(context);
		addView(mView);
	}

	public void setDrawable(Drawable drawable) {
		mView.setBackgroundDrawable(drawable);
	}

	public void showPushView() {
	}

	public void hidePushView() {
	}
}
