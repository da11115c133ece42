package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsManagementSearchViewTest {

	/** J4: the search screen sends the typed keyword to the store server and lists what it finds, and its hot apps. */
	@Test
	public void searchListsTheAppsFound() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		StoreServer server = new StoreServer();
		server.useAsProxy();
		try {
			server.addApp(new JSONObject().put("appid", "100").put("packname", "com.example.chess").put("name", "Chess"));
			server.addApp(new JSONObject().put("appid", "200").put("packname", "com.example.mail").put("name", "Mail"));
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			AppsManagementSearchView view = (AppsManagementSearchView) LayoutInflater.from(host)
					.inflate(R.layout.apps_management_search_view, null);
			host.setContentView(view);

			((EditText) view.findViewById(R.id.search_edit)).setText("chess");
			view.findViewById(R.id.search_btn).performClick();
			for (int i = 0; i < 100 && view.resultAdapter.getCount() == 0; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}

			assertEquals(1, view.resultAdapter.getCount());
			assertEquals("Chess", ((BoutiqueApp) view.resultAdapter.getItem(0)).info.name);

			// the hot apps (as MainViewGroup opens the screen) are listed by rank
			view.loadRecommendApps();
			for (int i = 0; i < 100 && view.recommendAdapter.getCount() == 0; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(2, view.recommendAdapter.getCount());
		} finally {
			server.stop();
		}
	}
}
