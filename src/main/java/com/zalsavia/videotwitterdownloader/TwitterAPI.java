/*
 * Fetches one tweet as JSON from the statuses/show endpoint under the api address and turns it
 * into a single MediaObjects. The result holds the full text, one image address per media item and
 * every mp4 variant's address. Because api is static and public, tests point it at another server
 * before a lookup. getTweetId gives the id that twitter needs.
 */
package com.zalsavia.videotwitterdownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a tweet's text and media from Twitter's API (v1.1). */
public class TwitterAPI {

	/** The API's address. */
	public static String api = "https://api.twitter.com/1.1/";

	/** The numeric id after "/status/" in a tweet link, "" when there is none. */
	public static String getTweetId(String url) {
		// For a link ending in /launchnews/status/1003 group 1 is 1003, and a link without
		// /status/ followed by digits gives "".
		return a.Util.firstMatch(url, "/status/(\\d+)");
	}

	/** The tweet's media; throws on any failure. */
	public ArrayList<MediaObjects> twitter(String id) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				api + "statuses/show.json?id=" + id + "&tweet_mode=extended").openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200 ends the lookup with an IOException; the finally block
			// still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			JSONObject tweet = new JSONObject(
					new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			MediaObjects media = new MediaObjects(tweet.optString("full_text"));
			JSONObject entities = tweet.optJSONObject("extended_entities");
			// A tweet without extended_entities gets an empty array, so the result still carries
			// the text with both lists empty.
			JSONArray items = entities == null ? new JSONArray() : entities.getJSONArray("media");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				media.getImagelist().add(item.getString("media_url_https"));
				JSONObject video = item.optJSONObject("video_info");
				// Only variants whose content_type is video/mp4 are kept, in the order the API
				// lists them.
				JSONArray variants = video == null ? new JSONArray() : video.getJSONArray("variants");
				for (int v = 0; v < variants.length(); v++) {
					if ("video/mp4".equals(variants.getJSONObject(v).optString("content_type"))) {
						media.getVideolist().add(variants.getJSONObject(v).getString("url"));
					}
				}
			}
			ArrayList<MediaObjects> result = new ArrayList<MediaObjects>();
			result.add(media);
			return result;
		} finally {
			connection.disconnect();
		}
	}
}
