/*
 * Runs the version check off the main thread. doInBackground builds the query URL, reads the whole
 * response body, trims it and hands it to UpdateInfo.parse. onPostExecute then runs on the main
 * thread and starts UpdateActivity with the parsed name, version, summary and URL. Any exception,
 * a status other than 200, or an id below 1 ends quietly with no dialog, as does an activity that
 * is already finishing.
 */
package com.elrilia.nextlauncher.update;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.elrilia.util.DeviceEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for a newer launcher version and, when there is one, opens
 * UpdateActivity with it. The server answers one UpdateInfo line ("id|||name|||url|||version|||
 * summary|||hash|||size"); an id of 1 or more means an update. The server address is not in the
 * tree: a placeholder, replaced by the system property "nextlauncher.update.url".
 */
public class VersionCheckTask extends AsyncTask<String, Void, UpdateInfo> {

	private static final String UPDATE_URL = "http://update.example/launcher/checkupdate.do";

	private final Activity activity;

	public VersionCheckTask(Activity activity) {
		this.activity = activity;
	}

	static String buildUrl(Activity activity) {
		// The property replaces only the base address; the package, this app's version code and
		// its language are always appended as query parameters.
		return System.getProperty("nextlauncher.update.url", UPDATE_URL) + "?pkg=com.elrilia.nextlauncher.os"
				+ "&vcode=" + DeviceEnvironment.getVersionCode(activity)
				+ "&lang=" + DeviceEnvironment.getLanguage(activity);
	}

	@Override
	protected UpdateInfo doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(buildUrl(activity)).openConnection();
			// Connect and read limits of 30 seconds each, so a stalled server cannot hold the
			// background thread indefinitely.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads in 1 KB chunks until the end of the stream; the whole body is kept in memory.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decodes the body as UTF-8 and trims it, so trailing whitespace or a newline never
			// reaches the parser.
			return UpdateInfo.parse(new String(out.toByteArray(), "UTF-8").trim());
		} catch (Exception e) {
			// Any exception raised here gives a null result, which onPostExecute treats the same
			// as having no update.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(UpdateInfo info) {
		// The activity may have closed during the request, so a finishing activity does not start
		// the dialog.
		if (info == null || info.id < 1 || activity.isFinishing()) {
			return;
		}
		Intent intent = new Intent(activity, UpdateActivity.class);
		intent.putExtra(UpdateActivity.EXTRA_NAME, info.name);
		intent.putExtra(UpdateActivity.EXTRA_VERSION, info.version);
		intent.putExtra(UpdateActivity.EXTRA_SUMMARY, info.summary);
		intent.putExtra(UpdateActivity.EXTRA_URL, info.url);
		activity.startActivity(intent);
	}
}
