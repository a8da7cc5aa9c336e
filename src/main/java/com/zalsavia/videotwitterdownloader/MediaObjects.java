/*
 * Holds one tweet's text and two address lists that start empty. Callers fill the lists in place
 * through the getters, which return the fields themselves, so additions made through them are
 * kept.
 */
package com.zalsavia.videotwitterdownloader;

import java.util.ArrayList;

/** One tweet's text, image addresses and video addresses. */
public class MediaObjects {

	private final String text;
	private final ArrayList<String> imagelist = new ArrayList<String>();
	private final ArrayList<String> videolist = new ArrayList<String>();

	public MediaObjects(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	public ArrayList<String> getVideolist() {
		return videolist;
	}
}
