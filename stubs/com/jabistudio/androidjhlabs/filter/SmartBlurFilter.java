/*
 * Stand-in for the Android port of the JH Labs filters (androidjhlabs), which
 * no registry serves: it hands the work on to the com.jhlabs.image filter of
 * the same name, passing the ARGB pixels through a BufferedImage.
 */
package com.jabistudio.androidjhlabs.filter;

public class SmartBlurFilter extends JhlabsFilter {

	public SmartBlurFilter() {
		super(new com.jhlabs.image.SmartBlurFilter());
	}

	public void setRadius(int radius) {
		((com.jhlabs.image.SmartBlurFilter) op).setRadius(radius);
	}

	public void setThreshold(int threshold) {
		((com.jhlabs.image.SmartBlurFilter) op).setThreshold(threshold);
	}
}
