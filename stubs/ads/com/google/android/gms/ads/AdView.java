// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members
// this app calls. It never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it takes its place in the layout and shows nothing. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Unlike the SDK, which throws when ad size or unit id is unset, this stub checks nothing.
	 */
	public void loadAd(AdRequest request) {
	}
}
