/*
 * Checks the launcher's shortcut store through reflection, naming every launcher method by string,
 * so a rename breaks the test at run time rather than at compile time. It first looks up five
 * built-in keys. It then shows that launching the widget manager key fails while no launcher
 * activity is set. Once a do-nothing LauncherHost proxy is registered, the same launch succeeds
 * and starts NextWidgetManagerActivity.
 */
package com.elrilia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's built-in shortcuts (com.evrotia.intent.action.*) exist from the start; launching
 * one needs the launcher showing, and the widget manager key opens the widget manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DockShortcutManagerTest {

	@Test
	public void builtInShortcutsAreCreatedAndLaunched() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLauncherDatabase is invoked with a null target, so it must be a static method of the
		// application class.
		Object manager = app.getClass().getMethod("getLauncherDatabase").invoke(null);
		Method get = manager.getClass().getMethod("getShortcut", String.class);
		Method launch = manager.getClass().getMethod("launchShortcut", String.class, Context.class);
		for (String key : new String[] { "DIAL", "CONTACT", "SHOW_FUNCMENU", "SMS", "BRWSER" }) {
			assertNotNull(key, get.invoke(manager, "com.evrotia.intent.action." + key));
		}
		String widgets = "com.evrotia.intent.action.WIDGET_MANAGER";
		assertFalse((Boolean) launch.invoke(manager, widgets, app));

		Class<?> hostType = Class.forName("com.elrilia.nextlauncher.LauncherHost");
		Object host = Proxy.newProxyInstance(hostType.getClassLoader(), new Class<?>[] { hostType },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						Class<?> r = method.getReturnType();
						// Boolean and int methods get FALSE and 0 because a proxy that returns
						// null for a primitive return type throws NullPointerException; every
						// other method gets null.
						return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
					}
				});
		app.getClass().getMethod("setLauncherActivity", hostType).invoke(app, host);
		assertTrue((Boolean) launch.invoke(manager, widgets, app));
		Intent started = shadowOf(app).getNextStartedActivity();
		// Only the part after the last dot is compared, so both a relative and a fully qualified
		// short class name pass.
		assertEquals("NextWidgetManagerActivity", started.getComponent().getShortClassName()
				.substring(started.getComponent().getShortClassName().lastIndexOf('.') + 1));
	}
}
