/*
 * Builds, once, a static map from component strings listed in a resource array to the icon names
 * getIconEntry passes to the theme in mode 0.
 */
package com.elrilia.framework;

import com.elrilia.nextlauncher.os.R;

import java.util.HashMap;

public class IconResourceMap {
	private static HashMap iconMap = new HashMap();

	/**
	 * Pairs each entry of common_compomment_icon with the icon name at the same index, so the
	 * array must be no longer than that list; unmatched trailing names are ignored, and a repeated
	 * key keeps the later name. Keys are compared with ComponentName.toString(), so entries need
	 * that format.
	 */
	public static HashMap loadIconMap() {
		String[] acti = LauncherApplication.getInstance().getResources()
				.getStringArray(R.array.common_compomment_icon);
		String[] icon = { "id_icon_gmail", "id_icon_map", "id_icon_search",
				"id_icon_calculate", "id_icon_calculate", "id_icon_calculate",
				"id_icon_calculate", "id_icon_calendar", "id_icon_calendar",
				"id_icon_calendar", "id_icon_calendar", "id_icon_calendar",
				"id_icon_calendar", "id_icon_setting", "id_icon_setting",
				"id_icon_setting", "id_icon_setting", "id_icon_deskclock",
				"id_icon_deskclock", "id_icon_deskclock", "id_icon_deskclock",
				"id_icon_deskclock", "id_icon_deskclock", "id_icon_deskclock",
				"id_icon_deskclock", "id_icon_market", "id_icon_gallery",
				"id_icon_gallery", "id_icon_gallery", "id_icon_gallery",
				"id_icon_gallery", "id_icon_gallery", "id_icon_gallery",
				"id_icon_gallery", "id_icon_gallery", "id_icon_gallery",
				"id_icon_talk", "id_icon_camera", "id_icon_camera",
				"id_icon_camera", "id_icon_camera", "id_icon_camera",
				"id_icon_camera", "id_icon_camera", "id_icon_camera",
				"id_icon_camera", "id_icon_camera", "id_icon_camera",
				"id_icon_email",
				"id_icon_email", "id_icon_email", "id_icon_email",
				"id_icon_email", "id_icon_email", "id_icon_music",
				"id_icon_music", "id_icon_music", "id_icon_music",
				"id_icon_music", "id_icon_music", "id_icon_music", "id_icon_place",
				"id_icon_gocontacts", "id_icon_godial", "id_icon_gosms",
				"id_icon_goweather", "id_icon_golauncher",
				"id_icon_rootexplore", "id_icon_compass", "id_icon_compass",
				"id_icon_kikmessage", "id_icon_picsay", "id_icon_skype",
				"id_icon_weibo", "id_icon_weibo", "id_icon_twitter",
				"id_icon_youtube" };
		// The map fills only while empty; later calls still read the array but return the first
		// result.
		if (iconMap.size() == 0) {
			for (int i = 0; i < acti.length; i++) {
				iconMap.put(acti[i], icon[i]);
			}
		}
		return iconMap;
	}
}
