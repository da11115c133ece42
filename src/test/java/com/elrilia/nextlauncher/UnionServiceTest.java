package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elrilia.nextlauncher.update.UsageLogUploader;
import com.elrilia.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's start starts UnionService, which goes to the
 * foreground and sets its 8-hour alarm; the alarm's run uploads the usage log at most every 8
 * hours; the stop command cancels the alarms and stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionServiceTest {
	private final StandInServer server;

	public UnionServiceTest() throws Exception {
		server = new StandInServer().start();
		server.proxyThisJvm();
		server.answerText("stats.example/logger/upload", "");
	}

	@After
	public void tearDown() {
		// The proxy is undone before the server stops, so later tests in the same JVM do not route
		// through a server that is gone.
		StandInServer.unproxyThisJvm();
		server.stop();
	}

	private List<StandInServer.Request> uploads() {
		List<StandInServer.Request> uploads = new ArrayList<StandInServer.Request>();
		for (StandInServer.Request request : server.requests()) {
			// Only the exact upload path is matched, so other requests the launcher makes through
			// the proxy are not counted as uploads.
			if ("/logger/upload".equals(request.uri.getPath())) {
				uploads.add(request);
			}
		}
		return uploads;
	}

	@Test
	public void startsFromLauncherUploadsUsageLogAndStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		market.applicationInfo = new ApplicationInfo();
		market.applicationInfo.packageName = market.packageName;
		shadowOf(app.getPackageManager()).installPackage(market);
		Robolectric.buildActivity(LauncherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		// Other services the launcher starts are skipped; if none of them is UnionService, the
		// loop ends on null and the next assert fails.
		while (started != null && !UnionService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		assertNotNull(started);
		ServiceController<UnionService> controller = Robolectric.buildService(UnionService.class, started).create();
		UnionService service = controller.get();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// 28800000 ms is 8 × 3600000 ms, the 8 hours between alarm runs.
		assertEquals(28800000L, shadowOf(alarms).peekNextScheduledAlarm().interval);

		controller.startCommand(0, 1);
		// The upload does not finish within startCommand, so the test polls every 100 ms, for up
		// to 20 s, until a nonzero upload time is stored; on timeout, the counts below fail.
		long end = System.currentTimeMillis() + 20000;
		while (app.getSharedPreferences("upload", 0).getLong("upload_time", 0) == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(1, uploads().size());
		assertEquals("POST", uploads().get(0).method);
		assertTrue(uploads().get(0).body.length > 0);
		UsageLogUploader.uploadUsageLog(app); // within 8 hours: nothing is sent
		assertEquals(1, uploads().size());

		// Extra unionServiceType 2 with start id 2 is the stop command, delivered through the same
		// controller to the service that is already created.
		controller.withIntent(UnionService.createIntent(app).putExtra("unionServiceType", 2)).startCommand(0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Every alarm still scheduled must carry the SDK's action; if no alarm is left, the loop
		// passes without a check.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// only the advert SDK's own alarm, started by the launcher, stays
			assertEquals("com.evrotia.intent.action.vos.cloud.alarm",
					shadowOf(alarm.operation).getSavedIntent().getAction());
		}
	}
}
