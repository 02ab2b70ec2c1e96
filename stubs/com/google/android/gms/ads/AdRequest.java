/*
 * Stand-in for the Google Mobile Ads SDK, which this build cannot have: it
 * reaches no ad service and never loads an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
