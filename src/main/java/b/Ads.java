package b;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Ads {

	/** The interstitial's ad unit. */
	public static String interstitialUnit = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Shared by every banner size; unlike the interstitial unit, it cannot be reassigned.
	 */
	private static final String BANNER = "ca-app-pub-0000000000000000/2222222222";

	public static void addBanner(Activity activity, LinearLayout layout) {
		// Defaults to the standard banner size.
		addBanner(activity, layout, AdSize.BANNER);
	}

	/** Adds a banner of that size to the layout and asks for its ad. */
	public static void addBanner(Activity activity, LinearLayout layout, AdSize size) {
		AdView adView = new AdView(activity);
		adView.setAdSize(size);
		adView.setAdUnitId(BANNER);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
