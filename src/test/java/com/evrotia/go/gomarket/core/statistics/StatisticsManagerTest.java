/*
 * Records a click, a search and an entry event, checks that the entry reads back as 3, then
 * uploads with 5 and inspects the netlog_statistics_data preferences the lines land in. Each
 * stored line is keyed "1", "2", … and begins with the 5 passed to upload, joined to its fields by
 * "||". A second upload finds nothing left.
 */
package com.evrotia.go.gomarket.core.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Clicks and events are buffered and handed to the upload buffer on upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsManagerTest {

	@Test
	public void recordedLinesMoveToTheUploadBuffer() {
		Context ctx = RuntimeEnvironment.getApplication();
		ClickStatistics.recordClick(ctx, "10");
		ClickStatistics.recordSearch(ctx, 1, "chess", false);
		EventReporter.getInstance().recordEntry(ctx, 3);
		assertEquals(3, EventReporter.getEntrance(ctx));

		// upload returns how many lines it moved, here the click, the search and the entry.
		assertEquals(3, StatisticsManager.upload(ctx, 5, null));
		Map<String, ?> saved = ctx.getSharedPreferences("netlog_statistics_data", Context.MODE_PRIVATE).getAll();
		assertEquals(3, saved.size());
		assertEquals("5||click||10", saved.get("1"));
		assertEquals("5||search||1||chess||false", saved.get("2"));
		// The first upload emptied the buffer, so nothing is moved the second time.
		assertEquals(0, StatisticsManager.upload(ctx, 5, null));
	}
}
