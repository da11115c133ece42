/*
 * Tests the about screen's version check against a StandInServer that the whole JVM is proxied
 * through. Each check clicks the item and polls for an activity start. The server first answers
 * "no update", which must start nothing. It then answers with a newer version, which must start
 * UpdateActivity carrying that version. The update dialog's OK must open the market details page
 * for the launcher's package and finish the dialog activity.
 */
package com.elrilia.nextlauncher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.activity.DeskSettingAboutActivity;
import com.elrilia.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * About's "check version" asks the update server; a newer version opens the update
 * dialog, whose OK leads to the launcher's market page; "no update" (id 0) opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {
	/**
	 * JUnit builds a new instance per test, so each test gets its own server. It is started and
	 * proxied in the constructor and released in tearDown.
	 */
	private final StandInServer server;

	public VersionCheckTaskTest() throws Exception {
		server = new StandInServer().start();
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		// The proxy is removed before the server stops, so no later request in the JVM is sent to
		// the stopped server.
		StandInServer.unproxyThisJvm();
		server.stop();
	}

	/**
	 * Clicks the check item and polls for the first started activity for up to 10 s of real time.
	 * Each round sleeps 50 ms, which gives the background request time, then idles the main
	 * looper. A null return means nothing started, which is how the "no update" case is told
	 * apart.
	 */
	private Intent checkVersion(DeskSettingAboutActivity about) throws InterruptedException {
		about.findViewById(R.id.check_version_item).performClick();
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		// The deadline is real wall-clock time, since the server answers on real threads and not
		// on Robolectric's clock.
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(about).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void newerVersionOpensUpdateDialogAndMarket() throws Exception {
		DeskSettingAboutActivity about = Robolectric.buildActivity(DeskSettingAboutActivity.class).setup().get();
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		market.applicationInfo = new ApplicationInfo();
		market.applicationInfo.packageName = market.packageName;
		shadowOf(about.getPackageManager()).installPackage(market);

		// Answer fields are joined by "|||", and the first field is the id. An id of 0 means no
		// update, so the following check waits out the full 10 s and returns null.
		server.answerText("update.example/launcher/checkupdate.do", "0|||NextLauncher|||||||||||||||||||| ");
		assertNull(checkVersion(about));
		// An id of 3 with a download URL, version "2.0", a description and further fields. Only
		// the version field is checked when it reaches UpdateActivity.
		server.answerText("update.example/launcher/checkupdate.do",
				"3|||NextLauncher|||http://dl.example/next.apk|||2.0|||Faster|||abc|||1000");
		Intent update = checkVersion(about);
		assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals("2.0", update.getStringExtra(UpdateActivity.EXTRA_VERSION));
		// Request 0 is the no-update call. Its query must start with the launcher's package
		// followed by a vcode parameter.
		assertTrue(server.requests().get(0).uri.getQuery().startsWith("pkg=com.elrilia.nextlauncher.os&vcode="));

		// Started by hand from the recorded Intent, since Robolectric only records the start.
		UpdateActivity dialog = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the OK click's posted work start the market Intent and finish the dialog
		// before either is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The market URI carries the launcher's own package, not the package of the APK URL served
		// above.
		assertEquals("market://details?id=com.elrilia.nextlauncher.os",
				shadowOf(dialog).getNextStartedActivity().getDataString());
		assertTrue(dialog.isFinishing());
	}
}
