/*
 * Stand-in for the Android port of the JH Labs filters (androidjhlabs), which
 * no registry serves: it hands the work on to the com.jhlabs.image filter of
 * the same name, passing the ARGB pixels through a BufferedImage.
 */
package com.jabistudio.androidjhlabs.filter;

public class GaussianFilter extends JhlabsFilter {

	public GaussianFilter(float radius) {
		super(new com.jhlabs.image.GaussianFilter(radius));
	}
}
