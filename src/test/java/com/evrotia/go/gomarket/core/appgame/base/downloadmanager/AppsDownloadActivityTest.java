/*
 * Connects AppsDownloadActivity to a real DownloadService that Robolectric creates, and checks
 * that the activity's list follows the service. The service's binder is registered for the intent
 * the activity binds with, and a task is added through that same binder before the activity
 * starts, so the task is already present at first load. After each change the main looper is idled
 * so the activity's pending updates run before the asserts.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The download-manager screen lists the service's downloads and follows their state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsDownloadActivityTest {

	@Test
	public void listsDownloadsAndFollowsPause() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// Robolectric hands back the registered binder only for a matching intent, so this action
		// and package must match what the activity binds with.
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), service.onBind(bind));
		// asInterface wraps the same binder the activity receives, so the task added here is the
		// one the activity lists.
		DownloadService2 s = DownloadServiceStub.asInterface(service.onBind(bind));
		long id = s.addTask(new DownloadTask(9L, "http://market.example/apk/a.apk", "Chess",
				app.getCacheDir() + "/a.apk", "com.example.chess", 101, "", 2));

		// setup() runs the activity through create, start and resume, which is when it binds and
		// builds controlView.
		AppsDownloadActivity activity = Robolectric.buildActivity(AppsDownloadActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(activity.controlView);
		ListView list = (ListView) activity.controlView.findViewById(IdRes.control_list);
		ListAdapter adapter = list.getAdapter();
		// a section title row, then the task
		assertEquals(2, adapter.getCount());
		// addTask's returned id is what the second adapter row reports, tying the list row to this
		// exact task.
		assertEquals(id, ((DownloadTask) adapter.getItem(1)).getTaskId());

		// The pause goes through the service, not the activity.
		s.pauseTask(id);
		ShadowLooper.idleMainLooper();
		// The same adapter object now reports state 7 for that row, so the list picked up the
		// change without the test fetching a new adapter.
		assertEquals(7, ((DownloadTask) adapter.getItem(1)).getState());
	}
}
