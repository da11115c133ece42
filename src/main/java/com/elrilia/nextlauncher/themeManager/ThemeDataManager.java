/*
 * Process-wide singleton that holds theme lists per numeric type in themeCache and fills it from
 * the theme service or ThemeListLoader. loadThemes picks a loader by type. Online and featured
 * lists may come back at once as a return value, or later through ThemeListCallback, which also
 * stores them and sets loaded for the current type. The loaded flag, checked under this object's
 * monitor, keeps a synchronous result from overwriting a list the callback already stored. Callers
 * read results with getThemes, and clearCache empties everything.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;

import com.elrilia.data.DataListener;
import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.theme.ThemeListLoader;
import com.elrilia.theme.Theme;
import com.elrilia.theme.lock.data.LockThemeInfo;
import com.elrilia.theme.lock.data.LockThemeManager;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主题中心数据管理器
 *
 */
public class ThemeDataManager implements DataListener
{

	/**
	 * Maps an Integer type (1 installed, 2 online, 3 system lock themes, 4 featured) to its
	 * ArrayList of themes.
	 */
	ConcurrentHashMap themeCache = null;
	/**
	 * Checked and set under this manager's monitor, which the list callbacks lock too.
	 */
	Boolean loaded = false;
	/**
	 * Type of the latest loadThemes call; ThemeListCallback sets loaded only when its list has
	 * this type.
	 */
	int currentType;
	/**
	 * Notified by ThemeListCallback after an asynchronously loaded list is stored.
	 */
	ThemeChangeListener changeListener;
	private static ThemeDataManager instance = null;
	private ThemeManager themeService;
	private Context context;
	/**
	 * Handed to the asynchronous loaders so their later results reach themeCache through
	 * ThemeListCallback.
	 */
	private ThemeLoadCallback loadCallback = new ThemeListCallback(this);
	private String currentKey;
	private LockThemeManager lockThemeManager;
	private LockThemeInfo lockInfo;
	private String defaultPackage;

	/**
	 * Keeps the first caller's context for the singleton's lifetime, because getInstance ignores
	 * the contexts of later calls.
	 */
	private ThemeDataManager(Context context)
	{
		this.context = context;
		lockThemeManager = LockThemeManager
				.getInstance(this.context);
		lockInfo = LockThemeInfo
				.getInstance(this.context);
		themeService = ThemeManager.getInstance();
		themeCache = new ConcurrentHashMap();
		defaultPackage = themeService.getCurrentTheme();
	}

