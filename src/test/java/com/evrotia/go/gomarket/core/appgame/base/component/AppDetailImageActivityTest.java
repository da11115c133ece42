/*
 * Drives the screenshot pager end to end under Robolectric. A local store server serves one real
 * PNG, and the activity is built from an intent carrying two URLs and a current index of 1. The
 * test then polls the main looper until the second page's image arrives. The assertions check that
 * only that page was fetched and drawn.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDetailImageActivityTest {

	/** The screenshot pager opens on the given image and loads only that one from the store server. */
	@Test
	public void showsTheChosenScreenshot() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		StoreServer server = new StoreServer();
		server.useAsProxy();
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A real 4x4 PNG is encoded so that the bytes served for the second URL decode into a
			// drawable.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			server.addFile("/shots/two.png", png.toByteArray());
			ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
					"http://store.example/shots/one.png", "http://store.example/shots/two.png"));
			Intent intent = new Intent(app, AppDetailImageActivity.class)
					.putStringArrayListExtra("scanImageIds", urls).putExtra("scanImageCurIndex", 1);

			AppDetailImageActivity activity = Robolectric.buildActivity(AppDetailImageActivity.class, intent)
					.setup().get();
			// Loading finishes off the main thread, so the loop sleeps and drains the main looper
			// up to 100 times (about 5 s) until the drawable is set. If it never comes, the
			// assertions below still run and fail.
			for (int i = 0; i < 100 && activity.imageViews.get(1).getDrawable() == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}

			assertEquals(2, activity.imageViews.size());
			assertNotNull(activity.imageViews.get(1).getDrawable());
			assertNull(activity.imageViews.get(0).getDrawable());
			// Exactly one recorded request shows that the first page's image was not fetched along
			// with the chosen one.
			assertEquals(1, server.getSeen().size());
			assertEquals("http://store.example/shots/two.png", server.getSeen().get(0).uri);
		} finally {
			server.stop();
		}
	}
}
