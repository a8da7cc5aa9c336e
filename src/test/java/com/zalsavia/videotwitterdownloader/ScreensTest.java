/*
 * Checks the screens MainActivity reaches: a settings change taking effect at the next start, a
 * link shared from another app being looked up, and each drawer and toolbar item starting the
 * screen or intent it names. Settings are written through SettingsActivity into the same shared
 * preferences MainActivity reads. A shared link reaches MainActivity through the static
 * sharedFile.url.
 */
package com.zalsavia.videotwitterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	@SuppressWarnings("deprecation")
	public void aSettingChangedTakesEffectAtTheNextStart() {
		MainActivity first = StartApp.start();
		NotificationManager notifications = first.getSystemService(NotificationManager.class);
		// With default settings the first start posts no notification and adds one banner to
		// admob_ads.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(1, ((LinearLayout) first.findViewById(R.id.admob_ads)).getChildCount());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_notification))).setChecked(true);
		StartApp.start();
		assertEquals(1, shadowOf(notifications).size());
		// The posted notification's title is the app name.
		assertEquals(first.getString(R.string.app_name),
				shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
	}

	@Test
	public void aSharedLinkIsLookedUp() throws Exception {
		String link = StartApp.serve(0).base + "/spacestation/status/1001";
		// The shared text has words before the link, so the lookup must find the link inside the
		// text.
		sharedFile shared = Robolectric.buildActivity(sharedFile.class, new Intent(Intent.ACTION_SEND)
				.setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this " + link)).setup().get();
		// sharedFile stores the text in url, starts MainActivity and finishes. Building
		// MainActivity from that started intent runs the lookup.
		Intent next = shadowOf(shared).getNextStartedActivity();
		assertTrue(shared.isFinishing());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(2, StartApp.result(activity).getStringArrayList("imagelist").size());
		// url is expected to be "" again once MainActivity has used it.
		assertEquals("", sharedFile.url);
	}

	@Test
	public void theDrawerAndToolbarItemsStartWhatTheySay() {
		MainActivity activity = StartApp.start();
		Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
		// items and screens are parallel arrays, so index i of items must start the class at index
		// i of screens.
		int[] items = {R.id.queue, R.id.guide, R.id.myvideo, R.id.settings};
		Class<?>[] screens = {queue.class, Guide.class, recyclerview.class, SettingsActivity.class};
		for (int i = 0; i < items.length; i++) {
			activity.onNavigationItemSelected(drawer.findItem(items[i]));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each started screen is also built from its intent, to show that it starts without
			// error.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
		}

		// Share this app opens a chooser around a SEND intent whose text contains the package
		// name.
		activity.onNavigationItemSelected(drawer.findItem(R.id.sharethisapp));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

		// The go item opens the app of that package. It is not installed here, so openApp falls
		// back to the market details intent, read back from the application.
		shadowOf(activity).clickMenuItem(R.id.go);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.twitter.android", store.getDataString());
	}
}
