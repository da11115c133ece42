/*
 * Registers a dynamic proxy as the model's ItemDataCallback, starts loadItems, then pumps the main
 * looper until the proxy has seen onClearItems, which the test treats as the end of loading. The
 * proxy records every callback name and collects each list passed to a bindItems* method. The test
 * then looks among those items for one whose intent points at the activity registered with the
 * package manager.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The model loads on its loader thread and hands the installed apps to the registered callbacks
 * in batches, then clears the loading state.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

	@Test
	public void loadedAppsAreHandedToTheCallbacks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

		// Both lists are synchronized because the proxy may be called from the loader thread while
		// the test thread reads them.
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final List<Object> bound = Collections.synchronizedList(new ArrayList<Object>());
		Class<?> callbackType = Class.forName("com.elrilia.framework.ItemDataCallback");
		// The callback interface is reached only by name, so a proxy implements it. The proxy
		// answers false for boolean returns, 0 for int returns and null otherwise.
		Object callbacks = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[] { callbackType },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						if (method.getName().startsWith("bindItems") && args[0] instanceof List) {
							bound.addAll((List<?>) args[0]);
						}
						Class<?> r = method.getReturnType();
						return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
					}
				});
		Object model = app.getClass().getMethod("registerItemObserver", callbackType).invoke(app, callbacks);
		model.getClass().getMethod("loadItems", Context.class, boolean.class).invoke(model, app, true);

		// Up to 100 rounds of idling and 20 ms sleeps, about two seconds, give the loader thread
		// time to post its results and the main looper time to deliver them.
		for (int i = 0; i < 100 && !calls.contains("onClearItems"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(calls.toString(), calls.contains("onClearItems"));
		boolean found = false;
		for (Object info : bound) {
			if (info.getClass().getSimpleName().equals("ScreenInfo")) {
				continue; // the screens are bound too; they hold no intent
			}
			// Items other than screens are read through a public intent field found by reflection.
			Intent intent = (Intent) info.getClass().getField("intent").get(info);
			found |= intent != null && notes.equals(intent.getComponent());
		}
		assertTrue(String.valueOf(bound.size()), found);
	}
}
