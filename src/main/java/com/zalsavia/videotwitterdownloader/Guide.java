/*
 * Shows the guide_text string resource as one padded TextView inside a ScrollView, so a guide
 * longer than the screen can be scrolled; the activity keeps no state.
 */
package com.zalsavia.videotwitterdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/** How to use the app. */
public class Guide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(R.string.guide_text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
