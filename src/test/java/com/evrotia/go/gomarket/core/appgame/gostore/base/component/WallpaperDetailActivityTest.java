package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** J16: a wallpaper's detail is shown, made favourite and back, and downloaded through the download service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperDetailActivityTest {

	private StoreServer server;
	private final byte[] jpg = new byte[10 * 1024];

	@Before
	public void setUp() throws Exception {
		Arrays.fill(jpg, (byte) 7);
		server = new StoreServer();
		server.addFile("/wallpaper/31.jpg", jpg);
		server.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void favoriteAndDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, WallpaperDetailActivity.class).putExtra("app_id", "31").putExtra("title", "Sea")
				.putStringArrayListExtra("app_id_list", list("30", "31"))
				.putStringArrayListExtra("app_img_url_list", list("http://store.example/pre/30.png", "http://store.example/pre/31.png"))
				.putStringArrayListExtra("app_url_list", list("http://store.example/wallpaper/30.jpg", "http://store.example/wallpaper/31.jpg"));
		WallpaperDetailActivity activity = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		activity.favoriteButton.performClick();
		assertTrue(activity.isFavorite);
		activity.favoriteButton.performClick();
		assertFalse(activity.isFavorite);

		activity.downloadButton.performClick();
		assertFalse(activity.downloadButton.isEnabled());
		File out = new File(Environment.getExternalStorageDirectory(), "GoStore/wallpaper/31.jpg");
		for (int i = 0; i < 500 && activity.downloadService.getTask(31).getState() != 5; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(5, activity.downloadService.getTask(31).getState());
		assertArrayEquals(jpg, Files.readAllBytes(out.toPath()));
	}

	private static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}
}
