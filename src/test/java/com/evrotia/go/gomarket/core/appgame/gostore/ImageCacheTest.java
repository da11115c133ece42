/*
 * Checks both levels of the singleton image cache: a bitmap stored under a key comes back from
 * memory as the very same object, is also written to a file in the background, and can still be
 * read once it has been removed from memory.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheTest {

	/** An icon is kept in memory, written to the disk cache, and read back from disk once dropped from memory. */
	@Test
	public void keepsIconsInMemoryAndOnDisk() throws Exception {
		AppContext.setApplication(RuntimeEnvironment.getApplication());
		ImageCache cache = ImageCache.getInstance();
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

		cache.putBitmap(icon, "icon42");
		assertSame(icon, cache.getBitmap(null, "icon42"));

		File file = new File(ImageCache.getFilePath("icon42"));
		// The file is written off the test thread, so this polls up to 50 times at 100 ms each,
		// about five seconds, before the assertion gives up.
		for (int i = 0; i < 50 && !file.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(file.exists());
		cache.removeBitmap("icon42");
		// Only non-null is asserted here, since the bitmap read back from the file need not be the
		// same object that was put.
		assertNotNull(cache.getBitmap(null, "icon42"));
	}
}
