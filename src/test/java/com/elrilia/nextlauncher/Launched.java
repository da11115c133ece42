/*
 * Builds the launcher as the HOME intent starts it, waits until its model has bound the desktop,
 * and gives the job tests finger events, looper timing, a wait on the loader thread and reflective
 * access to fields and methods. The constructor must finish before any other member is used. It
 * turns the display to the requested orientation and polls until an icon view exists and the
 * surfaceReady field is true. settle and idle only advance the shadow main looper, and flush also
 * waits on the loader, so tests call them after each action. touch, point and tap work in the
 * coordinates of the top GL view.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The launcher started from its HOME intent, with its desktop bound, for the job tests; and the
 * few reflective reaches those tests need into the launcher's private parts.
 */
public class Launched {
	/**
	 * Kept for the configuration change in turnAsRequested and the lifecycle steps in comeBack.
	 */
	public final ActivityController<LauncherActivity> controller;
	public final LauncherActivity activity;
	public final Workspace workspace;

	public Launched() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// setup runs create, start, resume and visible on the HOME intent before the activity is
		// taken.
		controller = Robolectric.buildActivity(LauncherActivity.class, home).setup();
		activity = controller.get();
		turnAsRequested();
		workspace = (Workspace) activity.getContentGlView().findViewById(R.id.workspace);
		// The model loads on its own thread and hands each part to the main thread in turn. The
		// start has settled when the drawer's load has ended: only then does the launcher fix the
		// status bar's height, by which a drag's full screen moves its content.
		for (int i = 0; i < 250 && (firstIcon() == null || !(Boolean) part("surfaceReady")); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** The device's part: the display turns to the orientation the launcher asks for. */
	public void turnAsRequested() {
		// Only the landscape and portrait requests are acted on; any other request leaves the
		// display as it is.
		int asked = activity.getRequestedOrientation();
		boolean land = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !land
				|| asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && land) {
			// A qualifier starting with + is added to the current ones. For example, a landscape
			// request while the configuration is portrait sets "+land", and the change is then
			// dispatched to the activity.
			RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
			controller.configurationChange();
		}
	}

	/** Installs an app with one launcher activity for each package (the default desktop names some). */
	public static void install(String... packages) {
		// Each package gets a Main activity with a MAIN and LAUNCHER filter, so launcher queries
		// find it; addActivityIfNotPresent keeps a repeated install from adding a second activity.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (String p : packages) {
			ComponentName cn = new ComponentName(p, p + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(pm).addActivityIfNotPresent(cn);
			shadowOf(pm).addIntentFilterForActivity(cn, filter);
		}
	}

	/** The number of rows of a launcher table that match the selection. */
	public int rows(Uri table, String selection, String... args) {
		Cursor c = activity.getContentResolver().query(table, null, selection, args, null);
		try {
			// A query that returns no cursor counts as zero rows.
			return c == null ? 0 : c.getCount();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** Lets animations run to their end. */
	public static void settle() {
		// 1500 ms of looper time; longer tasks stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/** Runs what is due on the main thread, letting 50 ms pass so posted frames are drawn. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main looper, then waits for the writes queued on the loader thread. */
	public static void flush() throws Exception {
		// Each round runs the main looper and then posts a latch countdown to the loader thread,
		// waiting up to 5 s for it to run. A second round covers writes that the first idle handed
		// to the loader, and a final idle runs what the loader posted back.
		for (int i = 0; i < 2; i++) {
			idle();
			CountDownLatch written = new CountDownLatch(1);
			LauncherApplication.postToLoader(written::countDown);
			written.await(5, TimeUnit.SECONDS);
		}
		idle();
	}

	/** The launcher's (or another object's) field, private or not. */
	public static Object field(Object target, String name) throws Exception {
		// Walks from the runtime class up through its superclasses, trying getDeclaredField on
		// each. It throws NoSuchFieldException only when no class up to Object declares the field.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Reads a field of the activity, private or not, by name.
	 */
	public Object part(String name) throws Exception {
		return field(activity, name);
	}

	/**
	 * The same lookup as the test's own call: the first declared method with the given name and
	 * argument count wins, private ones included.
	 */
	public static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The first view on the screens whose item is of the given class (ShortcutInfo, UserFolderInfo …). */
	public GLView first(String itemClass) {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				// Matching uses the simple class name only, so items are found without the test
				// naming their classes.
				if (tag != null && tag.getClass().getSimpleName().equals(itemClass)) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	public GLView firstIcon() {
		return first("ShortcutInfo");
	}

	/** A new launcher process: the singleton that an earlier test's application object made is dropped. */
	public static void dropInstance(Class<?> singleton) throws Exception {
		// The field is static, so it is cleared with a null target.
		Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Places a widget of the provider as the launcher's widget pick (2003) asks and the system binds it. */
	public GLView placeWidget(ComponentName cn) throws Exception {
		AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
		AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
		provider.provider = cn;
		provider.minWidth = 100;
		provider.minHeight = 100;
		// Registers a provider of 100 by 100 with the shadow widget manager before the launcher
		// asks for a pick.
		shadowOf(widgets).addInstalledProvider(provider);
		// After this event the launcher must have started an activity for result whose intent
		// carries a widget id.
		LauncherApplication.dispatchEventWithArgs(0, null, 2003, 0);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// -1 when the extra is missing.
		int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		shadowOf(widgets).bindAppWidgetId(id, cn);
		// Delivers RESULT_OK for the pick's intent with the id, the way the system answers after
		// binding it.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		flush();
		// Returns the first widget view on the screens, so an earlier widget would be found before
		// the new one.
		return first("LauncherAppWidgetInfo");
	}

	/** A finger's event at a window point, as the device hands it to the launcher's window. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event takes the current uptime as both its down time and its event time, with no
		// meta keys pressed.
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		// Dispatched through the activity, so the event takes the window's path to the GL content
		// view.
		activity.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/**
	 * The window point at the view's middle x and y pixels below its top (its middle when y is
	 * -1); fails when the view has no room for a finger.
	 */
	public float[] point(GLView v, float y) throws Exception {
		// A view smaller than 10 px either way fails the test instead of being tapped.
		assertTrue(v + " has no room for a finger", v.getWidth() >= 10 && v.getHeight() >= 10);
		int[] at = new int[2];
		call(activity.getContentGlView(), "getLocationInContainer", v, at);
		// y is an offset from the view's top, and a negative y gives its middle. For example, a
		// view of 80 by 60 at 40,100 gives 80,130 for y -1.
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + (y < 0 ? v.getHeight() / 2f : y) };
	}

	/** A finger down and up at the window point; what it does is let run to its end. */
	public void tap(float[] at) {
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
		// A down and an up at the same point, then 1500 ms of looper time for what the tap
		// started.
		settle();
	}

	/** The app the launcher started goes back (its Back): the launcher pauses, stops, restarts and resumes. */
	public void comeBack() {
		// Pause and stop, then restart and resume, as when the started app hands the screen back;
		// settle lets the resume's animations end.
		controller.pause().stop();
		controller.restart().resume();
		settle();
	}
}
