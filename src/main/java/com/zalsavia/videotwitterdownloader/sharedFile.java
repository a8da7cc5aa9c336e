package com.zalsavia.videotwitterdownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Receives a link shared as text; MainActivity looks it up. */
public class sharedFile extends Activity {

	/** The shared text that waits for MainActivity, "" when none. */
	public static String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Only plain-text shares are taken. Anything else still opens MainActivity and leaves url
		// unchanged.
		if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())
				&& intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
			url = intent.getStringExtra(Intent.EXTRA_TEXT);
		}
		// The link reaches MainActivity through the static url, not through this intent.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
