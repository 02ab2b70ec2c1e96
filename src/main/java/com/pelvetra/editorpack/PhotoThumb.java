/*
 * Builds preview thumbnails from one source bitmap for the colour and paper choices. Each call
 * returns a new bitmap and leaves thumb itself unchanged.
 */
package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.utils.BitmapUtils;
import com.pelvetra.BitmapUtils.BitmapCompression;
import com.pelvetra.BitmapUtils.Utils;

public class PhotoThumb {

	Context context;
	Bitmap thumb;
	BitmapUtils bitmapUtils = new BitmapUtils();

	public PhotoThumb(Context context, Bitmap thumb) {
		this.context = context;
		this.thumb = thumb;
	}

	/** The thumb tinted with Utils.mColors[i]. */
	public Bitmap getPaperColorThumb(int i) {
		return bitmapUtils.mergeBitmapColorEffect(thumb, Utils.mColors[i]);
	}

	/** The thumb merged with paper Utils.mPaperResId[i]. */
	public Bitmap getPaperSketchThumb(int i) {
		int w = thumb.getWidth();
		int h = thumb.getHeight();
		Bitmap paper = BitmapCompression.decodeSampledBitmapFromResource(
				context.getResources(), Utils.mPaperResId[i], w, h);
		// The paper is scaled to exactly the thumb's size because the multiply draw at 0,0 only
		// covers the paper's own extent.
		return bitmapUtils.mergeBitmapEffect(thumb, Bitmap.createScaledBitmap(paper, w, h, false));
	}
}
