// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members
// this app calls. It never fills an ad.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Width and height are dropped here, while the SDK's AdSize keeps them.
	 */
	public AdSize(int width, int height) {
	}
}
