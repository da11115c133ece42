package com.sytadex.vos.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.elrilia.stubserver.StandInServer;
import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.cloud.database.VosCloudDatabase;
import com.sytadex.vos.downloader.DownloadListener;
import com.sytadex.vos.downloader.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The in-app download resumes from the offset kept in the downloaddata table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManager2Test {

	private static final String URL = "http://files.example/soft/app.apk";
	private StandInServer server;
	private final byte[] apk = new byte[20000];
	private final BlockingQueue<String> events = new ArrayBlockingQueue<String>(8);
	private final DownloadListener listener = new DownloadListener() {
		public void onStart(DownloadTask task) {
		}

		public void onFinish(DownloadTask task) {
			events.add("finish");
		}

		public void onPause(DownloadTask task, long current) {
		}

		public void onCancel(DownloadTask task) {
		}

		public void onError(DownloadTask task, int error) {
			events.add("error " + error);
		}

		public void onProgress(DownloadTask task, float progress) {
		}
	};

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		server = new StandInServer().start();
		server.answer("files.example/soft/app.apk", 200, apk);
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		StandInServer.unproxyThisJvm();
		server.stop();
	}

	@Test
	public void resumesFromSavedOffset() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File file = new File(ctx.getCacheDir(), "app.apk");
		FileOutputStream out = new FileOutputStream(file);
		out.write(apk, 0, 5000);
		out.close();
		VosCloudDatabase db = new VosCloudDatabase(ctx);
		DownloadData.save(db, new DownloadData(URL, file.getPath(), 5000));

		CloudAdManager.getInstance(ctx).getDownloadManager().requestDownload(URL, "/ignored/path.apk", listener);

		assertEquals("finish", events.poll(10, TimeUnit.SECONDS));
		assertEquals("bytes=5000-", server.requests().get(0).header("Range"));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertNull(DownloadData.loadByUrl(db, URL));
	}

	@Test
	public void failedDownloadRequestedAgainIsRetried() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String url = "http://files.example/soft/retry.apk";
		File file = new File(ctx.getCacheDir(), "retry.apk");
		server.answer("files.example/soft/retry.apk", 503, new byte[0]);
		DownloadManager2 manager = new DownloadManager2(new VosCloudDatabase(ctx));

		manager.requestDownload(url, file.getPath(), listener);
		assertEquals("error " + DownloadTask.ERROR_HTTP, events.poll(10, TimeUnit.SECONDS));

		server.answer("files.example/soft/retry.apk", 200, apk);
		manager.requestDownload(url, file.getPath(), listener);
		assertEquals("finish", events.poll(10, TimeUnit.SECONDS));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}
}