	/**
	 * Lazily creates the single instance under the class lock; the context argument only matters
	 * on the first call.
	 */
	public static synchronized ThemeDataManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ThemeDataManager(context);
		}
		return instance;
	}

	/**
	 * Returns the cached list for a type, or null when nothing is stored for it, for example right
	 * after clearCache.
	 */
	public ArrayList getThemes(int type)
	{
		if (themeCache.containsKey(Integer.valueOf(type)))
		{
			return (ArrayList)themeCache.get(Integer.valueOf(type));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Clears loaded and records the type before dispatching, so a callback for this type can mark
	 * completion; types other than 1 to 4 load nothing.
	 */
	public void loadThemes(int type)
	{
		loaded = false;
		this.currentType = type;
		switch (type)
		{
			case 2 :
				this.loadOnlineThemes();
				break;
			case 1 :
				this.loadInstalledThemes();
				break;
			case 3 :
				this.loadSystemThemes();
				break;
			case 4 :
				this.loadFeaturedThemes();
				break;
		}
	}

	private void loadFeaturedThemes()
	{
		ArrayList list = (ArrayList)ThemeListLoader
				.loadHotThemes(this.context, this.loadCallback,
						4);
		// Filter action 3 drops featured themes whose package, after a one-letter prefix is
		// stripped, is already installed.
		filterThemes(list, 3);
		if (list != null && list.size() > 0)
		{
			for (Theme theme : (ArrayList<Theme>)list)
			{
				theme.setThemeType(4);
			}
			synchronized (this)
			{
				// If the callback already stored this load's list, its version is kept and the
				// synchronous one is discarded.
				if (!loaded)
				{
					themeCache.put(4, list);
				}
			}
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	private void loadSystemThemes()
	{
		// currentKey is refreshed together with the lock theme list so that both come from the
		// same moment.
		currentKey = lockInfo.getCurrentKey();
		ArrayList list = this.themeService.loadLockerThemes();
		if (list != null && list.size() > 0)
			themeCache.put(Integer.valueOf(3), list);
	}

	public void refreshCurrentKey()
	{
		this.currentKey = lockInfo.getCurrentKey();
	}

	public String getCurrentKey()
	{
		return this.currentKey;
	}

	public void setCurrentKey(String key)
	{
		this.currentKey = key;
	}

	private void loadOnlineThemes()
	{
		ArrayList list = themeService.getThemesOfType(loadCallback);
		// Online lists lose installed themes through filter action 1, and each remaining theme is
		// tagged as type 2.
		this.filterThemes(list, 1);
		if (list != null)
		{
			for (Theme theme : (ArrayList<Theme>)list)
			{
				theme.setThemeType(2);
			}
			synchronized (this)
			{
				if (!loaded)
				{
					themeCache.put(Integer.valueOf(2),
							list);
				}
			}
		}
	}

	/**
	 * Stores a list that arrives through onDataChanged under its action id. Installed themes are
	 * filtered out only for type 2, because action 0 leaves the list as is. Null or empty lists
	 * are ignored.
	 */
	private void storeThemes(ArrayList list, int type)
	{
		if (list == null || list.isEmpty())
		{
			return;
		}
		else
		{
			filterThemes(list,
					type == 2
							? 1
							: 0);
			themeCache.put(Integer.valueOf(type), list);
			return;
		}
	}

	private void loadInstalledThemes()
	{
		ArrayList list = themeService.getSortedInstalledThemes();
		if (list != null && list.size() > 0)
			themeCache
					.put(Integer.valueOf(1), list);
	}

	/**
	 * Removes items from list in place. Action 1 drops themes that ThemeManager reports as
	 * installed. Action 3 first strips a leading n, s or t, so package sabc is checked as abc, and
	 * on a special device it also drops every s-prefixed theme. Other actions change nothing. The
	 * index moves on only when nothing was removed, because a removal shifts the next item into
	 * slot i.
	 */
	final void filterThemes(ArrayList list, int action)
	{
		if (list != null && list.size() > 0)
		{
			// 1: 移除已安装的主题
			if (action == 1)
			{
				int i = 0;
				do
				{
					if (i >= list.size())
					{
						break;
					}
					Theme theme = (Theme)list.get(i);
					if (ThemeManager.isThemeInstalled(context,
							theme.getPackageName()))
					{
						list.remove(i);
					}
					else
					{
						i++;
					}
				}
				while (true);
			}
			// 3: 去掉包名前缀后检查是否已安装
			else if (action == 3)
			{
				int i = 0;
				do
				{
					if (i >= list.size())
					{
						break;
					}
					Theme theme = (Theme)list.get(i);
					String packageName = theme.getPackageName();
					if (packageName != null && (packageName.startsWith("n")
							|| packageName.startsWith("s") || packageName.startsWith("t")))
					{
						packageName = packageName.substring(1);
					}
					if (AppUtils.isPackageInstalled(context, packageName))
					{
						list.remove(i);
					}
					else if (DeviceEnvironment.isSpecialDevice()
							&& theme.getPackageName().startsWith("s"))
					{
						list.remove(i);
					}
					else
					{
						i++;
					}

				}
				while (true);
			}
		}
	}

	/**
	 * Empties the lists of every type and rereads the current theme package, so getThemes returns
	 * null until a new load stores data.
	 */
	public void clearCache()
	{
		themeCache.clear();
		defaultPackage = themeService
				.getCurrentTheme();
	}

	/**
	 * Only data type 3 is handled: extrData is the list and actionId is the type it is stored
	 * under.
	 */
	@Override
	public void onDataChanged(int dataType, int actionId, Object data,
			Object extrData)
	{
		switch (dataType)
		{
			case 3 :
			{
				if (extrData != null)
				{
					storeThemes((ArrayList)extrData, actionId);
				}
			}
			break;
		}
	}

	public void setChangeListener(ThemeChangeListener listener)
	{
		changeListener = listener;
	}

}
