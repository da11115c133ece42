/*
 * Runs DownloadService end to end against a StoreServer that serves a 96 KB random file at
 * /apk/demo_3.apk and records each request's Range header. Each test binds a newly created service
 * through DownloadServiceStub. The test thread then polls task state while running the main
 * looper, as downloads proceed on other threads. startAndPause slows the server so the pause lands
 * partway through the file. After it, the tests either resume normally or resume against a server
 * that ignores Range; a separate test starts a download of a file the server does not have.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/** A download runs through the service to an APK file, and pauses and resumes by Range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

	private StoreServer server;
	/**
	 * 96 × 1024 = 98304 bytes, filled from a Random seeded with 7, so the content is the same
	 * every run and the final byte-for-byte compare has a fixed expected value.
	 */
	private final byte[] apk = new byte[96 * 1024];

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(apk);
		server = new StoreServer();
		server.addFile("/apk/demo_3.apk", apk);
		server.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// on the default mobile network the download threads go through the system proxy (the stand-in)
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each call creates a separate service, binds it with an empty Intent and wraps the returned
	 * binder as DownloadService2.
	 */
	private DownloadService2 bind() {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		return DownloadServiceStub.asInterface(service.onBind(new Intent()));
	}

	/**
	 * Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper each round so work
	 * the service posts there runs. The final assert then fails with the actual state if the wait
	 * timed out.
	 */
	private void waitFor(DownloadService2 s, long id, int state) throws Exception {
		for (int i = 0; i < 500 && s.getTask(id).getState() != state; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(state, s.getTask(id).getState());
	}

	/** The demo APK's download, started slowly and paused once 8 KB have come. */
	private long startAndPause(DownloadService2 s, long taskId, File out) throws Exception {
		// 15 ms per block slows the transfer so the 8192-byte check below can catch the download
		// before it completes.
		server.setDelayPerBlock(15);
		long id = s.addTask(new DownloadTask(taskId, "http://market.example/apk/demo_3.apk", "Demo",
				out.getPath(), "com.example.demo", 101, "", 2));
		s.startTask(id);
		// Waits at most 200 × 10 ms, about 2 seconds, for 8192 bytes, and pauses either way.
		for (int i = 0; i < 200 && s.getTask(id).getDownloadedBytes() < 8192; i++) {
			Thread.sleep(10);
		}
		s.pauseTask(id);
		waitFor(s, id, 7);
		return id;
	}

	@Test
	public void downloadPauseResumeEndsInApk() throws Exception {
		DownloadService2 s = bind();
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "demo_3.apk");
		long id = startAndPause(s, 42L, out);
		assertEquals(42L, id);
		long paused = s.getTask(id).getDownloadedBytes();
		// The paused count must lie strictly between 0 and 98304, so the resume has a nonzero
		// offset and bytes left to fetch.
		assertTrue(paused > 0 && paused < apk.length);

		server.setDelayPerBlock(0);
		s.resumeTask(id);
		waitFor(s, id, 5);
		assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
		assertEquals(100, s.getTask(id).getProgress());
		List<StoreServer.Seen> seen = server.getSeen();
		String lastRange = seen.get(seen.size() - 1).range;
		// The last request's Range starts with "bytes=" but not "bytes=0-", so the resume asked
		// for the rest of the file from the paused offset instead of restarting.
		assertTrue(lastRange, lastRange.startsWith("bytes=") && !lastRange.startsWith("bytes=0-"));
		// Pausing and resuming kept the same task rather than adding a second one.
		assertEquals(1, s.getAllTasks().size());
	}

	@Test
	public void missingFileFailsTheTask() throws Exception {
		DownloadService2 s = bind();
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.apk");
		long id = s.addTask(new DownloadTask(7L, "http://market.example/apk/none.apk", "None",
				out.getPath(), "com.example.none", 101, "", 2));
		s.startTask(id);
		// The server has no such file, so the task ends in state 4 and no output file is left
		// behind.
		waitFor(s, id, 4);
		assertTrue(!out.exists());
	}

	/** A server that ignores Range answers the resumed download with the whole file from its start: the APK is never saved as a splice of two copies. */
	@Test
	public void resumeFromServerIgnoringRangeNeverSplicesTheApk() throws Exception {
		DownloadService2 s = bind();
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "demo_3.apk");
		long id = startAndPause(s, 43L, out);

		server.setDelayPerBlock(0);
		// From here the server sends the whole file from byte 0 whatever Range asks for.
		server.ignoreRanges(true);
		s.resumeTask(id);
		for (int i = 0; i < 500 && s.getTask(id).getState() != 5 && s.getTask(id).getState() != 4; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Either outcome passes: a finished task must hold exactly the APK bytes, otherwise the
		// task must be in state 4. A file made of the early bytes followed by the whole file again
		// fails the byte compare.
		if (s.getTask(id).getState() == 5) {
			assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
		} else {
			assertEquals(4, s.getTask(id).getState());
		}
	}
}
