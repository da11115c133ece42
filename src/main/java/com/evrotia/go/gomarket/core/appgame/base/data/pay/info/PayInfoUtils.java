/*
 * Tells whether an item counts as bought by checking for a file named after its package with a
 * ".go" suffix in CacheDirs.GO_FILE_DIR; a null package is never bought.
 */
package com.evrotia.go.gomarket.core.appgame.base.data.pay.info;

import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.io.File;

/**
 * Whether a bought item has been fetched: a points exchange downloads the item to
 * CacheDirs.GO_FILE_DIR as "<package>.go" (see PointsHelper).
 */
public class PayInfoUtils {

	public static boolean isPurchased(String pkgName) {
		return pkgName != null && new File(CacheDirs.GO_FILE_DIR + pkgName + ".go").exists();
	}
}
