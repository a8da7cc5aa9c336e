package a;

import java.util.ArrayList;

public class Links {

	/** The link without surrounding white space. */
	public static String trim(String link) {
		// Splitting on \n and trimming each line also drops a trailing \r, so CRLF playlists give
		// the same entries.
		return link.trim();
	}

	public static String origin(String protocol, String host) {
		return protocol + "://" + host;
	}

	/** A playlist's entries: each non-blank line that is not a #tag. */
	public static ArrayList<String> playlistEntries(String playlist) {
		ArrayList<String> entries = new ArrayList<String>();
		for (String line : playlist.split("\n")) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) entries.add(line);
		}
		return entries;
	}
}
