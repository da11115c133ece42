/*
 * Drops installed apps from boutique app lists, for list entries whose type and filter mode ask
 * for it.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

import java.util.ArrayList;
import java.util.List;

public class AppListFilter {

	/**
	 * 过滤已安装应用
	 */
	public static List filterInstalled(List list) {
		if (list != null && list.size() > 0) {
			// At most two-thirds of the items may be removed: for 9 items, 9 * 0.6667 = 6.0003
			// gives 6, and installed apps found after the sixth removal are kept.
			int allowKeepIn = (int) (list.size() * 0.6667f);
			List newList = new ArrayList();
			for (Object object : list) {
				if (allowKeepIn <= 0) {
					newList.add(object);
				} else {
					// Items must be BoutiqueApp; entries without a package name are kept
					// unchecked.
					BoutiqueApp item = (BoutiqueApp) object;
					if (item != null && item.info != null && item.info.packname != null) {

						if (!InstalledAppCache.getInstance().isInstalled(AppContext.getContext(),
								((BoutiqueApp) object).info.packname)) {
							newList.add(object);
						} else {
							allowKeepIn--;
						}
					} else {
						newList.add(object);
					}
				}
			}
			list = newList;
		}
		return list;
	}

	public static List processSpecialItems(List list) {
		if (list != null && list.size() > 0) {
			List newList = new ArrayList();
			for (Object object : list) {
				if (object == null) {
					newList.add(object);
				} else {
					AppListResult item = (AppListResult) object;
					// Only these types with filterMode 1 are filtered. The item's apps field is
					// replaced in place, and every entry keeps its position.
					if (item.type == 11 || item.type == 20 || item.type == 21 || item.type == 28
							|| item.type == 26 || item.type == 27) {
						if (item.apps != null && item.filterMode == 1) {
							item.apps = filterInstalled(item.apps);
							newList.add(object);
						} else {
							newList.add(object);
						}
					} else {
						newList.add(object);
					}
				}
			}
			list = newList;
		}
		return list;
	}
}
