package com.elrilia.nextlauncher.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.appdrawer.DrawerJobTestBase;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.stubserver.StandInServer;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.view.GLViewWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;

/**
 * The launcher, started from HOME, starts the cloud advert SDK; when its alarm fires the
 * switches and the adverts are fetched from the stand-in (an app advert for an installed app and
 * a screen advert shown as a desktop widget): the app leads the drawer, the widget is placed with
 * its picture, a tap on it downloads the advertised app and reports the click (a type-1 advert asks
 * in the launcher's window), its app installed is reported. With the switches off no advert shows;
 * turned off, the widget leaves and the drawer is back in its own order.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertWidgetTest extends DrawerJobTestBase {
	private static final String ADVERTS = "[{\"k\":1,\"advs\":["
			+ "{\"advid\":21,\"type\":6,\"adventity\":{\"appid\":31,\"appname\":\"Notes\",\"pckname\":\"org.example.notes\",\"acttype\":2,\"actvalue\":\"http://ads.example/notes.apk\"}},"
			+ "{\"advid\":22,\"type\":9,\"screen\":1,\"pos\":1,\"adventity\":{\"appid\":32,\"appname\":\"Chess\",\"pckname\":\"com.example.chess\","
			+ "\"pic\":\"http://ads.example/chess.png\",\"widgetsize\":\"1*1\",\"acttype\":2,\"actvalue\":\"http://ads.example/chess.apk\"}}]}]";
	/**
	 * Turns both switches, k 6 and k 9, to 1; startAndFireAlarm expects the widget only when it is
	 * given exactly this string.
	 */
	private static final String ON = "{\"interval\":480,\"switchs\":[{\"k\":6,\"v\":1},{\"k\":9,\"v\":1}]}";
	private final ComponentName first = new ComponentName("org.example.aaa", "org.example.aaa.Main");
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// a new launcher process: the SDK's singletons of an earlier test are gone
		for (String name : new String[] { "com.sytadex.vos.cloud.CloudAdManager.sInstance",
				"com.sytadex.vos.cloud.advert.cache.CacheManager.sInstance",
				"com.sytadex.vos.cloud.advert.loader.AdvertLoader.sInstance",
				"com.elrilia.nextlauncher.advert.AdvertManager.sInstance",
				"com.elrilia.nextlauncher.advert.AdvertWidgetFactory.instance" }) {
			// Each name is split at its last dot into a class and a static field, so
			// "...advert.AdvertManager.sInstance" gives class AdvertManager and field sInstance,
			// and the field is then set to null.
			Field f = Class.forName(name.substring(0, name.lastIndexOf('.'))).getDeclaredField(name.substring(name.lastIndexOf('.') + 1));
			f.setAccessible(true);
			f.set(null, null);
		}
		server = new StandInServer().start();
		server.proxyThisJvm();
		// An 8×8 PNG is made on the fly, so the widget's picture has a known width the test can
		// check.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.answer("ads.example/chess.png", 200, png.toByteArray());
		// The APK body is four bytes only; the tests count the request for it and do not install
		// it.
		server.answer("ads.example/chess.apk", 200, new byte[] { 'P', 'K', 3, 4 });
		// Both apps are installed before any launcher starts, so the first drawer load already
		// lists them.
		install(first, "Aaa", 1000L);
		install(notes, "Notes", 1000L);
	}

	@After
	public void tearDown() {
		StandInServer.unproxyThisJvm();
		// The cloud server properties are cleared so the next test does not start with them set.
		System.clearProperty("vos.cloud.server");
		System.clearProperty("vos.cloud.stat.server");
		server.stop();
	}

	/** Starts the launcher from HOME, opens the drawer and lets the SDK's alarm fire. */
	private NewAppdrawer3D startAndFireAlarm(String switches) throws Exception {
		server.answerCloud(switches, ADVERTS);
		NewAppdrawer3D drawer = openDrawer();
		// Only the full ON string leads the wait to expect a placed widget.
		fireAlarm(ON.equals(switches));
		return drawer;
	}

	/** Lets the SDK's alarm fire, then waits till the widget advert is placed (or gone) as the switches say. */
	private void fireAlarm(boolean placed) throws Exception {
		// The count taken before firing is the baseline; the wait needs two more cloud requests,
		// which the first test shows are the switches and then the adverts.
		int asked = requests("/vos/common.do");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Only alarms carrying the SDK's action are fired; other alarms stay scheduled.
			if (alarm.operation != null && "com.evrotia.intent.action.vos.cloud.alarm".equals(
					shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarms.fireAlarm(alarm);
			}
		}
		// Polls up to 500 times, 100 ms apart, until both requests have arrived and the widget's
		// presence matches placed. The loop never fails by itself, so a timeout shows up in the
		// caller's asserts.
		for (int i = 0; i < 500 && (requests("/vos/common.do") < asked + 2 || (advertWidget() != null) != placed); i++) {
			idle(100);
		}
		idle(1500);
	}

	private int requests(String path) {
		int n = 0;
		for (StandInServer.Request r : server.requests()) {
			n += r.uri.getPath().endsWith(path) ? 1 : 0;
		}
		return n;
	}

	private GLView advertWidget() {
		// Screen view 1 holds the home screens; each screen's children are searched for the widget
		// whose intent action names advert 22.
		GLViewGroup workspace = (GLViewGroup) activity.getScreenView(1);
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				if (tag instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) tag).intent != null
						&& "nextlauncher.advert:22".equals(((LauncherAppWidgetInfo) tag).intent.getAction())) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	/** The advert reports the statistics server received. */
	private String reports() throws Exception {
		String reports = "";
		for (StandInServer.Request r : server.requests()) {
			// The URL-decoded bodies of all stat.do requests are joined; an empty result means no
			// report has arrived yet, which the wait loops test.
			reports += r.uri.getPath().endsWith("/vos/stat.do") ? URLDecoder.decode(r.bodyText(), "UTF-8") : "";
		}
		return reports;
	}

	/** The desktop rows of the widget advert. */
	private int rows() {
		// Matches desktop rows whose intent holds the advert marker followed by 22 and a
		// semicolon, so rows of other adverts are not counted; the cursor is closed once counted.
		Cursor rows = activity.getContentResolver().query(WorkspaceUri.uri, null, "intent LIKE ?",
				new String[] { "%nextlauncher.advert%22;%" }, null);
		int n = rows.getCount();
		rows.close();
		return n;
	}

	@Test
	public void switchesAndAdvertsAreFetchedAndTheAdvertisedAppLeadsTheDrawer() throws Exception {
		NewAppdrawer3D drawer = startAndFireAlarm(ON);
		java.util.List<StandInServer.Request> cloud = new java.util.ArrayList<>();
		for (StandInServer.Request r : server.requests()) {
			if (r.uri.getPath().endsWith("/vos/common.do")) {
				cloud.add(r);
			}
		}
		assertTrue(cloud.get(0).uri.getQuery().startsWith("funid=1")); // the switches, then the adverts
		assertTrue(cloud.get(1).uri.getQuery().startsWith("funid=2"));
		assertTrue(URLDecoder.decode(cloud.get(1).bodyText(), "UTF-8").contains("\"phead\""));
		// Aaa sorts before Notes by name, so Notes standing first shows that the app advert moved
		// it to the lead.
		assertTrue(indexOf(drawer.allAppsView, notes) < indexOf(drawer.allAppsView, first));
	}

	@Test
	public void theWidgetAdvertIsPlacedOnTheDesktopWithItsPicture() throws Exception {
		startAndFireAlarm(ON);
		GLView widget = advertWidget();
		assertNotNull(widget);
		ImageView view = (ImageView) ((GLViewWrapper) widget).getView();
		// 8 is the width of the PNG served in setUp, so the widget shows the fetched picture.
		assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		Launched.flush();
		// The row is counted after Launched.flush(), so the row that the placement wrote is
		// included.
		assertEquals(1, rows());
	}

	/**
	 * Starts the launcher from HOME on its desktop (the default landscape), lets the SDK's alarm
	 * fire with the widget advert of the given action type and taps the widget below the
	 * indicator's band (which covers the top row's upper part).
	 */
	private void tapTheWidgetAdvert(int acttype) throws Exception {
		// A fresh Launched replaces the inherited launcher and activity, so this path starts on
		// the desktop and not through openDrawer.
		launched = new Launched();
		activity = launched.activity;
		// With acttype 1, for example, the chess entry becomes "acttype":1 before its actvalue.
		// The Notes entry's actvalue points elsewhere, so it keeps type 2.
		server.answerCloud(ON, ADVERTS.replace("\"acttype\":2,\"actvalue\":\"http://ads.example/chess", "\"acttype\":" + acttype
				+ ",\"actvalue\":\"http://ads.example/chess"));
		fireAlarm(true);
		GLView widget = advertWidget();
		// Three quarters of the height puts the tap in the widget's lower part.
		launched.tap(launched.point(widget, widget.getHeight() * 3 / 4f));
	}

	@Test
	public void aTapOnTheWidgetAdvertDownloadsTheAppAndReportsTheClick() throws Exception {
		tapTheWidgetAdvert(2);
		// Waits up to 100 rounds of 100 ms for both the APK request and a report.
		for (int i = 0; i < 100 && (requests("/chess.apk") == 0 || reports().isEmpty()); i++) {
			idle(100);
		}
		assertEquals(1, requests("/chess.apk"));
		// 9, 22 and 32 match the widget advert's type, advid and appid; passing reports() as the
		// message shows what did arrive if the check fails.
		assertTrue(reports(), reports().contains("#9#22#32#1#0#"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aTypeOneWidgetAdvertAsksInTheLaunchersWindow() throws Exception {
		tapTheWidgetAdvert(1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// The non-null check keeps two missing tokens from passing as equal; equal tokens show the
		// dialog belongs to the launcher's window.
		assertNotNull(activity.getWindow().getAttributes().token);
		assertEquals(activity.getWindow().getAttributes().token, ask.getWindow().getAttributes().token);
		((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Launched.idle();
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void installingAnAdvertisedAppIsReported() throws Exception {
		startAndFireAlarm(ON);
		install(new ComponentName("com.example.chess", "com.example.chess.Main"), "Chess", 1000L);
		// The shadow install alone sends no broadcast, so PACKAGE_ADDED with the package's URI is
		// sent by hand.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
		for (int i = 0; i < 100 && reports().isEmpty(); i++) {
			idle(100);
		}
		// 22 and 32 again match the widget advert's advid and appid.
		assertTrue(reports(), reports().contains("#1#22#32#0#1#"));
	}

	@Test
	public void withTheSwitchesOffNoAdvertShows() throws Exception {
		NewAppdrawer3D drawer = startAndFireAlarm("{\"interval\":480,\"switchs\":[{\"k\":6,\"v\":0},{\"k\":9,\"v\":0}]}");
		// Exactly two cloud requests arrive: the switches and the adverts are both still asked for
		// when the switches are off.
		assertEquals(2, requests("/vos/common.do"));
		assertNull(advertWidget());
		assertTrue(indexOf(drawer.allAppsView, first) < indexOf(drawer.allAppsView, notes));
	}

	@Test
	public void turningTheSwitchesOffTakesTheWidgetAdvertOffTheDesktopAndTheAppOffTheDrawersLead() throws Exception {
		NewAppdrawer3D drawer = startAndFireAlarm(ON);
		assertNotNull(advertWidget());
		assertTrue(indexOf(drawer.allAppsView, notes) < indexOf(drawer.allAppsView, first));
		// An empty switch list turns both switches off.
		server.answerCloud("{\"interval\":480,\"switchs\":[]}", ADVERTS);
		// 9 hours later (the switches are asked for every 8 hours)
		activity.getSharedPreferences("switchs", 0).edit()
				.putLong("lastreqtime", System.currentTimeMillis() - 9 * 3600000L).commit();
		fireAlarm(false);
		assertNull(advertWidget());
		// the drawer is back in its own order, by name
		assertTrue(indexOf(drawer.allAppsView, first) < indexOf(drawer.allAppsView, notes));
		Launched.flush();
		assertEquals(0, rows());
	}
}
