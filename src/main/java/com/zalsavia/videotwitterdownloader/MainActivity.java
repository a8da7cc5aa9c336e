/*
 * Turns a pasted or shared post link into lists of image, mp4 and m3u8 URLs, then hands them to a
 * download dialog. twitterapi clears the shared fields, checks and normalizes the link, and starts
 * TweetLookupTask, which tries TwitterAPI by tweet id. When that yields no video, readyToAsync
 * starts a scraping chain: FetchTweetTask reads og meta tags, FetchVideoConfigTask reads the
 * page's data-config, and FetchSavedeoTask, FetchVmapTask, FetchM3u8Task or vine() follow
 * depending on what each page held. The stages pass data only through fields such as html, url,
 * url2 and the three lists. Each chain ends by calling mDialogAdvance while the activity is
 * started; otherwise it sets mDialog, and onResume replays the call later.
 */
package com.zalsavia.videotwitterdownloader;

import a.Links;
import a.Regex;
import a.Util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import b.Ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Activity and drawer listener. Its fields are the only channel between the chained AsyncTasks.
 * Every onPostExecute runs on the main thread and reads what the previous stage left in html, url2
 * and the lists, so the order in which tasks start is the order in which those fields are written.
 */
public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * html holds the body of the most recent fetch. Each onPostExecute overwrites it before
	 * parsing, so vine() reads the page that FetchVideoConfigTask just stored. desc and thumbnail
	 * are cleared in twitterapi and filled by whichever stage finds them.
	 */
	private String html = "", desc = "", thumbnail = "";
	/**
	 * url is the user's link after trimming and normalization in twitterapi. url2 is the next URL
	 * in the chain and is reused by each stage: the og:video URL, the vine embed URL, or the
	 * result of ThirdPartSupportTwitter.savedeo. FetchVideoConfigTask checks url2 for "vine.co" to
	 * choose vine().
	 */
	private String url = "", url2 = "";
	ProgressDialog prgDialog;
	static InterstitialAd mInterstitialAd;
	/**
	 * active follows onStart/onStop. mDialog records that a chain finished while the activity was
	 * stopped, so the dialog is shown on the next onResume instead of during a stopped state.
	 */
	boolean active = false, mDialog = false;
	TextView example;
	/**
	 * Set by FetchVideoConfigTask when data-config carries a vmap_url. FetchSavedeoTask reads it
	 * as its first fallback, and twitterapi clears it for each new lookup.
	 */
	String vmap_url = "";

	/**
	 * The three result lists are cleared by twitterapi, filled or replaced by the tasks, and
	 * filtered into new lists by mDialogAdvance before they go into the dialog arguments.
	 */
	ArrayList<String> videolist = new ArrayList<String>();
	ArrayList<String> imagelist = new ArrayList<String>();
	ArrayList<String> m3u8list = new ArrayList<String>();
	/**
	 * Holds what TwitterAPI.twitter returned in TweetLookupTask. Only the last element's lists and
	 * text are copied into the fields.
	 */
	ArrayList<MediaObjects> obj = new ArrayList<MediaObjects>();
	/**
	 * videoTester is scratch space for the first https line of a vmap response and for the vine
	 * video URL. m3u8host is the protocol-and-host prefix for relative playlist entries. m3u8video
	 * holds a non-mp4 video_url from data-config and is set to null at the start of each lookup.
	 */
	String videoTester = "",m3u8host,m3u8video;

	public static ArrayList<Long> downloadid = new ArrayList<Long>();

	/**
	 * Each completion point increments counter only while it differs from 5. Starting at 3, two
	 * completions take it to 5, and every later check then leaves it at 5.
	 */
	static int counter = 5;

	/**
	 * For each entry containing "jpg:", the part before the first "jpg:" is kept and "jpg" is
	 * appended again, so ".../abc.jpg:large" becomes ".../abc.jpg". The list passed in is changed
	 * in place and then returned.
	 */
	private ArrayList<String> re_correctImages(ArrayList<String> list){
		for(int i=0;i<list.size();i++){
			if(list.get(i).contains("jpg:")){
				list.set(i,list.get(i).split("jpg:")[0]+"jpg");
			}
		}
		return list;
	}

	/**
	 * Builds a fresh AdRequest and loads it into the current static interstitial. onCreate calls
	 * it once, and the close listener calls it again after each ad is dismissed.
	 */
	private void requestNewInterstitial() {
		final AdRequest adRequest = new AdRequest.Builder()
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Called from the onAdLoaded listener of the first interstitial created in onCreate. Nothing
	 * is shown while the ad is still loading.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Final stage of every lookup chain. It merges the thumbnail into the images, keeps only
	 * usable http links, and closes the progress dialog. It then opens newDownloadDialog with the
	 * three lists and desc, or shows a toast when all three lists are empty.
	 */
	void mDialogAdvance(){

		// The thumbnail found during scraping joins the image list here. It is added
		// only when it is not already present, so the same URL is never listed twice.
		if(!imagelist.contains(thumbnail)) imagelist.add(thumbnail);

		// removeAll with a list holding null and "" drops every occurrence of either value. An
		// empty thumbnail that was added above is removed here, so it never reaches the dialog.
		imagelist.removeAll(Arrays.asList(null, ""));
		videolist.removeAll(Arrays.asList(null, ""));
		m3u8list.removeAll(Arrays.asList(null, ""));
		ArrayList<String> list = new ArrayList<String>();
		if (imagelist.size() > 0) {
			for (int i = 0; i < imagelist.size(); i++) {
				// Only entries starting with "http" are kept, compared in lower case. Each kept
				// image is also passed through Util.unescapeHtml before being stored. The lists are
				// rebuilt rather than changed in place.
				if(imagelist.get(i).toLowerCase().startsWith("http")) {
					list.add(Util.unescapeHtml(imagelist.get(i)));
				}
			}
		}
		imagelist = list;
		list = new ArrayList<String>();
		for (int i = 0; i < videolist.size(); i++) {
			if(videolist.get(i).toLowerCase().startsWith("http")) {
				list.add(videolist.get(i));
			}
		}
		videolist = list;
		list = new ArrayList<String>();
		for (int i = 0; i < m3u8list.size(); i++) {
			if(m3u8list.get(i).toLowerCase().startsWith("http")) {
				list.add(m3u8list.get(i));
			}
		}
		m3u8list = list;
		// The progress dialog may already be closed, for example when this runs from onResume
		// after an earlier dismissal, so it is dismissed only while it is showing.
		if (prgDialog != null  && prgDialog.isShowing()) {
			prgDialog.dismiss();
			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);
		}

		if (videolist.size() > 0 || imagelist.size() > 0 || m3u8list.size() > 0) {

			FragmentManager fm = getSupportFragmentManager();
			newDownloadDialog exampleDialog = new newDownloadDialog();
			Bundle args = new Bundle();
			// Images pass through re_correctImages here, after the http filter. Suffixes such as
			// ":large" are therefore stripped only from entries that survived the filter.
			args.putStringArrayList("imagelist", re_correctImages(imagelist));
			args.putStringArrayList("videolist", videolist);
			args.putStringArrayList("m3u8list", m3u8list);
			// desc is cut to its first 200 characters and the field keeps that shortened value. A
			// 250-character text is passed as characters 0 to 199.
			if(desc.length()>200) desc = desc.substring(0,200);
			args.putString("desc", desc);
			exampleDialog.setArguments(args);

			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);

			// If the first show throws, an empty transaction is committed with state loss allowed
			// and show is tried once more. A second failure ends with a toast instead of a crash.
			try {
				exampleDialog.show(fm, "fragment_info");
			} catch (Exception e) {
				try {
					fm.beginTransaction().commitAllowingStateLoss();
					exampleDialog.show(fm, "fragment_info");
				} catch (Exception ee) {
					final AdRequest adRequest1 = new AdRequest.Builder()
							.build();
					mInterstitialAd.loadAd(adRequest1);

					Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
				}
			}

		} else {
			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);

			Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();

		}


}


	/**
	 * An open navigation drawer is closed first. Back reaches the default handling only when the
	 * drawer is already closed.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The first interstitial uses the unit id from resources and shows itself as soon as it
		// loads. mInterstitialAd is static and is replaced further down in this method, so later
		// calls reach the second instance.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

		final AdRequest adRequest0 = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest0);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}
		});

		try {

			// Picks one of two banner layouts at random. The 280x150 size is used only when the
			// width in dp from Util.pxToDp, minus 70, is still at least 280. Any exception falls
			// back to the default banner.
			switch (new Random().nextInt(2)){
				case 0:
					Ads.addBanner(this, findViewById(R.id.admob_ads));
					break;
				case 1:
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					float dpWidth = Util.pxToDp(displayMetrics.widthPixels, this) - 70;
					if (dpWidth >= 280) {
						Ads.addBanner(this, findViewById(R.id.admob_ads), new AdSize(280, 150));
					} else {
						Ads.addBanner(this, findViewById(R.id.admob_ads));
					}
					break;
				default:
					break;
			}

		} catch (Exception e) {
			try {
				Ads.addBanner(this, findViewById(R.id.admob_ads));
			} catch (Exception ex) {
				ex.getStackTrace();
			}
		}

		// Preferences live in a private file named by the pref_appname resource. They control the
		// first-run setup below and the notification at the end of this method.
		SharedPreferences sharedPreferences = getSharedPreferences(
				getResources().getString(R.string.pref_appname), MODE_PRIVATE);

		// The key is spelled "isFistTime" exactly as stored. Changing the spelling would make
		// existing installs run the first-run block again.
		if (sharedPreferences.getBoolean("isFistTime", true)) {
			String foldername = getResources().getString(R.string.foldername);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The download folder is created only on API 23 and above. mkdir creates a single
			// directory level, and pref_dir is stored only if building the path raised no
			// exception.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {

					String path = Environment.getExternalStorageDirectory() + File.separator
							+ foldername;
					if (!new File(path).exists()){
						new File(path).mkdir();
					}

					editor.putString(getResources().getString(R.string.pref_dir), path);
				} catch (Exception e) {

					e.getMessage();
				}
			}

			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);
			// First run stores pref_notification as false. Because apply updates the in-memory
			// preferences at once, the notification check near the end of this method already
			// reads false on that same launch.
			editor.putBoolean("isFistTime", false);
			editor.putBoolean(getResources().getString(R.string.pref_notification), false);
			editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
			editor.apply();

		}

		example = findViewById(R.id.example);
		// API 24 and above use the two-argument Html.fromHtml with the legacy mode. Older versions
		// use the single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			example.setText(Html.fromHtml(
					"<b><font>Example:</font></b>"
							+ " " + "https://twitter.com/XXX/status/XXXXXXX", Html.FROM_HTML_MODE_LEGACY));
		} else {

			example.setText(Html.fromHtml("<b><font>Example:</font></b>"
					+ " " + "https://twitter.com/XXX/status/XXXXXXX"));
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// A second interstitial replaces the first in the static field and uses
		// Ads.interstitialUnit. Its listener loads a new ad each time one is closed, while the
		// first instance's auto-show listener stays attached only to the object being replaced.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Ads.interstitialUnit);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				final AdRequest adRequest1 = new AdRequest.Builder()
						.build();
				mInterstitialAd.loadAd(adRequest1);
			}
		});
		// Starts the first load for the replacement interstitial. Later loadAd calls across this
		// class all go to this object.
		requestNewInterstitial();

		textField = findViewById(R.id.webeditor);
		paste = findViewById(R.id.paste);
		btnshow = findViewById(R.id.btnshow);
		// The progress dialog cannot be dismissed by the user. It closes only in mDialogAdvance or
		// when twitterapi rejects the URL.
		prgDialog = new ProgressDialog(this);
		prgDialog.setCancelable(false);

		// sharedFile.url is a static hand-off for a link shared into the app. It is cleared after
		// the lookup starts so that the same check in onResume does not start it twice. Any
		// exception here is swallowed.
		try {
			if (!sharedFile.url.isEmpty()) {
				textField.setText(Links.trim(sharedFile.url));
				url = textField.getText().toString();
				prgDialog.setMessage("Loading...");
				prgDialog.show();
				twitterapi();
				sharedFile.url = "";
			}
		} catch (Exception e) {
			e.getStackTrace();
		}

		// Returning false leaves the default editor-action handling in place. This path has no
		// click debounce, and the text box keeps the untrimmed text while url gets the trimmed
		// value.
		textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (!v.getText().toString().isEmpty()) {
					url = Links.trim(v.getText().toString());
					prgDialog.setMessage("Loading...");
					prgDialog.show();
					twitterapi();
				}
				return false;
			}
		});

		paste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The paste and show buttons share mLastClickTime, giving one 2000 ms window for
				// both. A tap at 1000 ms and another at 2500 ms elapsed time differ by 1500, so
				// the second tap is ignored.
				if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// The clipboard text is trimmed before it is shown, so url is read back from the
				// field already in trimmed form.
				textField.setText(Links.trim(Util.clipboardText(MainActivity.this)));
				url = textField.getText().toString();
				prgDialog.setMessage("Loading...");
				prgDialog.show();
				twitterapi();

				final AdRequest adRequest0 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest0);
			}
		});

		btnshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				url = Links.trim(textField.getText().toString());
				prgDialog.setMessage("Loading...");
				prgDialog.show();
				twitterapi();

				final AdRequest adRequest0 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest0);
			}
		});

		// The default of true applies only while the key is missing. First run stores false before
		// this check is reached.
		if (sharedPreferences.getBoolean(getResources().getString(R.string.pref_notification), true)) {
			try {
				Util.postNotification(getResources().getString(R.string.app_name),
						"Click here to start download video!", R.mipmap.ic_launcher,
						this, MainActivity.class);
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	private long mLastClickTime = 0;
	EditText textField;
	Button paste;
	Button btnshow;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Each drawer item starts an activity or external intent. The drawer is closed afterwards,
	 * except after quit, where finish and System.exit(0) end the process before the closing lines
	 * run.
	 */
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.queue) {

			startActivity(new Intent(this, queue.class));

		} else if (id == R.id.guide) {

			startActivity(new Intent(this, Guide.class));

		} else if (id == R.id.myvideo) {

			startActivity(new Intent(this, recyclerview.class));

		} else if (id == R.id.settings) {

			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);

			startActivity(new Intent(this, SettingsActivity.class));

			final AdRequest adRequest1 = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest1);

		} else if (id == R.id.rateus) {

			Intent i = new Intent(Intent.ACTION_VIEW);
			// Builds a store link from this app's own package name. No fallback is set up if no
			// activity handles the market scheme.
			i.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(i);

			final AdRequest adRequest1 = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest1);

			Toast.makeText(this, "We are happy to here from you, Give us 5 star", Toast.LENGTH_SHORT).show();


			final AdRequest adRequest2 = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest2);

		} else if (id == R.id.sharethisapp) {

			Util.share("best downloader for #androidapps #twitter \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n", this);

			final AdRequest adRequest1 = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest1);

		} else if (id == R.id.moreapp) {

			// The market-scheme search is tried first. When no activity can handle it, the same
			// publisher search opens as a web URL.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:"
								+ getResources().getString(R.string.developer))));

				final AdRequest adRequest1 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest1);

			} catch (ActivityNotFoundException msg) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/search?q=pub:"
								+ getResources().getString(R.string.developer))));

				final AdRequest adRequest2 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest2);

			}

		} else if (id == R.id.feedback) {

			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				// Opens a mail composer with the package name, URI-encoded, as the subject. Any
				// failure to start it is swallowed.
				intent.setData(Uri.parse("mailto:feedback@mail.example?subject=" + Uri.encode(getPackageName())));
				startActivity(intent);

				final AdRequest adRequest1 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest1);

			} catch (Exception e) {
				e.getStackTrace();
			}

			final AdRequest adRequest2 = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest2);

		} else if (id == R.id.privacy) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://privacy.example/privacy"));

				final AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);

				startActivity(intent);

				final AdRequest adRequest2 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest2);

			} catch (Exception e) {
				e.getStackTrace();
			}
		} else if (id == R.id.quit) {

			final AdRequest adRequest1 = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest1);

			// System.exit stops the process right after finish, so the drawer-closing and ad lines
			// after this chain are not reached for this item.
			finish();
			System.exit(0);
		}
		((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

		final AdRequest adRequest1 = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest1);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// The "go" action opens the package passed to Util.openApp. Any other item goes to the
		// superclass, whose result is returned.
		switch (item.getItemId()) {
			case R.id.go:
				Util.openApp("com.twitter.android", getApplicationContext());
				break;
			default:
				flag = super.onOptionsItemSelected(item);
				break;
		}

		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * A link shared while the app was already running is picked up here. Unlike onCreate, this
	 * path starts twitterapi without showing the progress dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (!sharedFile.url.isEmpty()) {
				textField.setText(Links.trim(sharedFile.url));
				url = textField.getText().toString();
				twitterapi();
				sharedFile.url = "";
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		// onStart has already set active by the time onResume runs, so a chain that finished while
		// the activity was stopped gets its dialog shown on return.
		if (active && mDialog) {
			mDialog = false;
			mDialogAdvance();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		active = false;
	}



	/**
	 * First scraping stage. It takes the URL, the method and a body, fetches the page as a desktop
	 * browser would, and reads og meta tags to decide which stage comes next.
	 */
	private class FetchTweetTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The StrictMode policy is set on the worker thread that runs doInBackground and
			// allows network and disk access there.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			StringBuilder sb = new StringBuilder("");
			String URLString = params[0];
			try {
				URL url = new URL(URLString);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url
						.openConnection();
				httpUrlConnection.setRequestMethod(params[1].toUpperCase());
				// A fixed desktop-browser User-Agent is sent so the server returns its desktop
				// HTML, which the og-tag patterns below are written to match.
				httpUrlConnection
						.setRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setInstanceFollowRedirects(true);
				HttpURLConnection.setFollowRedirects(true);
				// getResponseCode sends the request. For a 301, 302 or 303, a single manual hop to
				// the Location header is made with 5500 ms timeouts. A redirect chain longer than
				// that is not followed further by this code.
				int statusCode = httpUrlConnection.getResponseCode();
				if ((statusCode != HttpURLConnection.HTTP_OK)
						&& ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
						|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM) || (statusCode == HttpURLConnection.HTTP_SEE_OTHER))) {
					String location = httpUrlConnection
							.getHeaderField("Location");

					httpUrlConnection.disconnect();
					httpUrlConnection = (HttpURLConnection) new URL(location)
							.openConnection();
					httpUrlConnection
							.setRequestMethod(params[1].toUpperCase());
					httpUrlConnection.setReadTimeout(5500);
					httpUrlConnection.setConnectTimeout(5500);
					httpUrlConnection
							.setRequestProperty(
									"User-Agent",
									"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");

					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setInstanceFollowRedirects(true);
					HttpURLConnection.setFollowRedirects(true);
				}

				// The method name is compared in lower case. POST writes params[2] as raw bytes
				// and joins the response lines with no separator, while GET keeps each line
				// followed by "\n".
				if (params[1].toLowerCase().equals("post")) {

					try {

						httpUrlConnection.setDoOutput(true);
						DataOutputStream wr = new DataOutputStream(
								httpUrlConnection.getOutputStream());
						wr.writeBytes(params[2]);

						wr.flush();
						wr.close();

						BufferedReader rd = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));

						String line;
						while ((line = rd.readLine()) != null) {
							sb.append(line);
						}
						rd.close();
					} catch (Exception ex) {
						// A failure while writing or reading returns an empty body. The finally
						// block still disconnects the connection.
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}

				} else {
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						reader.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			html = result;

			// og_type picks the video path, and vine captures the id from an expanded vine.co link
			// in the page when there is one.
			String og_type = Util.firstMatch(html,
					"property=\"og:type\" content=\"([^\"]+)\""), vine = Util.firstMatch(html,
					"data-expanded-url=\".+?://vine.co/v/([^\"\\?]+)\"");

			desc = Util.firstMatch(html, "property=\"og:description\" content=\"([^\"]+)\"");

			// imagelist is replaced by every og:image value on the page, dropping anything
			// TweetLookupTask left in it.
			imagelist = Regex.allMatches(html,
					"property=\"og:image\" content=\"([^\"]+)\"");

			// The video path runs only when the page declares og:type video and no video URL has
			// been collected yet.
			if (og_type.equals("video") && videolist.size() == 0) {
				url2 = Util.firstMatch(html, "property=\"og:video:url\" content=\"([^\"]+)\"");
				if (active) {
					prgDialog.setMessage("in Progress ...");

					final AdRequest adRequest2 = new AdRequest.Builder()
							.build();
					mInterstitialAd.loadAd(adRequest2);
				}

				// The config task is started before thumbnail is set. Both run on the main thread,
				// so that task's onPostExecute cannot run until this method returns, and by then
				// thumbnail is already filled.
				new FetchVideoConfigTask().execute(url2, "get", "");

				final AdRequest adRequest3 = new AdRequest.Builder()
						.build();
				mInterstitialAd.loadAd(adRequest3);

				thumbnail = Util.unescapeHtml(Util.firstMatch(html, "property=\"og:image\" content=\"([^\"]+)\""));
			} else {

				// thumbnail is reset to "" in twitterapi and only set later in this method. So on a
				// fresh lookup, the vine branch is taken only when thumbnail already holds a
				// "profile_images" URL.
				if (!vine.isEmpty() && thumbnail.contains("profile_images")) {
					if (active) {
						prgDialog.setMessage("in Progress ...");

						final AdRequest adRequest2 = new AdRequest.Builder()
								.build();
						mInterstitialAd.loadAd(adRequest2);
					}
					// pieces of the vine embed page url, joined around the vine id
					ArrayList<String> list = new ArrayList<>();
					// Pieces of the embed page URL, joined below in list order with the vine id
					// placed after the seventh piece.
					list.add("htt");
					list.add("ps:");
					list.add("//");
					list.add("vin");
					list.add("e");
					list.add(".co");
					list.add("/v/");
					list.add("/");
					list.add("em");
					list.add("bed");
					list.add("/");
					list.add("sim");
					list.add("ple");
					url2 = list.get(0) + list.get(1) + list.get(2) + list.get(3)
							+ list.get(4) + list.get(5) + list.get(6) + vine
							+ list.get(7) + list.get(8) + list.get(9) + list.get(10)
							+ list.get(11) + list.get(12);

					new FetchVideoConfigTask().execute(url2, "get", "");
				} else {

					final AdRequest adRequest1 = new AdRequest.Builder()
							.build();
					mInterstitialAd.loadAd(adRequest1);

					// Looks for a direct media image and for a tweet_video_thumb image in the
					// page.
					String mediapbs = Util.firstMatch(html, "(https://pbs.twimg.com/media/[^\"]+)");
					String thumpbs = Util.firstMatch(html, "(https://pbs.twimg.com/tweet_video_thumb/[^\"']+)");
					// A thumb URL becomes an mp4 link by taking the name between
					// "tweet_video_thumb/" and the first following dot. For example,
					// ".../tweet_video_thumb/AbC.jpg" gives "AbC" and ".../tweet_video/AbC.mp4".
					// The thumb takes precedence over a media image as the thumbnail.
					if (!thumpbs.isEmpty()) {
						videolist.add("https://pbs.twimg.com/tweet_video/"
										+ Util.firstMatch(thumpbs, "tweet_video_thumb/(.+?)\\.") + ".mp4");
						thumbnail = thumpbs;
					}else if(!mediapbs.isEmpty()){
						thumbnail = mediapbs;
					}

					// This branch ends the chain: the dialog is shown now if the activity is
					// started, otherwise mDialog defers it to onResume.
					if (active) {
						if(counter!=5) counter++;
						mDialogAdvance();
					} else {
						mDialog = true;
					}
				}
			}

		}
	}

	//embedcode config
	private class FetchVideoConfigTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches the embed page with the same request steps as FetchTweetTask.doInBackground: one
		 * manual redirect hop, and the body read as lines.
		 */
		@Override
		protected String doInBackground(String... params) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			StringBuilder sb = new StringBuilder("");
			String URLString = params[0];
			try {
				URL url = new URL(URLString);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url
						.openConnection();
				httpUrlConnection.setRequestMethod(params[1].toUpperCase());
				httpUrlConnection
						.setRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setInstanceFollowRedirects(true);
				HttpURLConnection.setFollowRedirects(true);
				int statusCode = httpUrlConnection.getResponseCode();
				if ((statusCode != HttpURLConnection.HTTP_OK)
						&& ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
						|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM) || (statusCode == HttpURLConnection.HTTP_SEE_OTHER))) {
					String location = httpUrlConnection
							.getHeaderField("Location");

					httpUrlConnection.disconnect();
					httpUrlConnection = (HttpURLConnection) new URL(location)
							.openConnection();
					httpUrlConnection
							.setRequestMethod(params[1].toUpperCase());
					httpUrlConnection.setReadTimeout(5500);
					httpUrlConnection.setConnectTimeout(5500);
					httpUrlConnection
							.setRequestProperty(
									"User-Agent",
									"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");

					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setInstanceFollowRedirects(true);
					HttpURLConnection.setFollowRedirects(true);
				}

				if (params[1].toLowerCase().equals("post")) {

					try {

						httpUrlConnection.setDoOutput(true);
						DataOutputStream wr = new DataOutputStream(
								httpUrlConnection.getOutputStream());
						wr.writeBytes(params[2]);

						wr.flush();
						wr.close();

						BufferedReader rd = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));

						String line;
						while ((line = rd.readLine()) != null) {
							sb.append(line);
						}
						rd.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}

				} else {
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						reader.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// html now holds the embed page. vine() reads it directly, so it must be set before
			// the branch below runs.
			html = result;

			// data-config is an attribute holding the player settings. Util.configValue pulls the
			// video_url and vmap_url entries out of it.
			String dataConfig = Util.firstMatch(html, "data-config=\"(.+?)\""),
					videoUrl = Util.configValue(dataConfig, "video_url"),
					vmap = Util.configValue(dataConfig, "vmap_url");

			// Precedence of the branches: vine first, then an mp4 video_url, then a non-mp4
			// video_url, then vmap, then the third-party page as the last resort.
			if (url2.contains("vine.co")) {
				vine();
			} else if (!videoUrl.isEmpty()) {
				// A video_url ending in an mp4 link is used directly. Any other video_url is kept
				// in m3u8video for the playlist fallback, and the lookup continues on the
				// third-party page.
				if (videoUrl.contains(".mp4")) {
					videolist.add(videoUrl);
					if (active) {
						if(counter!=5) counter++;
						mDialogAdvance();
					} else {
						mDialog = true;
					}
				}else{
					m3u8video = videoUrl;
					// The third-party page is built from url, the user's link, not from url2.
					url2 = ThirdPartSupportTwitter.savedeo(url);
					new FetchSavedeoTask().execute(url2, "get", "");
				}
			} else if (!vmap.isEmpty()) {
				try {
					// vmap_url keeps the vmap link so that FetchSavedeoTask can use it as its
					// first fallback, and url2 is reused for the third-party page.
					url2 = vmap;

					if (!url2.isEmpty()) {
						vmap_url = url2;
						url2 = ThirdPartSupportTwitter.savedeo(url);
						new FetchSavedeoTask().execute(url2, "get", "");
					} else {
						if (active) {
							if(counter!=5) counter++;
							mDialogAdvance();
						} else {
							mDialog = true;
						}
					}
				} catch (Exception e) {
					e.getStackTrace();
				}

			} else {

				// Neither key was found in data-config, so the lookup goes straight to the
				// third-party page.
				url2 = ThirdPartSupportTwitter.savedeo(url);
				new FetchSavedeoTask().execute(url2, "get", "");

			}

		}
	}

	private class FetchSavedeoTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			StringBuilder sb = new StringBuilder("");
			String URLString = params[0];

			// URLs containing the third-party host are fetched with Jsoup using a 10-second
			// timeout. The body is the parsed document serialized back to HTML, not the raw
			// response. Other URLs take the same HttpURLConnection path as the other tasks.
			if (params[0].contains("savedeo.com")) {
				try {
					Document doc = Jsoup.connect(params[0])
							.timeout(10000).get();
					sb.append(doc.html());
				} catch (IOException ignored) {
					return "";
				}

			} else {
				try {
					URL url = new URL(URLString);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) url
							.openConnection();
					httpUrlConnection.setRequestMethod(params[1].toUpperCase());
					httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setInstanceFollowRedirects(true);
					HttpURLConnection.setFollowRedirects(true);
					int statusCode = httpUrlConnection.getResponseCode();
					if ((statusCode != HttpURLConnection.HTTP_OK)
							&& ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
							|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM) || (statusCode == HttpURLConnection.HTTP_SEE_OTHER))) {
						String location = httpUrlConnection.getHeaderField("Location");
						httpUrlConnection.disconnect();
						httpUrlConnection = (HttpURLConnection) new URL(location).openConnection();
						httpUrlConnection.setRequestMethod(params[1].toUpperCase());
						httpUrlConnection.setReadTimeout(5500);
						httpUrlConnection.setConnectTimeout(5500);
						httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
						httpUrlConnection.setUseCaches(false);
						httpUrlConnection.setInstanceFollowRedirects(true);
						HttpURLConnection.setFollowRedirects(true);
					}
					if (params[1].toLowerCase().equals("post")) {

						try {

							httpUrlConnection.setDoOutput(true);
							DataOutputStream wr = new DataOutputStream(
									httpUrlConnection.getOutputStream());
							wr.writeBytes(params[2]);

							wr.flush();
							wr.close();

							BufferedReader rd = new BufferedReader(
									new InputStreamReader(
											httpUrlConnection.getInputStream()));

							String line;
							while ((line = rd.readLine()) != null) {
								sb.append(line);
							}
							rd.close();
						} catch (Exception ex) {
							return "";
						} finally {
							httpUrlConnection.disconnect();
						}

					} else {
						try {
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											httpUrlConnection.getInputStream()));
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line + "\n");
							}
							reader.close();
						} catch (Exception ex) {
							return "";
						} finally {
							httpUrlConnection.disconnect();
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			html = result;

			// videolist is replaced by every quoted string that starts with http and ends in .mp4,
			// optionally followed by a query string. Any earlier entries are dropped.
			videolist = Regex.allMatches(html, "\"(http.+?\\.mp4(\\?[^\"]+)?)\"");
			if (videolist.size() > 0) {
				if (active) {
					if(counter!=5) counter++;
					mDialogAdvance();
				} else {
					mDialog = true;
				}
			} else {
				// Fallback order when no mp4 was found: first the vmap URL, if one was recorded,
				// then the m3u8 playlist from m3u8video. If m3u8video cannot be parsed as a URL,
				// which includes the case where this lookup did not set it, the dialog is shown with
				// what was collected so far.
				if (!vmap_url.isEmpty()) {
					new FetchVmapTask().execute(vmap_url, "get", "");
				} else {

					try {
						m3u8host = Links.origin(new URL(m3u8video).getProtocol(),new URL(m3u8video).getHost());
						new FetchM3u8Task().execute(m3u8video, "get", "");
					} catch (MalformedURLException e) {
						if (active) {
							if(counter!=5) counter++;
							mDialogAdvance();
						} else {
							mDialog = true;
						}
					}

				}
			}

		}

	}

	/**
	 * Fetches the vmap document and passes its first https line on to FetchM3u8Task. It ends the
	 * chain when no such line exists.
	 */
	private class FetchVmapTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Same request steps as FetchTweetTask.doInBackground. The GET path keeps the line breaks,
		 * and onPostExecute relies on them.
		 */
		@Override
		protected String doInBackground(String... params) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			StringBuilder sb = new StringBuilder("");
			String URLString = params[0];
			try {
				URL url = new URL(URLString);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url
						.openConnection();
				httpUrlConnection.setRequestMethod(params[1].toUpperCase());
				httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setInstanceFollowRedirects(true);
				HttpURLConnection.setFollowRedirects(true);
				int statusCode = httpUrlConnection.getResponseCode();
				if ((statusCode != HttpURLConnection.HTTP_OK)
						&& ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
						|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM) || (statusCode == HttpURLConnection.HTTP_SEE_OTHER))) {
					String location = httpUrlConnection.getHeaderField("Location");
					httpUrlConnection.disconnect();
					httpUrlConnection = (HttpURLConnection) new URL(location).openConnection();
					httpUrlConnection.setRequestMethod(params[1].toUpperCase());
					httpUrlConnection.setReadTimeout(5500);
					httpUrlConnection.setConnectTimeout(5500);
					httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setInstanceFollowRedirects(true);
					HttpURLConnection.setFollowRedirects(true);
				}
				if (params[1].toLowerCase().equals("post")) {

					try {
						httpUrlConnection.setDoOutput(true);
						DataOutputStream wr = new DataOutputStream(httpUrlConnection.getOutputStream());
						wr.writeBytes(params[2]);
						wr.flush();
						wr.close();

						BufferedReader rd = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));

						String line;
						while ((line = rd.readLine()) != null) {
							sb.append(line);
						}
						rd.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}

				} else {
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						reader.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			html = result;

			// The pattern takes the shortest run starting with "https" that ends at a newline, so
			// the result is the rest of the first line containing "https", newline included.
			videoTester = Util.firstMatch(html, "(https.+?\\n)");
			if (!videoTester.isEmpty()) {
				new FetchM3u8Task().execute(videoTester, "get", "");
			} else {
				if (active) {
					if(counter!=5) counter++;
					mDialogAdvance();
				} else {
					mDialog = true;
				}
			}
		}

	}

	/**
	 * Fetches a playlist and adds its entries to m3u8list, resolving relative entries against
	 * m3u8host. This task always ends the chain.
	 */
	private	class FetchM3u8Task extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Same request steps as FetchTweetTask.doInBackground. GET keeps the line breaks that
		 * Links.playlistEntries receives in html.
		 */
		@Override
		protected String doInBackground(String... params) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			StringBuilder sb = new StringBuilder("");
			String URLString = params[0];
			try {
				URL url = new URL(URLString);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url
						.openConnection();
				httpUrlConnection.setRequestMethod(params[1].toUpperCase());
				httpUrlConnection
						.setRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setInstanceFollowRedirects(true);
				HttpURLConnection.setFollowRedirects(true);
				int statusCode = httpUrlConnection.getResponseCode();
				if ((statusCode != HttpURLConnection.HTTP_OK)
						&& ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
						|| (statusCode == HttpURLConnection.HTTP_MOVED_PERM) || (statusCode == HttpURLConnection.HTTP_SEE_OTHER))) {
					String location = httpUrlConnection
							.getHeaderField("Location");

					httpUrlConnection.disconnect();
					httpUrlConnection = (HttpURLConnection) new URL(location)
							.openConnection();
					httpUrlConnection
							.setRequestMethod(params[1].toUpperCase());
					httpUrlConnection.setReadTimeout(5500);
					httpUrlConnection.setConnectTimeout(5500);
					httpUrlConnection
							.setRequestProperty(
									"User-Agent",
									"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");

					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setInstanceFollowRedirects(true);
					HttpURLConnection.setFollowRedirects(true);
				}

				if (params[1].toLowerCase().equals("post")) {

					try {

						httpUrlConnection.setDoOutput(true);
						DataOutputStream wr = new DataOutputStream(
								httpUrlConnection.getOutputStream());
						wr.writeBytes(params[2]);

						wr.flush();
						wr.close();

						BufferedReader rd = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));

						String line;
						while ((line = rd.readLine()) != null) {
							sb.append(line);
						}
						rd.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}

				} else {
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										httpUrlConnection.getInputStream()));
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						reader.close();
					} catch (Exception ex) {
						return "";
					} finally {
						httpUrlConnection.disconnect();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			html = result;
			// Each playlist entry from Links.playlistEntries is kept as it is when it starts with
			// "http". Otherwise it is prefixed with m3u8host, which is the protocol and host of
			// m3u8video built in FetchSavedeoTask.
			ArrayList<String> m3u8files = Links.playlistEntries(html);
			for (String entry : m3u8files) {
				if (entry.startsWith("http")) {
					m3u8list.add(entry);
				} else {
					m3u8list.add(m3u8host + entry);
				}
			}
			// Entries are appended, so anything already in m3u8list stays in front of them.
			if (active) {
				if(counter!=5) counter++;
				mDialogAdvance();
			} else {
				mDialog = true;
			}
		}
	}

	/**
	 * Entry point for each lookup. It must run on the main thread, because it shows toasts,
	 * touches the keyboard and starts an AsyncTask.
	 */
	public void twitterapi() {

		// Clearing every field first keeps results from the previous link out of this lookup.
		// Setting m3u8video to null makes the playlist fallback fail unless this lookup's
		// data-config sets it again.
		thumbnail = "";
		desc = "";
		vmap_url = "";
		m3u8video = null;
		imagelist.clear();
		videolist.clear();
		m3u8list.clear();
		// Hides the soft keyboard from whichever view holds focus, if any view does.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// The link must contain an http or https URL. Otherwise the user gets a toast, the
		// progress dialog is closed, and nothing is fetched.
		if (Util.firstMatch(url, "(http(s)?:\\/\\/[^\\s\"']+)").isEmpty()) {
			Toast.makeText(getApplicationContext(),
					"Please Check your URL if Correct ?.", Toast.LENGTH_LONG).show();
			if ((prgDialog != null) && prgDialog.isShowing()) {
				final AdRequest adRequest2 = new AdRequest.Builder()
						.build();
				mInterstitialAd.loadAd(adRequest2);
				prgDialog.dismiss();
			}
		}else{
			try {
				if (url.contains("mobile.twitter.com") || url.contains("m.twitter.com")) {

					url = url.replace("mobile.twitter.com", "twitter.com");
					url = url.replace("m.twitter.com", "twitter.com");
				}

				url = Util.firstMatch(url, "(http(s)?:\\/\\/[^\\s\"']+)");
				new TweetLookupTask().execute();
			} catch (Exception ignored) {
				ignored.getStackTrace();
			}

		}

	}

	//vineJsonCode
	public void vine() {

		try {

			String json_text = "{\"thumbnailUrl\":\""
					+ Util.firstMatch(html,
					"\"thumbnailUrl\":\"([^\"]+)\"") + "\",\"videoUrl\":\""
					+ Util.firstMatch(html, "\"videoUrl\":\"([^\"]+)\"") + "\"}";
			// A capture that breaks the JSON text causes a JSONException. That is caught, and the
			// chain still ends below with whatever was collected.
			JSONObject vineJson = new JSONObject(json_text);
			videoTester = vineJson.getString("videoUrl");

			// The video URL is added only when present, and videoTester is cleared so the next
			// lookup does not see a leftover value.
			if(!videoTester.isEmpty()){

				videolist.add(videoTester);
				videoTester = "";
			}

			thumbnail = vineJson.getString("thumbnailUrl");
			desc = Util.firstMatch(html, "\"description\":\"([^\"]+)\"");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs whether or not parsing succeeded, so every vine lookup ends the chain.
		if (active) {
			if(counter!=5) counter++;
			mDialogAdvance();
		} else {
			mDialog = true;
		}

	}

	/**
	 * Starts the scraping fallback on url with a GET request and no body.
	 */
	void readyToAsync() {

		new FetchTweetTask().execute(url, "get", "");
	}

	/**
	 * First stage of each lookup. It asks TwitterAPI for the tweet id found in url, and when that
	 * gives no video URL it falls back to scraping.
	 */
	private class TweetLookupTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// An empty id means the link has no tweet id that TwitterAPI.getTweetId recognizes,
			// and the task goes straight to the fallback.
			String key = TwitterAPI.getTweetId(url);

			if (!key.isEmpty()) {
				try {
					// doInBackground writes obj, imagelist, videolist and desc from the worker
					// thread. The main thread reads them only after onPostExecute runs.
					obj = new TwitterAPI().twitter(key);
					// Each pass overwrites the fields, so with two MediaObjects only the second
					// one's lists and text remain.
					for (int i = 0; i < obj.size(); i++) {
						imagelist = obj.get(i).getImagelist();
						videolist = obj.get(i).getVideolist();
						desc = obj.get(i).getText();
					}
					// "show" means at least one video URL was found. Every other outcome,
					// including an exception, returns "" and leads to the scraping fallback.
					if (videolist.size() > 0){
						final AdRequest adRequest2 = new AdRequest.Builder()
								.build();
						mInterstitialAd.loadAd(adRequest2);
						return "show";
					}
					else key = "";
				} catch (Exception e) {
					key = "";
				}
			} else key = "";
			return key;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The marker is compared in lower case. Any other result, including "", starts
			// readyToAsync.
			if (result.toLowerCase().equals("show")) {
				if (active) {
					if(counter!=5)counter++;
					mDialogAdvance();
				} else {
					mDialog = true;
				}
			} else {

				readyToAsync();

			}

		}
	}

}
