package com.elrilia.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Pulls down the notification shade, as the "open notifications" gesture asks. The platform's
 * status bar service offers this only through its hidden API.
 */
public class StatusBarUtils {

	public static void expandStatusBar(Context context) {
		try {
			Object service = context.getSystemService("statusbar");
			if (service == null) {
				return;
			}
			Method expand;
			try {
				expand = service.getClass().getMethod("expandNotificationsPanel");
			} catch (NoSuchMethodException e) {
				expand = service.getClass().getMethod("expand");
			}
			expand.invoke(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
