// Stand-in for the web services the lookup reads (Twitter's API, its tweet and player pages, the
// third-party download page, and the playlists they name), which cannot be reached here. A small
// local web server: every answer is built from a store of tweets in a JSON file (stubs/tweets.json).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TweetServer {

	private final HttpServer server;
	private final JSONArray store;
	public final String base;

	/** Serves the store on 127.0.0.1 at that port (0: any free one). */
	public TweetServer(int port, String storeFile) throws IOException, JSONException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		store = new JSONArray(new String(Files.readAllBytes(Paths.get(storeFile)), StandardCharsets.UTF_8)
				.replace("{base}", base));
		server.createContext("/", this::answer);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
		String body = null, type = "text/html";
		try {
			Matcher m;
			// Any request to this path is answered without checking authentication, unlike
			// Twitter's v1.1 API, which refuses requests that carry no OAuth credentials; query
			// parameters other than id are ignored here.
			if (path.equals("/1.1/statuses/show.json") && (m = find(query, "id=(\\d+)")) != null) {
				body = api(tweet(m.group(1))).toString();
				type = "application/json";
			} else if (path.contains("savedeo.com") && (m = find(
					URLDecoder.decode(query, "UTF-8"), "/status/(\\d+)")) != null) {
				body = thirdParty(tweet(m.group(1)));
			} else if ((m = find(path, "^/i/videos/tweet/(\\d+)$")) != null) {
				body = player(tweet(m.group(1)));
			} else if ((m = find(path, "^/(pl|vmap)/(\\d+)\\.(m3u8|xml)$")) != null) {
				JSONArray lines = tweet(m.group(2)).getJSONArray(m.group(1).equals("pl") ? "playlist" : "vmap");
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < lines.length(); i++) text.append(lines.getString(i)).append('\n');
				body = text.toString();
				type = m.group(1).equals("pl") ? "application/x-mpegURL" : "text/xml";
			} else if ((m = find(path, "^/[^/]+/status/(\\d+)$")) != null) {
				body = page(tweet(m.group(1)));
			}
		} catch (JSONException e) {
			body = null;
		}
		byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Matcher find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
		return m.find() ? m : null;
	}

	/** The stored tweet of that id; an unknown one throws, and is answered with a 404. */
	private JSONObject tweet(String id) throws JSONException {
		for (int i = 0; i < store.length(); i++) {
			if (store.getJSONObject(i).getString("id").equals(id)) return store.getJSONObject(i);
		}
		throw new JSONException("no tweet " + id);
	}

	/** The mp4 files of a tweet: its video's, or its GIF's. */
	private static JSONArray mp4s(JSONObject tweet) {
		JSONArray mp4 = tweet.optJSONArray("mp4");
		if (mp4 == null) mp4 = new JSONArray();
		if (tweet.has("gif")) mp4.put("https://video.twimg.com/tweet_video/" + tweet.optString("gif") + ".mp4");
		return mp4;
	}

	private String thumb(JSONObject tweet) {
		return tweet.has("gif") ? "https://pbs.twimg.com/tweet_video_thumb/" + tweet.optString("gif") + ".jpg"
				: tweet.optString("thumb");
	}

	private JSONObject api(JSONObject tweet) throws JSONException {
		JSONArray media = new JSONArray();
		JSONArray photos = tweet.optJSONArray("photos");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			media.put(new JSONObject().put("type", "photo").put("media_url_https", photos.getString(i)));
		}
		if (!thumb(tweet).isEmpty()) {
			JSONArray variants = new JSONArray();
			JSONArray mp4 = mp4s(tweet);
			for (int i = 0; i < mp4.length(); i++) {
				variants.put(new JSONObject().put("content_type", "video/mp4").put("url", mp4.getString(i)));
			}
			if (tweet.has("playlist")) {
				variants.put(new JSONObject().put("content_type", "application/x-mpegURL")
						.put("url", base + "/pl/" + tweet.getString("id") + ".m3u8"));
			}
			media.put(new JSONObject().put("type", tweet.has("gif") ? "animated_gif" : "video")
					.put("media_url_https", thumb(tweet)).put("video_info", new JSONObject().put("variants", variants)));
		}
		// The answer carries only id_str, full_text and the media entities, and full_text is
		// always sent, whereas Twitter's v1.1 API sends full_text only when the request asks for
		// tweet_mode=extended and otherwise returns a possibly shortened text field.
		JSONObject answer = new JSONObject().put("id_str", tweet.getString("id")).put("full_text", tweet.optString("text"));
		return media.length() == 0 ? answer : answer.put("extended_entities", new JSONObject().put("media", media));
	}

	private String page(JSONObject tweet) {
		boolean video = tweet.has("mp4") || tweet.has("playlist") || tweet.has("vmap");
		StringBuilder html = new StringBuilder("<html><head>\n")
				.append(meta("og:type", video ? "video" : "article"))
				.append(meta("og:description", tweet.optString("text")));
		JSONArray photos = tweet.optJSONArray("photos");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			html.append(meta("og:image", photos.optString(i) + ":large"));
		}
		if (!thumb(tweet).isEmpty()) html.append(meta("og:image", thumb(tweet)));
		if (video) html.append(meta("og:video:url", base + "/i/videos/tweet/" + tweet.optString("id")));
		return html.append("</head><body><p class=\"tweet-text\">").append(escape(tweet.optString("text")))
				.append("</p></body></html>\n").toString();
	}

	private String player(JSONObject tweet) throws JSONException {
		JSONObject config = new JSONObject();
		if (tweet.has("mp4")) config.put("video_url", tweet.getJSONArray("mp4").getString(0));
		else if (tweet.has("playlist")) config.put("video_url", base + "/pl/" + tweet.getString("id") + ".m3u8");
		if (tweet.has("vmap")) config.put("vmap_url", base + "/vmap/" + tweet.getString("id") + ".xml");
		return "<html><body><div id=\"playerContainer\" data-config=\"" + escape(config.toString())
				+ "\"></div></body></html>\n";
	}

	private static String thirdParty(JSONObject tweet) {
		StringBuilder html = new StringBuilder("<html><body>\n");
		JSONArray mp4 = mp4s(tweet);
		for (int i = 0; i < mp4.length(); i++) {
			html.append("<a href=\"").append(escape(mp4.optString(i))).append("\" download>Download</a>\n");
		}
		return html.append("</body></html>\n").toString();
	}

	private static String meta(String property, String content) {
		return "<meta property=\"" + property + "\" content=\"" + escape(content) + "\">\n";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
