package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.appmigration.AppMigrationManagerView;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.resources.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvancedManagementContainerTest {

	/** J5: the grid opens the download manager, package management (13029) and the migration view (13027); the channel can hide package management. */
	@Test
	public void gridItemsOpenTheirScreens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();

		ListAdapter grid = inflateGrid(activity);
		assertEquals(3, grid.getCount());
		grid.getView(0, null, null).performClick();
		assertEquals(AppsDownloadActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		grid.getView(1, null, null).performClick();
		assertNotNull(AppsManagementActivityTest.find(root, PackageManagementView.class));
		grid.getView(2, null, null).performClick();
		assertNotNull(AppsManagementActivityTest.find(root, AppMigrationManagerView.class));

		app.getSharedPreferences("channel_config", 0).edit()
				.putBoolean(NetworkCodeUtils.readChannelCode(app) + "_packagemanagement", false).commit();
		ChannelConfig.getInstance(app).roadConfig();
		assertEquals(2, inflateGrid(activity).getCount());
	}

	private static ListAdapter inflateGrid(AppsManagementActivity activity) {
		View container = LayoutInflater.from(activity).inflate(R.layout.advanced_management_container, null);
		return ((GridView) container.findViewById(Ids.advancedManagementGrid)).getAdapter();
	}
}
