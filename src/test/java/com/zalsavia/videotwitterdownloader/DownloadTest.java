/*
 * Checks the download path under Robolectric. A lookup against the local TweetServer opens the
 * dialog. Choosing an item enqueues a DownloadManager request, whose address, destination and
 * notification visibility are read back, and the queue screen then lists the queued files. A
 * second test puts a file into the download folder and checks that the folder screen lists and
 * opens it. Both tests read the folder path that starting MainActivity saves in the app's
 * preferences.
 */
package com.zalsavia.videotwitterdownloader;

import static com.zalsavia.videotwitterdownloader.StartApp.show;
import static com.zalsavia.videotwitterdownloader.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.TweetServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The larger mp4 of tweet 1003. The tweet's one thumbnail is item 0, so this mp4 is dialog
	 * item 1.
	 */
	private static final String VIDEO = "https://video.twimg.com/ext_tw_video/1003/pu/vid/1280x720/liftoff.mp4";

	/** Looks up the video tweet and chooses one of its files (the thumbnail, then the mp4s) in the dialog. */
	private static DownloadManager.Request choose(TweetServer server, int file) throws Exception {
		// Each call starts a fresh MainActivity, but downloadid is static and keeps its ids across
		// calls.
		MainActivity activity = start();
		show(activity, server.base + "/launchnews/status/1003");
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_info");
		shadowOf((AlertDialog) dialog.getDialog()).clickOnItem(file);
		// The last id in the list is the one this click just enqueued.
		long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
		return shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class)).getRequest(id);
	}

	static SharedPreferences preferences() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE);
	}

	@Test
	public void aChosenVideoDownloadsIntoTheFolderAndShowsInTheQueue() throws Exception {
		TweetServer server = StartApp.serve(0);
		// downloadid is static, so ids left by earlier tests would add rows to the queue and throw
		// off the count of 2 below.
		MainActivity.downloadid.clear();
		ShadowDownloadManager.ShadowRequest request = shadowOf(choose(server, 1));
		SharedPreferences preferences = preferences();
		// The keys are written here as literals and must equal the pref_dir and
		// pref_notificationdownloader resources the app reads.
		File folder = new File(preferences.getString("pref_dir", ""));
		assertEquals(Uri.parse(VIDEO), request.getUri());
		// download names the file after the address's last segment, which puts liftoff.mp4 in the
		// saved folder.
		assertEquals(Uri.fromFile(new File(folder, "liftoff.mp4")), request.getDestination());
		assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());

		// commit writes synchronously, so the next choose already sees notifications turned off;
		// its item 0 is the thumbnail.
		preferences.edit().putBoolean("pref_notificationdownloader", false).commit();
		assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(choose(server, 0)).getNotificationVisibility());

		ListView queue = (ListView) ((ViewGroup) Robolectric.buildActivity(queue.class).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		// One row for each of the two downloads enqueued in this test, mp4 and then jpg. Neither
		// has run, so both read Pending.
		assertEquals(2, queue.getAdapter().getCount());
		assertEquals("liftoff.mp4\nPending", queue.getAdapter().getItem(0));
		assertEquals("liftoff.jpg\nPending", queue.getAdapter().getItem(1));
	}

	@Test
	public void myVideosListsTheFolderAndOpensAFile() throws Exception {
		start();
		File folder = new File(preferences().getString("pref_dir", ""));
		new File(folder, "clip.mp4").createNewFile();
		recyclerview screen = Robolectric.buildActivity(recyclerview.class).setup().get();
		RecyclerView list = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The RecyclerView creates and binds rows only after measure and layout, so without these
		// steps getChildAt(0) would have no row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("clip.mp4", ((TextView) list.getChildAt(0)).getText().toString());
		// The click runs the listener set in onBindViewHolder, which calls open and starts a VIEW
		// intent.
		list.getChildAt(0).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The type comes from the .mp4 extension, and the data is a FileProvider content URI
		// rather than a file URI.
		assertEquals("video/mp4", open.getType());
		assertEquals("content", open.getData().getScheme());
	}
}
