package a;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	private static final String CHANNEL = "quickstart";

	/** Group 1 of the first match of regex in text, "" when nothing matches. */
	public static String firstMatch(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// Callers test for "" rather than null.
		return matcher.find() ? matcher.group(1) : "";
	}

	/** The value of key in a player page's data-config JSON, which the page keeps HTML-escaped. */
	public static String configValue(String dataConfig, String key) {
		try {
			// Unescaped first because the page stores the JSON with character references. A
			// missing key gives "" through optString.
			return new JSONObject(unescapeHtml(dataConfig)).optString(key);
		} catch (JSONException e) {
			// Malformed JSON also gives "", so callers only need to check for empty.
			return "";
		}
	}

	/** An address scraped from markup, with its character references (&amp; …) turned back. */
	@SuppressWarnings("deprecation")
	public static String unescapeHtml(String url) {
		// The one-argument form is deprecated, which the suppression above covers.
		return Html.fromHtml(url).toString();
	}

	/** Pixels to dp. */
	public static float pxToDp(int px, Context context) {
		// Divides by density: 300 px at density 2.0 gives 150 dp.
		return px / context.getResources().getDisplayMetrics().density;
	}

	/** The clipboard's text, "" when it holds none. */
	public static String clipboardText(Context context) {
		ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		// No clip, or a clip without items, counts as empty text.
		if (clip == null || clip.getItemCount() == 0) return "";
		// Only the first item is read; coerceToText also turns a URI or intent item into text.
		CharSequence text = clip.getItemAt(0).coerceToText(context);
		return text == null ? "" : text.toString();
	}

	/** Posts a notification whose tap opens the given activity. */
	public static void postNotification(String title, String text, int icon, Context context, Class<?> activity) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O. Re-creating an existing channel id updates its name
		// rather than adding a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
		}
		// Newer platform levels require a mutability flag on every PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity),
				PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 makes each post replace the previous notification rather than stack.
		manager.notify(1, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text).setContentIntent(open).build());
	}

	/** Opens the installed app of that package, else its store page. */
	public static void openApp(String pkg, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// With no launch intent (not installed, or no launcher activity), the store page opens
		// instead.
		if (intent == null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		// NEW_TASK lets a context that is not an activity start it.
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Shares the text through the system's share chooser. */
	public static void share(String text, Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, "Share via"));
	}
}
