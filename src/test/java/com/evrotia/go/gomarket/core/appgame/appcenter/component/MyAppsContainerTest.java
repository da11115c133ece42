package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAppsContainerTest {

	/** J1: user apps are listed A-Z under letter headers (order 2); the time tab (order 1) re-sorts them by install time without headers; a row popup opens App-Info and launches the app. */
	@Test
	public void myAppsAreListedSortedAndOpened() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		install(activity, "com.example.beta", "Beta", 2000L, 200);
		install(activity, "com.example.alpha", "Alpha", 1000L, 300);
		MyAppsContainer container = (MyAppsContainer) LayoutInflater.from(activity).inflate(R.layout.my_apps_container, null);
		activity.setContentView(container);
		MyAppsView list = (MyAppsView) container.findViewById(IdRes.my_apps_list);

		container.onVisibilityChanged(true);
		waitForRows(list, 6);
		assertEquals("[A], Alpha, [B], Beta, [N], Next Launcher", titles(list));

		container.findViewById(IdRes.tab_time).performClick();
		waitForOrder(list, "Beta", "Alpha");
		String sorted = titles(list);
		assertTrue(sorted, sorted.indexOf("Beta") < sorted.indexOf("Alpha") && !sorted.contains("["));
		assertEquals(1, activity.getSharedPreferences("apps_order_type", 0).getInt("orderType", 0));

		View row = list.adapter.getView(Arrays.asList(sorted.split(", ")).indexOf("Alpha"), null, list);
		container.addView(row);
		row.findViewById(IdRes.item_layout).performClick();
		list.adapter.popupWindow.getContentView().findViewById(IdRes.details_top).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals("package:com.example.alpha", info.getDataString());

		row.findViewById(IdRes.item_layout).performClick();
		list.adapter.popupWindow.getContentView().findViewById(IdRes.launch_top).performClick();
		assertEquals("com.example.alpha", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// the second tab (order 3) sorts by APK size: the larger Alpha comes first
		container.findViewById(IdRes.tab_name).performClick();
		waitForOrder(list, "Alpha", "Beta");
		assertEquals(3, activity.getSharedPreferences("apps_order_type", 0).getInt("orderType", 0));
		String bySize = titles(list);
		assertTrue(bySize, bySize.indexOf("Alpha") < bySize.indexOf("Beta") && !bySize.contains("["));
	}

	private static void waitForRows(MyAppsView list, int rows) throws InterruptedException {
		for (int i = 0; i < 200 && list.adapter.getCount() != rows; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void waitForOrder(MyAppsView list, String first, String second) throws InterruptedException {
		for (int i = 0; i < 200 && (titles(list).contains("[") || titles(list).indexOf(first) > titles(list).indexOf(second)); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static String titles(MyAppsView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			AppInfo info = (AppInfo) list.adapter.getItem(i);
			titles.add(info.appType == 1 ? "[" + info.title + "]" : info.title);
		}
		return String.join(", ", titles);
	}

	/** A user app whose APK file has the given modification time and size, with a launcher activity. */
	static void install(Context context, String pkg, String label, long time, int size) throws Exception {
		File apk = new File(context.getCacheDir(), pkg + ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[size]);
		out.close();
		apk.setLastModified(time);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
