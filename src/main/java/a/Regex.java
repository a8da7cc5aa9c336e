package a;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

	/** Group 1 of every match of regex in text, in order. */
	public static ArrayList<String> allMatches(String text, String regex) {
		ArrayList<String> found = new ArrayList<String>();
		// The regex needs a capturing group, or group(1) throws on the first match.
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) found.add(matcher.group(1));
		return found;
	}
}
