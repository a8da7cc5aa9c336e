package com.zalsavia.videotwitterdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.TweetServer;

/**
 * Starts the app under Robolectric, its host here, against the stand-in web server, looks up the
 * link given as -Dlink and prints what the download dialog lists, or the toast that came instead.
 * Not a test: run it with mvn -q test -Dtest=StartApp -Dlink=... (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Static so that one server serves every test in the run.
	 */
	static TweetServer server;

	/** Starts the stand-in once and points the app's service addresses at it. */
	static TweetServer serve(int port) throws Exception {
		// Later calls reuse the first server and ignore port. The store property chooses the data
		// file.
		if (server == null) server = new TweetServer(port, System.getProperty("store", "stubs/tweets.json"));
		// Set again on every call, undoing any address a test changed.
		TwitterAPI.api = server.base + "/1.1/";
		ThirdPartSupportTwitter.base = server.base + "/savedeo.com/download?url=";
		return server;
	}

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Every lookup in the tests begins 3 s of clock after launch.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		return activity;
	}

	/** Types the link, presses Show and waits for the lookup's end. */
	static Bundle show(MainActivity activity, String link) throws InterruptedException {
		((EditText) activity.findViewById(R.id.webeditor)).setText(link);
		activity.findViewById(R.id.btnshow).performClick();
		return result(activity);
	}

	/** The download dialog's arguments, or null when a toast came instead. */
	static Bundle result(MainActivity activity) throws InterruptedException {
		// Waits up to 20 s of wall-clock time, idling the main looper every 20 ms so posted
		// results are delivered.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("fragment_info");
			// The dialog is checked before the toast, so a result wins when both have appeared.
			if (dialog != null) return dialog.getArguments();
			if (ShadowToast.getLatestToast() != null) return null;
		}
		throw new AssertionError("the lookup did not end");
	}

	@Test
	public void run() throws Exception {
		// The port comes from -Dport, defaulting to 8765. -Dapi can point the lookup at another
		// API address.
		serve(Integer.getInteger("port", 8765));
		if (System.getProperty("api") != null) TwitterAPI.api = System.getProperty("api");
		Bundle result = show(start(), System.getProperty("link", ""));
		if (result == null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		} else {
			System.out.println("Text: " + result.getString("desc"));
			System.out.println("Images: " + result.getStringArrayList("imagelist"));
			System.out.println("Videos: " + result.getStringArrayList("videolist"));
			System.out.println("Playlists: " + result.getStringArrayList("m3u8list"));
		}
		// Stopped here because run is the only caller that owns the server's whole lifetime.
		server.stop();
	}
}
