package com.zalsavia.videotwitterdownloader;

import android.net.Uri;

/** The third-party download page that lists a tweet's video files. */
public class ThirdPartSupportTwitter {

	/** The page's address, before the encoded tweet link. */
	public static String base = "https://savedeo.com/download?url=";

	public static String savedeo(String tweetUrl) {
		// Encoded so that the tweet link's own ? and & stay inside the url parameter.
		return base + Uri.encode(tweetUrl);
	}
}
