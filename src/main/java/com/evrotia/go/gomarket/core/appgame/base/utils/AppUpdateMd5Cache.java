/*
 * Caches, per package, a checksum of the package's source file in preferences, computing it only
 * when no non-empty value is stored.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elrilia.util.FileChecksum;
import com.evrotia.go.gomarket.core.utils.AppInfoItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AppUpdateMd5Cache {
	
	private static final String APPUPDATEMD5 = "appudatemd5";

	/**
	 * Goes through getMd5, so packages that already have a stored value are not recomputed.
	 */
	public static void cacheAll(Context ctx, List appInfoList) {
		String ID = "";
		for (Object object : appInfoList) {
			ID = ((AppInfoItem) object).packageName;
			getMd5(ctx, ID);
		}
	}

	public static String computeMd5(Context context, String packagename) {
		String result = "";
		String msourcedir = XdeltaUtil.getSourceDir(packagename, context);
		// Without a source path nothing is stored and an empty string is returned.
		if (!TextUtils.isEmpty(msourcedir)) {
			File file = new File(msourcedir);
			String md5 = "";
			try {
				md5 = FileChecksum.computeChecksum(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A checksum failure stores an empty string, which getMd5 treats as missing and
			// retries.
			result = md5;
			storeMd5(context, packagename, md5);
		}
		return result;
	}

	public static String getMd5(Context ctx, String packagename) {
		String md5 = PrefsUtil.getString2(ctx, APPUPDATEMD5, packagename);
		if (TextUtils.isEmpty(md5)) {
			md5 = computeMd5(ctx, packagename);
		}
		return md5;
	}

	/**
	 * An empty value forces the next getMd5 to recompute.
	 */
	public static boolean resetMd5(Context ctx, String packagename) {
		return storeMd5(ctx, packagename, "");
	}

	/**
	 * Removes all
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean clearAll(Context ctx) {
		return PrefsUtil.clearPrefs(ctx, APPUPDATEMD5);
	}

	private static boolean storeMd5(Context ctx, String packagename, String md5) {
		return PrefsUtil.putString3(ctx, APPUPDATEMD5, packagename, md5);
	}

}
