package com.example.fotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

// SKELETON: to be written (issue 5)
public class TestInverseDrawingView extends ImageView {

	public boolean isInverse;
	public int paintAlpha = 255;

	public TestInverseDrawingView(Context context) {
		super(context);
	}

	public void setBitmaps(Bitmap original, Bitmap effect) {
	}

	public void inversePaint() {
	}

	public void setBrushSize(int size) {
	}

	public void setHardnessSize(int hardness) {
	}

	public void updatePaintAlpha() {
	}

	public void onClickUndo() {
	}

	public void onClickRedo() {
	}
}
