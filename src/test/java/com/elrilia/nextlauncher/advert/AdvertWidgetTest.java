package com.elrilia.nextlauncher.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.stubserver.StandInServer;
import com.go.gl.view.GLViewGroup;
import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

/**
 * Issue 10 job 8: on the started launcher an advert widget is placed (AdvertWidgetTask, once per
 * advert), shown with the advert's picture (AdvertWidgetFactory) and kept in the workspace table;
 * its click is reported to the statistics server and, the app not being installed, opens the
 * advert's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertWidgetTest {
	private final StandInServer server;

	public AdvertWidgetTest() throws Exception {
		server = new StandInServer().start();
		System.setProperty("vos.cloud.stat.server", "http://" + server.host() + ":" + server.port() + "/vos/stat.do");
		server.answerGzipJson(server.host() + "/vos/stat.do", "{\"result\":{\"status\":1}}");
	}

	@After
	public void tearDown() {
		System.clearProperty("vos.cloud.stat.server");
		server.stop();
	}

	@Test
	public void advertWidgetIsPlacedShownAndOpensItsPageOnClick() throws Exception {
		Launched l = new Launched();
		Application app = RuntimeEnvironment.getApplication();
		File icon = new File(app.getCacheDir(), "advert7.png");
		FileOutputStream out = new FileOutputStream(icon);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ScreenAdvertInfo info = new ScreenAdvertInfo();
		info.mAdvId = 7;
		info.mAppId = 5;
		info.mPackageName = "com.example.ad";
		info.mClassName = "com.example.ad.Main";
		info.mActtype = 3;
		info.mActvalue = "http://ads.example/page";
		AdvertManager manager = AdvertManager.getInstance();
		String action = manager.addAdvert(info, icon.getPath());

		AdvertWidgetFactory factory = AdvertWidgetFactory.getInstance(app);
		LauncherAppWidgetInfo widget = factory.createWidgetInfo(action);
		widget.screenIndex = 4;
		widget.cellY = 2;
		widget.spanX = 2;
		ImageView view = (ImageView) factory.createView(action);
		new AdvertWidgetTask(manager, widget, info, l.workspace, view).run();
		Launched.flush();
		assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth()); // the advert's picture
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(4);
		assertTrue(screen.getChildAt(screen.getChildCount() - 1).getTag() == widget);
		assertEquals(1, l.rows(WorkspaceUri.uri, "intent LIKE ?", "%nextlauncher.advert%7;%"));
		ScreenAdvertInfo again = new ScreenAdvertInfo();
		again.mAdvId = 7;
		assertFalse(manager.bindingAt(factory.createWidgetInfo(action), again));

		while (shadowOf(app).getNextStartedActivity() != null) {
			// the launcher's own starts
		}
		view.performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://ads.example/page", page.getDataString());
		for (int i = 0; i < 100 && server.requests().isEmpty(); i++) {
			Thread.sleep(50);
		}
		String report = URLDecoder.decode(server.requests().get(0).bodyText(), "UTF-8");
		assertTrue(report, report.contains("#9#7#5#1#0#"));
	}
}
