package com.zalsavia.videotwitterdownloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Edits the download folder and the two notifications, in the preferences MainActivity reads. */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before loading the screen, so the settings go to the named file the rest of the app
		// reads.
		getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_appname));
		addPreferencesFromResource(R.xml.settings);
	}
}
