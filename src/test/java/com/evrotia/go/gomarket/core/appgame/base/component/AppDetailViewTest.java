package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.AppsThemeDetailActivity;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDetailViewTest {

	/** J5: a store row opens the detail screen, which shows the app from the store server; a screenshot opens the pager. */
	@Test
	public void opensAnAppsDetailFromTheStoreServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		StoreServer server = new StoreServer();
		server.useAsProxy();
		try {
			server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.notes").put("name", "Notes")
					.put("version", "1.0").put("versioncode", "1").put("downloadtype", 1)
					.put("pics", new JSONArray().put("http://store.example/pic/s1.png"))
					.put("bigpics", new JSONArray().put("http://store.example/pic/b1.png")));
			BoutiqueApp row = new BoutiqueApp();
			row.acttype = 4;
			row.info.appid = "42";
			row.info.packname = "com.example.notes";

			AppDetailNavigator.openBoutiqueApp(app, row, 2, 0, false);
			Intent detail = shadowOf(app).getNextStartedActivity();
			assertEquals(AppsThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(42, detail.getIntExtra("downloading_app_id", 0));

			Activity screen = Robolectric.buildActivity(AppsThemeDetailActivity.class, detail).setup().get();
			for (int i = 0; i < 100 && screen.findViewById(R.id.app_name) == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("Notes", ((TextView) screen.findViewById(R.id.app_name)).getText().toString());

			((GoStoreDetailScrollViewGroup) screen.findViewById(R.id.pic_gallery)).getChildAt(0).performClick();
			Intent shots = shadowOf(app).getNextStartedActivity();
			assertEquals(AppDetailImageActivity.class.getName(), shots.getComponent().getClassName());
			assertEquals(Arrays.asList("http://store.example/pic/b1.png"), shots.getStringArrayListExtra("scanImageIds"));
		} finally {
			server.stop();
		}
	}

	/** J6: the detail's download button hands the app to its screen to download, and the view follows the task's progress. */
	@Test
	public void downloadButtonStartsAndFollowsTheDownload() {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		app.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE).edit().putInt("MODE", 1).commit();
		final List<Message> asked = new ArrayList<Message>();
		Handler screen = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				asked.add(Message.obtain(msg));
			}
		};
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AppDetailInfoBean bean = new AppDetailInfoBean();
		bean.mAppId = 42;
		bean.mPkgName = "com.example.notes";
		bean.mName = "Notes";
		bean.mVersion = "1.0";
		bean.mIsFree = true;
		bean.mDownloadType = 1;
		AppDetailPanel panel = new AppDetailPanel(host, screen);
		panel.bindData(bean, bean.mPkgName, bean.mAppId, null, null, 0, bean.mName, 0, 2);
		View root = panel.getView();

		root.findViewById(R.id.button_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(226, asked.get(0).what);
		assertSame(bean, asked.get(0).obj);
		assertEquals(224, asked.get(1).what);

		DownloadTask task = new DownloadTask(42, "http://store.example/apk/notes.apk", "/sdcard/GoStore/download/", "notes.apk");
		task.setState(3);
		task.setProgress(40);
		app.sendBroadcast(new Intent("Action_Download").putExtra("UPDATE_DOWNLOAD_INFO", task));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, root.findViewById(R.id.progress_layout).getVisibility());
		assertEquals("40%", ((TextView) root.findViewById(R.id.progress_text)).getText().toString());
	}
}
