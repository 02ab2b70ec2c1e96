package crop.customViews;

import android.content.Context;
import android.view.View;

// SKELETON: to be written (issue 7)
public class DrawWithUndoRedoView extends View {

	public DrawWithUndoRedoView(Context context) {
		super(context);
	}

	public void setBrushSize(int size) {
	}

	public void setEraserSize(int size) {
	}

	public void setColor(int color) {
	}

	public void setMode(int mode) {
	}

	public void onClickUndo() {
	}

	public void onClickRedo() {
	}

	public void setRectF() {
	}
}
