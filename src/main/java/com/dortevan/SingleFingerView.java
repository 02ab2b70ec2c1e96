package com.dortevan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A bubble that one finger moves; its push handle turns and scales it about its centre.
 */
public class SingleFingerView extends FrameLayout implements OnTouchListener {

	ImageView mView;
	ImageView mPushView;
	float offX, offY, startAngle, startDist, startRotation, startScale;

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = new ImageView(context);
		addView(mView);
		mPushView = new ImageView(context);
		mPushView.setImageResource(android.R.drawable.ic_menu_rotate);
		addView(mPushView, new LayoutParams(30, 30, Gravity.RIGHT | Gravity.BOTTOM));
		mView.setOnTouchListener(this);
		mPushView.setOnTouchListener(this);
	}

	public void setDrawable(Drawable drawable) {
		mView.setBackgroundDrawable(drawable);
	}

	public void showPushView() {
		mPushView.setVisibility(View.VISIBLE);
	}

	public void hidePushView() {
		mPushView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**
		 * Finger position from the centre of this view, in the parent's coordinates
		 */
		int[] loc = new int[2];
		((View) getParent()).getLocationOnScreen(loc);
		float dx = event.getRawX() - loc[0] - getX() - getWidth() / 2f;
		float dy = event.getRawY() - loc[1] - getY() - getHeight() / 2f;
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		float dist = (float) Math.hypot(dx, dy);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			select();
			offX = getX() - event.getRawX();
			offY = getY() - event.getRawY();
			startAngle = angle;
			startDist = dist;
			startRotation = getRotation();
			startScale = getScaleX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (v == mPushView) {
				setRotation(startRotation + angle - startAngle);
				setScaleX(startScale * dist / startDist);
				setScaleY(getScaleX());
			} else {
				setX(event.getRawX() + offX);
				setY(event.getRawY() + offY);
			}
			break;
		}
		return true;
	}

	/**
	 * Makes this view the selected one and shows its opacity on the bar
	 */
	void select() {
		CallOutActivity.selectedPos = (Integer) getTag();
		for (SingleFingerView sfv : CallOutActivity.viewsList) {
			sfv.hidePushView();
		}
		showPushView();
		// the bar's change must land on this view, not on the one tracked before
		((CallOutActivity) getContext()).curretnView = mView;
		CallOutActivity.opacity.setProgress(CallOutActivity.alphaList
				.get(CallOutActivity.selectedPos));
	}
}
