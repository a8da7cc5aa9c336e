/*
 * Starts MainActivity once and checks three things: startup creates the download folder named by
 * the foldername resource and saves its path, the example text shows, and Back with the drawer
 * open closes the drawer without finishing the activity.
 */
package com.zalsavia.videotwitterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsMakesTheFolderAndBackClosesTheDrawer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences preferences = activity.getSharedPreferences(
				activity.getString(R.string.pref_appname), 0);
		File folder = new File(preferences.getString(activity.getString(R.string.pref_dir), ""));
		assertTrue(folder.isDirectory());
		assertEquals(activity.getString(R.string.foldername), folder.getName());
		assertTrue(((TextView) activity.findViewById(R.id.example)).getText().toString().startsWith("Example:"));

		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// Passing false opens the drawer without animation, so it is fully open before Back.
		drawer.openDrawer(GravityCompat.START, false);
		activity.onBackPressed();
		// The drawer closes with an animation. Ten steps of 100 ms on the main looper, each
		// followed by computeScroll, drive the slide to its end before the check.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			drawer.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		// Because the activity is not finishing, the drawer used up the Back press.
		assertFalse(activity.isFinishing());
	}
}
