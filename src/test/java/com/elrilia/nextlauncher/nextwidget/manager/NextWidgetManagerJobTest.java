/*
 * Drives the widget manager end to end under Robolectric: both tests start the home activity,
 * drain whatever it launched, open the manager through the dock shortcut and then feed it a
 * one-item recommendation list through LauncherApplication's event dispatch. The manager's private
 * items list is read by reflection. clickAndNextActivity stands in for the row buttons by handing
 * onClick a bare View that carries the button id and the entry as its tag. The first test checks
 * the list order and the intents each button starts; the second stops the manager, removes the
 * installed widget, brings the manager back and checks that the list view matches its adapter.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.elrilia.data.DockShortcutManager;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendItemInfo;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 24 from the launcher's start: the widget-manager shortcut opens the manager, which lists an
 * installed widget and, once the recommendation list arrives (event 218), a recommended one;
 * feedback, uninstall and download reach their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class NextWidgetManagerJobTest {
	private static final String CLOCK = "com.elrilia.nextlauncher.widget.clock";
	private static final String WEATHER = "com.elrilia.nextlauncher.widget.weather";
	/**
	 * Installed next to the clock in both tests; the expected list of two entries shows it is not
	 * listed as a widget.
	 */
	private static final String MARKET = "com.android.vending";

	/**
	 * Registers the package with the shadow package manager, which is how both tests make the
	 * clock widget and the market package appear installed before the launcher starts; MARKET
	 * alone gets no publicSourceDir.
	 */
	private static void install(Application app, String name) {
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = name;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = name;
		if (!name.equals(MARKET)) {
			pkg.applicationInfo.publicSourceDir = "/data/app/" + name + ".apk"; // the widget list reads it
		}
		shadowOf(app.getPackageManager()).installPackage(pkg);
	}

	/**
	 * Simulates a tap on a row button: onClick gets a View whose id picks the action and whose tag
	 * carries the entry. The manager's next started intent is then popped from its shadow, which
	 * gives null if the click started nothing; each call consumes that intent, so later calls see
	 * only their own result.
	 */
	private static Intent clickAndNextActivity(NextWidgetManagerActivity manager, int id, GoWidgetEntry tag) {
		View button = new View(manager);
		button.setId(id);
		button.setTag(tag);
		manager.onClick(button);
		return shadowOf(manager).getNextStartedActivity();
	}

	@Test
	public void listsRecommendedAndInstalledAndReachesIntents() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		install(app, CLOCK);
		install(app, MARKET);
		// Building with ACTION_MAIN and CATEGORY_HOME starts the launcher as the home screen, and
		// idling the main looper then runs the work it posted during setup.
		Activity home = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// getNextStartedActivity removes one intent per call, so looping until null empties the
		// queue; without it the read after launchShortcut could return an intent from the start
		// instead of the manager's.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// drops what the start opened
		}
		// The shortcut only records a started intent, so the manager is then built from that same
		// intent, because Robolectric does not launch activities by itself.
		DockShortcutManager.getInstance(app).launchShortcut("com.evrotia.intent.action.WIDGET_MANAGER", home);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NextWidgetManagerActivity.class.getName(), open.getComponent().getClassName());
		NextWidgetManagerActivity manager = Robolectric.buildActivity(NextWidgetManagerActivity.class, open).setup().get();

		RecommendItemInfo weather = new RecommendItemInfo();
		weather.setDescription(WEATHER);
		weather.setPackageName("Weather");
		weather.setThemeInfo("http://downloads.example/weather.apk");
		weather.setVersionCode("2");
		ArrayList<RecommendItemInfo> list = new ArrayList<RecommendItemInfo>();
		list.add(weather);
		// The list travels as the single argument of event 218, and idling the looper lets the
		// manager handle it before its items are read.
		LauncherApplication.dispatchEventWithArgs(25, null, 218, 0, new Object[] { list });
		shadowOf(Looper.getMainLooper()).idle();

		// items is private, so it is read by reflection; the test expects exactly two entries,
		// with the recommended one at index 0 ahead of the installed clock at index 1.
		java.lang.reflect.Field itemsField = manager.getClass().getDeclaredField("items");
		itemsField.setAccessible(true);
		List<?> items = (List<?>) itemsField.get(manager);
		assertEquals(2, items.size());
		GoWidgetEntry recommended = (GoWidgetEntry) items.get(0);
		GoWidgetEntry installed = (GoWidgetEntry) items.get(1);
		// The recommended entry's packageName is expected to equal WEATHER, the value given
		// through setDescription, not the text passed to setPackageName.
		assertEquals(WEATHER, recommended.packageName);
		assertEquals(CLOCK, installed.packageName);
		assertTrue(installed.installed);

		// Feedback goes out as ACTION_SEND and uninstall as ACTION_DELETE on a package: URI for
		// the clock, while the operate button on the recommended entry opens the market details
		// page for WEATHER.
		assertEquals(Intent.ACTION_SEND, clickAndNextActivity(manager, R.id.feedback, installed).getAction());
		Intent uninstall = clickAndNextActivity(manager, R.id.uninstall, installed);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + CLOCK, uninstall.getDataString());
		Intent download = clickAndNextActivity(manager, R.id.operate, recommended);
		assertNotNull(download);
		assertEquals("market://details?id=" + WEATHER, download.getDataString());
	}

	@Test
	public void installedWidgetUninstalledWhileTheManagerIsOpenStillRedrawsTheList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		install(app, CLOCK);
		install(app, MARKET);
		Activity home = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// drops what the start opened
		}
		DockShortcutManager.getInstance(app).launchShortcut("com.evrotia.intent.action.WIDGET_MANAGER", home);
		Intent open = shadowOf(app).getNextStartedActivity();
		// The controller is kept so the manager can later be paused, stopped and brought back.
		org.robolectric.android.controller.ActivityController<NextWidgetManagerActivity> controller =
				Robolectric.buildActivity(NextWidgetManagerActivity.class, open).setup();
		NextWidgetManagerActivity manager = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		// The user taps uninstall on the clock widget; the system removes it while the manager waits
		// behind the uninstall screen, and the manager comes back before the removal is handled.
		java.lang.reflect.Field itemsField = manager.getClass().getDeclaredField("items");
		itemsField.setAccessible(true);
		// Before any recommendation arrives the list holds only installed widgets, so the clock is
		// at index 0.
		GoWidgetEntry clock = (GoWidgetEntry) ((List<?>) itemsField.get(manager)).get(0);
		assertEquals(CLOCK, clock.packageName);
		Intent uninstall = clickAndNextActivity(manager, R.id.uninstall, clock);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// pause().stop() and restart().resume() walk the manager's lifecycle around the removal,
		// so its callbacks on return run against a package manager that no longer lists the clock.
		controller.pause().stop();
		shadowOf(app.getPackageManager()).removePackage(CLOCK);
		controller.restart().resume();

		// The recommendation list arrives and the list is drawn again with the clock row.
		RecommendItemInfo weather = new RecommendItemInfo();
		weather.setDescription(WEATHER);
		weather.setPackageName("Weather");
		weather.setThemeInfo("http://downloads.example/weather.apk");
		weather.setVersionCode("2");
		ArrayList<RecommendItemInfo> list = new ArrayList<RecommendItemInfo>();
		list.add(weather);
		LauncherApplication.dispatchEventWithArgs(25, null, 218, 0, new Object[] { list });
		shadowOf(Looper.getMainLooper()).idle();
		// A ListView has a child only for each row it has laid out, so equal counts show the view
		// was refreshed to match the adapter after the event; manager.adapter is read directly.
		android.widget.ListView listView = (android.widget.ListView) manager.findViewById(R.id.next_widget_lv);
		assertEquals(manager.adapter.getCount(), listView.getChildCount());
		// Feedback on the row still opens the mail intent.
		assertEquals(Intent.ACTION_SEND, clickAndNextActivity(manager, R.id.feedback, clock).getAction());
	}
}
