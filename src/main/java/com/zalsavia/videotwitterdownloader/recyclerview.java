/*
 * Shows the files of the download folder saved in the app's preferences, newest first, and opens a
 * tapped file in another app through a FileProvider content URI. The files array is read and
 * sorted once in onCreate. The adapter and the click listeners both index into that array, so
 * files added later appear only when the screen is created again.
 */
package com.zalsavia.videotwitterdownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** The files in the download folder, newest first; tapping one opens it. */
public class recyclerview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File[] found = new File(getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE)
				.getString(getString(R.string.pref_dir), "")).listFiles();
		// listFiles returns null when the path is not a readable directory, for instance with no
		// folder saved; the empty array then gives an empty list.
		final File[] files = found == null ? new File[0] : found;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b before a sorts in descending order, so files modified at 200 and 100
				// come out with 200 first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// ViewHolder is abstract, hence the empty anonymous subclass; each row is the
				// single TextView of simple_list_item_1.
				return new RecyclerView.ViewHolder(getLayoutInflater().inflate(
						android.R.layout.simple_list_item_1, parent, false)) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
				((TextView) holder.itemView).setText(files[position].getName());
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(files[position]);
					}
				});
			}

			@Override
			public int getItemCount() {
				return files.length;
			}
		});
		setContentView(list);
	}

	private void open(File file) {
		String name = file.getName();
		// The extension is the text after the last dot, lower-cased, so CLIP.MP4 gives mp4 and
		// then video/mp4. With no dot, lastIndexOf gives -1 and the whole name is used.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		// getUriForFile needs a FileProvider declared under the package name plus .files. The read
		// grant lets the receiving app open the content URI.
		startActivity(new Intent(Intent.ACTION_VIEW)
				.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", file), type)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
	}
}
