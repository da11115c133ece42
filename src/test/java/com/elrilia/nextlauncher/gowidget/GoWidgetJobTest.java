/*
 * Drives the whole go-widget flow through a started home activity. The widget's package is
 * installed and its first style is picked. The config-finish broadcast then makes a gowidget row
 * and a workspace view, a refresh replaces that view, and an event removes both. Classes not yet
 * in the build are reached by reflection through call, which also opens private members. flush and
 * storedId tie the checks to the database, since rows are written off the main thread, and viewOf
 * finds the view by the widget id that the row holds.
 */
package com.elrilia.nextlauncher.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.uri.GoWidgetTable;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.GLActivity;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job 23 from the launcher's start: an installed go-widget package is found, one of its styles is
 * added to the current screen through its config activity (a gowidget row and a view), refreshed
 * in place, and removed with its row. LauncherActivity, LauncherApplication and GoWidgetManager are reached by name so that
 * this test compiles while they are still left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class GoWidgetJobTest {
	private static final String CLOCK = "com.elrilia.nextlauncher.widget.clock";

	/**
	 * Searches the target's class, or the given Class for a static call, and then each superclass.
	 * It invokes the first declared method with the right name and argument count. Parameter types
	 * are not compared, so overloads with the same argument count are not told apart, and a name
	 * found nowhere throws NoSuchMethodException.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof Class ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Looks two levels deep: every workspace child is cast to a screen group, and each screen
	 * child is matched on its ItemInfo tag's widgetId. Null means no view holds that id.
	 */
	private static GLView viewOf(GLViewGroup workspace, int widgetId) {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				if (tag instanceof ItemInfo && ((ItemInfo) tag).widgetId == widgetId) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	/** Runs the main looper, then waits for the writes queued on the loader thread. */
	private static void flush() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// The latch is counted down by a task posted to the loader, which relies on the loader
		// running tasks in posting order. The await result is not checked.
		CountDownLatch written = new CountDownLatch(1);
		call(Class.forName("com.elrilia.framework.LauncherApplication"), "postToLoader", (Runnable) written::countDown);
		written.await(5, TimeUnit.SECONDS);
	}

	private static Integer storedId(Activity activity) {
		Cursor c = activity.getContentResolver().query(GoWidgetTable.uri, null, "package=?", new String[] { CLOCK }, null);
		try {
			// Returns the widgetId of the first row for CLOCK, or null when the table has none,
			// which is how removal is confirmed at the end.
			return c.moveToFirst() ? c.getInt(c.getColumnIndex("widgetId")) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void widgetIsFoundAddedShownRefreshedAndRemoved() throws Exception {
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = CLOCK;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = CLOCK;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
		Class<? extends Activity> cls = Class.forName("com.elrilia.nextlauncher.LauncherActivity").asSubclass(Activity.class);
		GLActivity activity = (GLActivity) Robolectric
				.buildActivity(cls, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GLViewGroup workspace = (GLViewGroup) activity.getContentGlView().findViewById(R.id.workspace);

		GoWidgetDataManager data = (GoWidgetDataManager) call(Class.forName("com.elrilia.framework.LauncherApplication"),
				"getGowidgetManager");
		GoWidgetEntry entry = data.getEntry(CLOCK);
		assertNotNull(entry);
		GoWidgetItemEntry style = data.getStyles(entry).get(0);
		style.configActivity = CLOCK + ".ClockConfig";
		// Empties the queue of activities that the launch started, so the next one read is the
		// style's config activity.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// drops what the start opened
		}
		// Set before the style is chosen, since onGoWidgetSelected is given only the style.
		call(activity, "setPendingGoWidgetEntry", entry);
		call(activity, "onGoWidgetSelected", style);
		// the style's config activity gets the widget's bundle and sends it back when done
		Intent config = shadowOf(activity).getNextStartedActivity();
		assertEquals(CLOCK + ".ClockConfig", config.getComponent().getClassName());
		// Plays the config activity's part: the broadcast carries the extras of the intent that
		// started it.
		activity.sendBroadcast(new Intent("com.go.launchershell.gowidget_action_config_finish").putExtras(config));
		flush();

		Integer id = storedId(activity);
		assertNotNull(id);
		GLView shown = viewOf(workspace, id);
		assertNotNull(shown);
		assertEquals(CLOCK, ((GoWidgetBaseInfo) call(call(activity, "getGoWidgetManager"), "getWidgetInfo", id)).packageName);

		// its package has no loadable layout here, so it shows an error view that a refresh remakes
		call(call(activity, "getGoWidgetManager"), "refreshWidgets");
		// the refresh runs from the main queue's idle handler, which Robolectric calls only when
		// the queue holds a message
		new android.os.Handler(Looper.getMainLooper()).post(() -> { });
		shadowOf(Looper.getMainLooper()).idle();
		GLView refreshed = viewOf(workspace, id);
		assertNotNull(refreshed);
		// A different instance at the same id shows that the refresh rebuilt the view rather than
		// keeping the old one.
		assertNotSame(shown, refreshed);

		// The event gets the refreshed view's tag as its only argument. After the loader writes
		// finish, neither the view nor the row may remain.
		call(Class.forName("com.elrilia.framework.LauncherApplication"), "dispatchEventWithArgs", 1, null, 1107, 0,
				new Object[] { refreshed.getTag() });
		flush();
		assertNull(viewOf(workspace, id));
		assertNull(storedId(activity));
	}
}
