package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;

import org.json.JSONObject;
import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsNoUpdateViewContainerTest {

	private StoreServer server;

	/** J7: the ignored-updates list (13013) shows the ignored apps of the update list, launches a row's app, and "all back" returns every app to the update list (22000/13032). */
	@Test
	public void ignoredAppsLaunchAndMoveBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		server = new StoreServer();
		server.setEntranceKey("YOUR_ENCRYPTION_KEY");
		server.addApp(new JSONObject().put("appid", "44").put("packname", "com.example.quiet").put("versioncode", 2));
		server.addApp(new JSONObject().put("appid", "45").put("packname", "com.example.loud").put("versioncode", 2));
		server.useAsProxy();
		MyAppsContainerTest.install(app, "com.example.quiet", "Quiet", 1000L, 10);
		MyAppsContainerTest.install(app, "com.example.loud", "Loud", 1000L, 10);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		AppsManager manager = AppsManagementActivity.getAppsManager();
		manager.ignoreApp("com.example.quiet", true);
		AppsUpdateViewContainer updates = new AppsUpdateViewContainer(activity);

		// the update check (13023) brings the update list; 13013 lists the ignored one of it
		AppsManagementActivity.sendMessage(this, 26001, 13023, 0, null, null);
		AppsNoUpdateViewContainer container = null;
		for (int i = 0; i < 500 && (container == null || container.itemState == 0); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			AppsManagementActivity.sendMessage(this, 26001, 13013, 0, null, null);
			container = AppsManagementActivityTest.find(activity.getWindow().getDecorView(), AppsNoUpdateViewContainer.class);
		}
		assertEquals(1, container.itemState);

		AppsNoUpdateAdapter adapter = (AppsNoUpdateAdapter) ((android.widget.ListView) container
				.findViewById(IdRes.no_update_list)).getAdapter();
		assertEquals(1, adapter.getCount());
		AppBean quiet = (AppBean) adapter.getItem(0);
		assertEquals("com.example.quiet", quiet.mPkgName);
		View row = adapter.getView(0, null, null);
		container.addView(row);
		adapter.showPopup(row, quiet);
		adapter.popup.getContentView().findViewById(IdRes.popup_top_open).performClick();
		assertEquals("com.example.quiet", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		container.findViewById(IdRes.no_update_action_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, manager.getIgnoredApps().size());
		updates.release();
	}

	@After
	public void tearDown() {
		server.stop();
	}
}
