/*
 * Drives MainActivity's lookup with links to the local TweetServer and checks the dialog arguments
 * that come back. It covers the API path for a video tweet and the page paths used with api
 * pointed elsewhere. It also covers a second lookup in the same activity, the toasts for no link
 * or no media, and the Paste button. Each test starts a fresh activity and reads the outcome
 * through show or result, which return null when a toast came instead.
 */
package com.zalsavia.videotwitterdownloader;

import static com.zalsavia.videotwitterdownloader.StartApp.result;
import static com.zalsavia.videotwitterdownloader.StartApp.show;
import static com.zalsavia.videotwitterdownloader.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.TweetServer;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	private static final String LAUNCH = "https://video.twimg.com/ext_tw_video/1003/pu/vid/";
	private TweetServer server;

	@Before
	public void serve() throws Exception {
		// serve resets TwitterAPI.api and the third-party base on every call, so a test that
		// repoints api does not affect the next one.
		server = StartApp.serve(0);
	}

	@Test
	public void theApiGivesTheVideoTweetsMp4sAndText() throws Exception {
		Bundle result = show(start(), server.base + "/launchnews/status/1003");
		// Both mp4 variants of tweet 1003 arrive in the API's order, 1280x720 before 640x360.
		assertEquals(Arrays.asList(LAUNCH + "1280x720/liftoff.mp4", LAUNCH + "640x360/liftoff.mp4"),
				result.getStringArrayList("videolist"));
		assertEquals("Liftoff! Watch the launch", result.getString("desc"));
	}

	@Test
	public void withTheApiDownThePagesGiveEveryKindOfMedia() throws Exception {
		// With api repointed to /down/, the results below come from the page paths rather than
		// statuses/show.
		TwitterAPI.api = server.base + "/down/";
		Bundle photos = show(start(), server.base + "/spacestation/status/1001");
		assertEquals(Arrays.asList("https://pbs.twimg.com/media/SunriseA.jpg", "https://pbs.twimg.com/media/SunriseB.jpg"),
				photos.getStringArrayList("imagelist"));
		assertEquals("Two photos of the sunrise from orbit", photos.getString("desc"));

		assertEquals(Arrays.asList("https://pbs.twimg.com/tweet_video/CatLoop.mp4"),
				show(start(), server.base + "/catloops/status/1002").getStringArrayList("videolist"));

		MainActivity typed = start();
		EditText editor = typed.findViewById(R.id.webeditor);
		// The link has spaces around it and is sent with the editor's Go action instead of the
		// Show button. Only the first mp4 is expected on this path.
		editor.setText(" " + server.base + "/launchnews/status/1003 ");
		editor.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals(Arrays.asList(LAUNCH + "1280x720/liftoff.mp4"), result(typed).getStringArrayList("videolist"));

		assertEquals(Arrays.asList("http://127.0.0.1/ext_tw_video/1004/pu/pl/320x180/stream.m3u8",
						server.base + "/ext_tw_video/1004/pu/pl/640x360/stream.m3u8"),
				show(start(), server.base + "/livestream/status/1004").getStringArrayList("m3u8list"));
	}

	@Test
	public void aSecondLookupOffersOnlyItsOwnTweetsMedia() throws Exception {
		MainActivity activity = start();
		assertEquals(Arrays.asList("https://pbs.twimg.com/ext_tw_video_thumb/1006/pu/img/adbreak.jpg"),
				show(activity, server.base + "/adbreaks/status/1006").getStringArrayList("imagelist"));
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_info")).dismiss();
		// Moves the clock 3 s, as start() does after setup, before the second lookup in the same
		// activity. That lookup must list only tweet 1004's two playlists.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		assertEquals(2, show(activity, server.base + "/livestream/status/1004").getStringArrayList("m3u8list").size());
	}

	@Test
	public void noLinkOrNoMediaGivesAToast() throws Exception {
		// Text without a tweet link gives the check-URL toast and no dialog. Tweet 1005 has no
		// media and gives the no-result toast.
		assertNull(show(start(), "no link here"));
		assertEquals("Please Check your URL if Correct ?.", ShadowToast.getTextOfLatestToast());
		// result returns null as soon as any toast exists, so without this reset the second lookup
		// would end at once on the first toast.
		ShadowToast.reset();
		assertNull(show(start(), server.base + "/quietwords/status/1005"));
		assertEquals("There is No result to show. please try Other Link!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pasteLooksUpTheClipboardsLink() throws Exception {
		MainActivity activity = start();
		String link = server.base + "/spacestation/status/1001";
		// The clip has a leading space and a trailing newline, and the editor is expected to show
		// the link without them.
		activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", " " + link + "\n"));
		activity.findViewById(R.id.paste).performClick();
		assertEquals(2, result(activity).getStringArrayList("imagelist").size());
		assertEquals(link, ((EditText) activity.findViewById(R.id.webeditor)).getText().toString());
	}
}
