package com.elrilia.nextlauncher;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

/**
 * The titles of the go-widgets named in the default desktop, by string resource id, read through
 * the launcher's (language) resources the first time an id is asked for.
 */
public class WidgetLabels extends HashMap {

	private final Resources resources;

	private WidgetLabels(Context context) {
		resources = context.getResources();
	}

	public static HashMap loadLabels(Context context) {
		return new WidgetLabels(context);
	}

	@Override
	public Object get(Object key) {
		Object label = super.get(key);
		if (label == null && key instanceof Integer) {
			try {
				label = resources.getString((Integer) key);
				put(key, label);
			} catch (Resources.NotFoundException e) {
				return null;
			}
		}
		return label;
	}
}
