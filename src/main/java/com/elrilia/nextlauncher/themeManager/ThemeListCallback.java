/*
 * Receives asynchronously loaded theme lists for ThemeDataManager. It filters the list with action
 * 3 for featured type 4 and action 1 otherwise, then tags each theme with the type. It stores the
 * list under the manager's lock and sets loaded when the type matches the current load. The change
 * listener is notified outside the lock.
 */
package com.elrilia.nextlauncher.themeManager;

import com.elrilia.theme.Theme;

import java.util.ArrayList;

/**
 * Theme list loaded callback.
 * 
 */
class ThemeListCallback implements ThemeLoadCallback
{
	final ThemeDataManager manager;

	ThemeListCallback(ThemeDataManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onThemesLoaded(ArrayList list, int action)
	{
		int localAction = action == 4
				? 3 : 1;
		manager.filterThemes(list, localAction);
		if (list != null)
		{
			for (Theme theme : (ArrayList<Theme>)list)
			{
				theme.setThemeType(action);
			}
			synchronized (manager)
			{
				manager.themeCache.put(Integer.valueOf(action), list);
				if (manager.currentType == action)
				{
					manager.loaded = true;
				}
			}
			if (manager.changeListener != null)
			{
				manager.changeListener.onChanged();
			}
		}
	}
}
