/*
 * Posts one message from a separate thread while the main looper is idle and checks that idling
 * the looper again hands it to the handler exactly once. The first idle drains anything already
 * queued, and joining the thread ensures the post has happened before the second idle runs it.
 */
package com.evrotia.go.gomarket.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageHandlerTest {

	/** A loader thread's result posted while the main thread is idle is still handled there (the "more apps" pages arrive this way). */
	@Test
	public void messageFromALoaderThreadIsHandledOnTheIdleMainThread() throws Exception {
		final List<Integer> handled = new ArrayList<Integer>();
		final MessageHandler handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				handled.add(msg.what);
			}
		};
		ShadowLooper.idleMainLooper();
		Thread loader = new Thread(() -> handler.postMessageWithArgs(222, -1, -1, null));
		loader.start();
		// Without the join the second idle could run before the post, leaving the list empty.
		loader.join();
		ShadowLooper.idleMainLooper();
		// An equal list also proves the message was handled only once and that no other message
		// arrived.
		assertEquals(Arrays.asList(222), handled);
	}
}
