/*
 * Shows a lookup's result as a list dialog and downloads the chosen address through the system
 * DownloadManager. The arguments carry the text under desc and up to three address lists. download
 * reads the folder and notification settings from the app's shared preferences. It records each
 * enqueued id in MainActivity.downloadid, which the queue screen reads.
 */
package com.zalsavia.videotwitterdownloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;

/** Lists a lookup's text and files; choosing a file downloads it into the download folder. */
public class newDownloadDialog extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final ArrayList<String> files = new ArrayList<String>();
		// The lists are joined in this order, so the images come first, then the videos, then the
		// playlists. A missing list is skipped; with all three absent the dialog has no items.
		for (String list : new String[]{"imagelist", "videolist", "m3u8list"}) {
			if (args.getStringArrayList(list) != null) files.addAll(args.getStringArrayList(list));
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("desc"))
				.setItems(files.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index, and it matches files because the items
						// array was built from that same list.
						download(getActivity(), files.get(which));
					}
				})
				.create();
	}

	static void download(Context context, String address) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getString(R.string.pref_appname), Context.MODE_PRIVATE);
		// The file is named after the address's last path segment, e.g. liftoff.mp4 for
		// .../1280x720/liftoff.mp4.
		String name = Uri.parse(address).getLastPathSegment();
		// The destination is that name inside the saved folder, with "" as the folder when none is
		// saved. Notifications default to true, so completion notifications show until the setting
		// is turned off.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(address))
				.setTitle(name)
				.setDestinationUri(Uri.fromFile(new File(
						preferences.getString(context.getString(R.string.pref_dir), ""), name)))
				.setNotificationVisibility(preferences.getBoolean(
						context.getString(R.string.pref_notificationdownloader), true)
						? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
						: DownloadManager.Request.VISIBILITY_HIDDEN);
		// enqueue returns the download's id, and storing it here is what lets the queue screen
		// find this download.
		MainActivity.downloadid.add(
				((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request));
		Toast.makeText(context, "Download started: " + name, Toast.LENGTH_SHORT).show();
	}
}
