package com.pelvetra.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;

import com.pelvetra.BitmapUtils.Utils;

/**
 * Text box that is moved by dragging its body and resized by dragging the handle at its
 * bottom-right corner.
 */
public class DragableMultilineTextObject {
	/*
	 *  this will be used as an offset from the x and y when rendering the
	 *  draggable text
	 */
	int text_x= 0;
	int text_y = 0;

	int dx = 0;
	int dy = 0;
	Context ctx;
	/*
	 *  our paint object which will paint the text onto the canvas
	 */
	float textSize= 40.0f;
	TextPaint mTextPaint = null;
	Paint transparentPaint;
	/*
	 *  This will be used to determine if the touch was on the text
	 *  or the canvas
	 */
	Rect tempRect = new Rect();
	Rect textRect = new Rect();
	boolean isTextTouched = false;
	int Width;
	int Height;
	String typeString = "Type...";
	int txtColor = Color.BLACK;
	int scaleX=1;
	int scaleY=1;
	boolean moveflag = true;
	int twidth = 0;
	int theight = 0;
	boolean isActionMove=false;
	Rect r;
	boolean isRectTouch=false;
	int rX;
	int rY;
	Path path;
	public void setTextSize(float size) {
		this.textSize = size;
		mTextPaint.setTextSize(textSize);

	}

	public void setTextColor(int txtcolor) {
		mTextPaint.setColor(txtcolor);

	}
	public void setTextTypeface(int position) {
		mTextPaint.setTypeface(Utils.FileStreamTypeface(ctx, position));

	}



	/*
	 make sure you send the size in this contructor of the canvas that you are writing the
	 text to. the draw function makes some assumptions about wrapping the text and needs to
	 know the max size
	 */
	public DragableMultilineTextObject(Context cxt,int w,int h) {
		this.ctx = cxt;
		// w is also the wrap width on every draw. The text starts with its top-left corner at the
		// centre.
		Width = w;
		Height = h;
		mTextPaint = new TextPaint();
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(txtColor);

		transparentPaint = new Paint();
		transparentPaint.setColor(Color.YELLOW);
		transparentPaint.setStyle(Paint.Style.STROKE);
		transparentPaint.setStrokeWidth(5);

		text_x = Width/2;

		text_y = Height/2;

	}

	/*
	 this will be used to draw your text
	 */

	public void draw(Canvas c) {
		DynamicLayout mTextLayout = null;
		if (mTextPaint != null) {

			mTextLayout = new DynamicLayout(typeString, mTextPaint,
					Width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
					true);

			c.save();

			c.translate(text_x, text_y);
			mTextLayout.draw(c);

			twidth = (int)Layout.getDesiredWidth(typeString, mTextPaint)+text_x;
			theight  = mTextLayout.getHeight()+text_y;

			// The touch bounds are rebuilt on each draw with 5 px padding. grab() therefore sees
			// where the text was last drawn, and the bounds are empty before the first draw.
			tempRect.set(text_x-5,text_y-5,twidth+5,theight+5);
			c.restore();
		}
	}


	/**drawing on canvas**/

	public void drawRect(Canvas c){
		RectF rf =  new RectF(tempRect);
		c.drawRoundRect(rf,10, 10, transparentPaint);
		// The handle is only assigned here, so drawRect must run before handleTouch receives its
		// first ACTION_DOWN.
		r = new Rect(twidth-30,theight-30,twidth+20,theight+20);
		Paint p = new Paint();
		p.setColor(Color.RED);
		c.drawRect(r, p);

	}
	/*
	 *  determine if we have grabed the text or not
	 */

	public boolean grab(int touchX,int touchY){

		boolean flag;
		// While the handle is held, every point counts as a grab, so resizing keeps working when
		// the finger leaves the box.
		if(isRectTouch){
			Log.i("isTouch",""+isRectTouch);
			flag =true;
		}else {
			if(tempRect.contains(touchX, touchY)){
				flag =true;
			}else {
				flag =false;
			}

		}

		return flag;
	}

	/**
	 * handle your touch event on your view
	 */
	public void handleTouch(MotionEvent m){
		int eventX = (int) m.getX();
		int eventY = (int)m.getY();
		switch(m.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(r.contains(eventX,eventY)){//if touch event on rectangle
				isRectTouch=true;
				Log.i("isTouch1",""+isRectTouch);
				rX=eventX;
				rY=eventY;
			}else{
				isRectTouch =false;
				Log.i("isTouch2",""+isRectTouch);
			}
			if(grab(eventX,eventY)){//Touch event on text view

				// Keep the finger's offset from the text corner so the text does not jump to the
				// touch point.
				dx = (int) m.getX()-text_x;
				dy = (int) m.getY()-text_y;
				isTextTouched = true;

			}else{
				isTextTouched = false;

			}
			break;
		case MotionEvent.ACTION_UP:
			if(isTextTouched){

				isActionMove =false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if(isRectTouch){
				// Each move event changes the size by a fixed 2.2, whatever the distance moved.
				// Right or down is checked first, so a move right and up grows the text.
				if(eventX>rX || eventY>rY){//conditions to increase text size
					setTextSize(textSize+2.2f);
					rX=eventX;
					rY=eventY;
					Log.i("isTouch3",""+isRectTouch);

				}else if(eventX<rX || eventY<rY){//conditions to decrease text size
					// The size never drops below 2.2.
					setTextSize(Math.max(textSize-2.2f, 2.2f));
					rX=eventX;
					rY=eventY;
					Log.i("isTouch4",""+isRectTouch);
				}
			}else if(isTextTouched){//Move text view on touch
				isActionMove =true;

				text_x = (int) (m.getX()-dx);
				text_y = (int) (m.getY()-dy);
			}


			break;


		}

	}
}
