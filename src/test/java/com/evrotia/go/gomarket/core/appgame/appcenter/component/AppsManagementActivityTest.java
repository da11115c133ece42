package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsManagementActivityTest {

	/** J2: the uninstall screen (13015) selects all apps; confirming opens the system uninstall for each selected package (13012). */
	@Test
	public void batchUninstallOpensSystemUninstallPerApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		MyAppsContainerTest.install(app, "com.example.beta", "Beta", 2000L, 10);
		MyAppsContainerTest.install(app, "com.example.alpha", "Alpha", 1000L, 10);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class,
				new Intent().putExtra(AppsManagementActivity.ENTRANCE_KEY, 4)).setup().get();

		AppsManagementActivity.sendMessage(this, 26001, 13015, 0, null, null);
		AppsUninstallContainer container = find(activity.getWindow().getDecorView(), AppsUninstallContainer.class);
		for (int i = 0; i < 200 && container.appsView.adapter.getCount() < 6; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		View primary = container.findViewById(IdRes.uninstall_primary_button);
		assertEquals(false, primary.isEnabled());

		container.findViewById(IdRes.uninstall_select_icon).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(true, primary.isEnabled());
		primary.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		List<String> uninstalled = new ArrayList<String>();
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_DELETE.equals(started.getAction())) {
				uninstalled.add(started.getDataString());
			}
		}
		Collections.sort(uninstalled);
		assertEquals("[package:com.elrilia.nextlauncher.os, package:com.example.alpha, package:com.example.beta]",
				uninstalled.toString());
		assertEquals(false, primary.isEnabled());
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
