/*
 * Holds a list of draggable text objects, draws each one, and draws a frame and resize handle only
 * around the selected one. Touches go from the last-added object down; the first that grabs the
 * point becomes selected and gets the event. The text, color and typeface setters change only the
 * selected object and then redraw.
 */
package com.pelvetra.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawText extends View{
	
	public ArrayList<DragableMultilineTextObject> text_objects;
	DragableMultilineTextObject selectedTextObject = null;

	int SelectedTextObjectNo = -1;
	public String edval="";
	Context context;
	
	public DrawText(Context context) {
		super(context);
		this.context = context;
		text_objects = new ArrayList<DragableMultilineTextObject>();
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		edval = "";

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (DragableMultilineTextObject t : text_objects) {
			t.draw(canvas);	
			if(t==selectedTextObject){

				t.drawRect(canvas);
			}
		}

	}
		

	/**
	 * New objects take the view's current width and height, so calling this before layout gives
	 * them zero size; the new object becomes selected.
	 */
	public void addText() {

		DragableMultilineTextObject object = new DragableMultilineTextObject(context,getWidth(),getHeight());

		this.text_objects.add(object);
		int count = text_objects.size() - 1;
		selectedTextObject = text_objects.get(count);
		SelectedTextObjectNo = count;
		postInvalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {


		int eventX = (int) event.getX();
		int eventY = (int) event.getY();
		int pos = text_objects.size();
		// Objects that miss the point still get the event so their own touch flags reset, and each
		// miss clears the selection, so only a grabbing object is left selected.
		for(int i=pos-1;i>=0;i--){
			DragableMultilineTextObject object = text_objects.get(i);
			if(object.grab(eventX, eventY)){
				selectedTextObject = object;

				SelectedTextObjectNo = i;

				edval = selectedTextObject.typeString;

				object.handleTouch(event);


				break;
			}else{
				object.handleTouch(event);
				selectedTextObject = null;
				SelectedTextObjectNo = -1;

			}
		}

		invalidate();
		return true;
	}

	public void setTypeText(String txt) {

		if (selectedTextObject != null) {

			selectedTextObject.typeString = txt;
		}
		this.postInvalidate();

	}
	
	public void setTextColor(int txtcolor) {

		if (selectedTextObject != null) {
			selectedTextObject.setTextColor(txtcolor);

		}
		
		invalidate();

	}

	public void setTextTypeface(int position) {

		if (selectedTextObject != null) {
			selectedTextObject.setTextTypeface(position);

		}
		invalidate();

	}
	
	public void removeText() {

		// Removal goes by index, so this index must still match where the selected object sits in
		// the list.
		if (SelectedTextObjectNo != -1) {
			text_objects.remove(SelectedTextObjectNo);
		}
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		postInvalidate();
	}
	public void refreshViewForDraw() {
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		postInvalidate();
	}
}
