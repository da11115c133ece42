/*
 * Checks how AppDownloadListener handles a completed download whose file is a patch. onTaskEvent7
 * moves the work off the test thread, and the test polls until the task reaches state 10. It then
 * checks what that path records: the "xdelta" preferences hold true under the package name, and
 * the downloaded file is kept. isPatch is tested separately on three paths: a file with different
 * leading bytes, a file with the patch bytes, and a missing file.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A finished patch download goes through DownloadCompleteThread; without libxdelta it fails as the code sets out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCompleteThreadTest {

	/**
	 * FileOutputStream truncates any earlier file, so data becomes the whole content; returning
	 * the file lets calls be nested.
	 */
	private File write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	@Test
	public void patchFailureIsRecorded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		File patch = write(new File(app.getCacheDir(), "com.example.chess_2.apk"),
				new byte[] { (byte) 0xD6, (byte) 0xC3, (byte) 0xC4, 0, 1, 2 });
		DownloadTask task = new DownloadTask(9L, "http://market.example/apk/chess.patch", "Chess",
				patch.getPath(), "com.example.chess", 101, "", 2);

		new AppDownloadListener(app).onTaskEvent7(task);
		// Polls up to 100 times at 50 ms, about 5 seconds, because the work runs on another
		// thread; the loop ends early once state 10 appears.
		for (int i = 0; i < 100 && task.getState() != 10; i++) {
			Thread.sleep(50);
		}

		assertEquals(10, task.getState());
		// The key is the task's package name, and false is returned when the key is absent, so
		// true proves the failure was recorded.
		assertTrue(app.getSharedPreferences("xdelta", Context.MODE_PRIVATE).getBoolean("com.example.chess", false));
		assertTrue(patch.exists());
	}

	@Test
	public void onlyVcdiffFilesArePatches() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = write(new File(app.getCacheDir(), "a.apk"), new byte[] { 'P', 'K', 3, 4 });
		File patch = write(new File(app.getCacheDir(), "b.apk"), new byte[] { (byte) 0xD6, (byte) 0xC3, (byte) 0xC4 });
		// a.apk starts with other bytes and is rejected. b.apk holds just the three leading bytes
		// of the patch file above and is accepted. A path with no file returns false instead of
		// throwing.
		assertFalse(AppDownloadListener.isPatch(apk.getPath()));
		assertTrue(AppDownloadListener.isPatch(patch.getPath()));
		assertFalse(AppDownloadListener.isPatch(new File(app.getCacheDir(), "none").getPath()));
	}
}
