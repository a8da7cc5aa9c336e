/*
 * Lists the downloads whose ids MainActivity.downloadid holds, one row per download showing its
 * title and a state line. The ListView is made once in onCreate, but the rows are queried and the
 * adapter rebuilt in every onResume. Returning to the screen therefore shows the current state.
 */
package com.zalsavia.videotwitterdownloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The downloads started from this app, each with its file name and state. */
public class queue extends Activity {

	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setContentView(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<String> rows = new ArrayList<String>();
		// With no ids the DownloadManager query is skipped and the list stays empty.
		if (!MainActivity.downloadid.isEmpty()) {
			long[] ids = new long[MainActivity.downloadid.size()];
			for (int i = 0; i < ids.length; i++) ids[i] = MainActivity.downloadid.get(i);
			Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE))
					.query(new DownloadManager.Query().setFilterById(ids));
			while (cursor.moveToNext()) {
				// Each row is the title, a newline, then the state, e.g. liftoff.mp4\nPending.
				rows.add(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE))
						+ "\n" + state(cursor));
			}
			cursor.close();
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Maps COLUMN_STATUS to a label. A running download also shows the bytes received so far, and
	 * any status not listed, such as pending, reads Pending.
	 */
	private static String state(Cursor cursor) {
		switch (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
			case DownloadManager.STATUS_RUNNING:
				return "Running: " + cursor.getLong(cursor.getColumnIndexOrThrow(
						DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) + " bytes";
			case DownloadManager.STATUS_SUCCESSFUL:
				return "Done";
			case DownloadManager.STATUS_FAILED:
				return "Failed";
			case DownloadManager.STATUS_PAUSED:
				return "Paused";
			default:
				return "Pending";
		}
	}
}
