/*
 * Stand-in for the Android port of the JH Labs filters (androidjhlabs), which
 * no registry serves: it hands the work on to the com.jhlabs.image filter of
 * the same name, passing the ARGB pixels through a BufferedImage.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

abstract class JhlabsFilter {

	final BufferedImageOp op;

	JhlabsFilter(BufferedImageOp op) {
		this.op = op;
	}

	public int[] filter(int[] argb, int width, int height) {
		BufferedImage src = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		src.setRGB(0, 0, width, height, argb, 0, width);
		return op.filter(src, null).getRGB(0, 0, width, height, null, 0, width);
	}
}
