package com.elrilia.nextlauncher.appdrawer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.jb.util.pySearch.SearchResultItem;

/** J4: the drawer search matches app names exactly, then ignoring case. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinSearcherTest {

	@Test
	public void matchesByNameThenIgnoringCase() {
		PinyinSearcher searcher = PinyinSearcher.getInstance(RuntimeEnvironment.getApplication());

		SearchResultItem exact = searcher.match("book", "Facebook");
		assertEquals(4, exact.mMatchPos);
		assertEquals(4, exact.mMatchWords);

		SearchResultItem anyCase = searcher.match("FACE", "Facebook");
		assertEquals(0, anyCase.mMatchPos);
		assertTrue(anyCase.mMatchValue > 0);

		assertNull(searcher.match("", "Facebook"));
		assertNull(searcher.match("face", null));
	}
}
