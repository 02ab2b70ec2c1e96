/*
 * Stand-in for the Android port of the JH Labs filters (androidjhlabs), which
 * no registry serves: it hands the work on to the com.jhlabs.image filter of
 * the same name, passing the ARGB pixels through a BufferedImage.
 */
package com.jabistudio.androidjhlabs.filter;

public class MotionBlurOp extends JhlabsFilter {

	public MotionBlurOp(float distance, float angle, float rotation, float zoom) {
		super(new com.jhlabs.image.MotionBlurOp(distance, angle, rotation, zoom));
	}

	/** The centre of rotation and zoom, as fractions of the width and height. */
	public void setCentre(float x, float y) {
		((com.jhlabs.image.MotionBlurOp) op).setCentreX(x);
		((com.jhlabs.image.MotionBlurOp) op).setCentreY(y);
	}
}
