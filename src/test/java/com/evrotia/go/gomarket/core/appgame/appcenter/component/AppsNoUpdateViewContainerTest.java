package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsNoUpdateViewContainerTest {

	/** J7: the ignored-updates list (13013) launches a row's app, and "all back" returns every app to the update list (22000/13032). */
	@Test
	public void ignoredAppsLaunchAndMoveBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		MyAppsContainerTest.install(app, "com.example.quiet", "Quiet", 1000L, 10);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		AppsManager manager = AppsManagementActivity.getAppsManager();
		manager.ignoreApp("com.example.quiet", true);
		AppsUpdateViewContainer updates = new AppsUpdateViewContainer(activity);

		AppsManagementActivity.sendMessage(this, 26001, 13013, 0, null, null);
		AppsNoUpdateViewContainer container = AppsManagementActivityTest.find(activity.getWindow().getDecorView(),
				AppsNoUpdateViewContainer.class);
		AppBean quiet = new AppsBean().new AppBean();
		quiet.mPkgName = "com.example.quiet";
		quiet.mUrlMap = new HashMap<Integer, String>();
		ArrayList<AppBean> items = new ArrayList<AppBean>();
		items.add(quiet);
		container.setItems(items);
		assertEquals(1, container.itemState);

		AppsNoUpdateAdapter adapter = (AppsNoUpdateAdapter) ((android.widget.ListView) container
				.findViewById(IdRes.no_update_list)).getAdapter();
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
}
