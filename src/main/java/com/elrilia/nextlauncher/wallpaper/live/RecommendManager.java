/*
 * Builds the list of recommended live wallpapers to show. loadCachedList checks the cached XML's
 * language and version against the device country and "1" and deletes a stale file. It then parses
 * whatever remains, with RecommendXmlParser falling back to a bundled asset. Last, it starts a
 * request whose RecommendCallback rewrites the cache and dispatches a fresh list. getRecommendList
 * matches recommendations against installed live wallpapers: installed ones are updated in place
 * with version, updatable flag and description, and not-installed ones become new entries with a
 * loaded preview.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendDeviceInfo;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendJsonParser;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendRequester;
import com.elrilia.nextlauncher.wallpaper.WallpaperRepository;
import com.elrilia.framework.IconCache;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.FileUtil2;
import com.elrilia.util.StoragePaths;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecommendManager {

	private Context context;

	public RecommendManager(Context context) {
		this.context = context;
	}

	/**
	 * When fromCache is true, the passed list is ignored and replaced by the cached one. Returns
	 * null when there are no recommendations. Otherwise it returns only the wallpapers that are
	 * not installed, which may be an empty list when every recommendation is already installed.
	 */
	public ArrayList getRecommendList(boolean fromCache, ArrayList recommends) {

		if (fromCache) {
			recommends = loadCachedList();
		}

		ArrayList result = null;
		if (recommends != null && recommends.size() != 0) {
			WallpaperRepository wallpaperManager = LauncherApplication
					.getInstance().getWallpaperManager();
			// 获取已安装的动态壁纸信息
			ArrayList installedList = wallpaperManager.getLiveWallpapers();

			// Installed package names are collected once so each recommendation can be checked
			// with contains.
			ArrayList installedPks = new ArrayList();
			for (Object o : installedList) {
				RecommendWallpaper wallpaper = (RecommendWallpaper) o;
				installedPks.add(wallpaper.packageName);
			}

			int recommendSize = recommends.size();
			result = new ArrayList(recommendSize);

			String packageName = context.getPackageName();
			Resources res = context.getResources();
			for (Object o : recommends) {
				RecommendWallpaper recommend = (RecommendWallpaper) o;
				String pkgName = recommend.packageName;
				if (installedPks.contains(pkgName)) {
					// 当前是否有已安装的推荐动态壁纸
					RecommendWallpaper wallpaper = wallpaperManager
							.getLiveWallpaper(pkgName);
					if (wallpaper != null) {
						// The recommended version is copied onto the installed entry first, so the
						// comparison below reads the recommended value.
						wallpaper.versionCode = recommend.versionCode;

						// 版本对比
						if (wallpaper.versionCode != null) {
							try {
								int curVersionCode = context
										.getPackageManager().getPackageInfo(
												wallpaper.packageName, 0).versionCode;
								// Example: installed versionCode 3 and recommended "5" set
								// updatable to true. A non-numeric string or a package that cannot
								// be found throws, and updatable keeps its previous value.
								int reVersionCode = Integer.parseInt(wallpaper.versionCode);
								if (curVersionCode < reVersionCode) {
									wallpaper.updatable = true;
								} else {
									wallpaper.updatable = false;
								}
							} catch (Exception e) {
								// 获取失败时保持原状态
							}
						}
						if (recommend.themeInfo != null) {
							wallpaper.themeInfo = recommend.themeInfo.trim();
						}
					}
				} else {
					RecommendWallpaper wallpaper = new RecommendWallpaper();

					String label = recommend.label != null ? recommend.label.toString() : null;
					// The label is first looked up as the name of a string resource in this app's
					// package. getIdentifier returns 0 when there is no such resource, so the raw
					// label text is used instead.
					int resId = label != null ? res.getIdentifier(label, "string", packageName) : 0;
					if (resId != 0) {
						wallpaper.label = res.getString(resId);
					} else {
						wallpaper.label = label;
					}

					wallpaper.packageName = recommend.packageName;
					Drawable preview = null;
					String previewPath = recommend.previewPath;
					if (previewPath != null) {
						if (FileUtil2.isFileExist(previewPath)) {
							try {
								BitmapFactory.Options options = new BitmapFactory.Options();
								// The file is decoded with a target density of 240 and then
								// rescaled for this screen below.
								options.inTargetDensity = 240;
								Bitmap bitmap = BitmapFactory.decodeFile(
										previewPath, options);
								DisplayMetrics dm = res.getDisplayMetrics();
								// Scale factor = densityDpi / (160 * DensityUtil.density). For
								// example, densityDpi 480 with DensityUtil.density 3.0 gives 1.0,
								// which keeps the decoded size.
								float density = dm.densityDpi
										/ (160 * DensityUtil.density);
								int nWidth = (int) (bitmap.getWidth() * density);
								int nHeight = (int) (bitmap.getHeight() * density);
								Bitmap scalebitmap = Bitmap.createScaledBitmap(
										bitmap, nWidth, nHeight, false);
								preview = new BitmapDrawable(res, scalebitmap);
								((BitmapDrawable) preview)
										.setTargetDensity(dm);
							} catch (Exception e) {
								// A failed decode yields a null bitmap, and the resulting
								// exception is caught here. preview then stays null, so the
								// fallback below runs.
								e.printStackTrace();
							}
						}
						// If there is no preview file, or decoding fails, the path is tried as a
						// drawable name from the com.elrilia.nextlauncher.os package.
						if (preview == null) {
							preview = IconCache.loadDrawable(
									"com.elrilia.nextlauncher.os", previewPath);
						}
					}
					// icon stays null when there is no preview path or when both the file and the
					// drawable lookup fail.
					wallpaper.icon = preview;
					wallpaper.previewPath = previewPath;
					wallpaper.iconUrl = recommend.iconUrl;
					wallpaper.versionCode = recommend.versionCode;
					if (recommend.themeInfo != null) {
						wallpaper.themeInfo = recommend.themeInfo.trim();
					}
					wallpaper.selected = false;
					result.add(wallpaper);
				}
			}
			installedPks.clear();
		}

		return result;
	}

	/**
	 * Checks, and deletes if stale, the cached XML, then parses it or the asset fallback. It also
	 * starts a network refresh every time it is called. The returned list reflects the cache as it
	 * was; the refreshed list arrives later through the event that RecommendCallback dispatches.
	 */
	private ArrayList loadCachedList() {
		ArrayList recommendList = new ArrayList();
		String xmlPath = StoragePaths.RECOMMEND_DIR + "next_livewallpaper.xml";
		String iconPath = StoragePaths.RECOMMEND_DIR + "icon/";
		StringBuffer cachedVersion = new StringBuffer();
		StringBuffer itemCount = new StringBuffer();

		String country = RecommendDeviceInfo.getCountry(context);
		InputStream stream = null;
		String mark = RecommendJsonParser.getMark(1);
		try {
			// When the stored mark for type 1 equals the empty string, the cache file is deleted
			// without being read.
			if ("".equals(mark)) {
				FileUtil2.deleteFile(xmlPath);
			} else {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				stream = new FileInputStream(xmlPath);
				parser.setInput(stream, null);
				String value = null;
				String version = null;
				// Scanning stops at the first version tag. If that tag comes before any language
				// tag, value stays null and the cache is treated as stale.
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					if ("language".equals(parser.getName())) {
						value = parser.getAttributeValue("", "language");
						parser.next();
						continue;
					}
					if ("version".equals(parser.getName())) {
						version = parser.getAttributeValue("", "version");
						break;
					}
				}
				// Example: with country "US", a cache whose language is "US" and version is "1" is
				// kept. Any other combination deletes the file and clears the mark.
				if (value == null || !value.equals(country) || !"1".equals(version)) {
					// 语言不一致或版本不一致，则删除缓存文件
					FileUtil2.deleteFile(xmlPath);
					RecommendJsonParser.saveMark("", 1);
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// A missing cache file also clears the mark; parseXml below then reads the bundled
			// asset of the same name.
			RecommendJsonParser.saveMark("", 1);
			Log.i("WallpaperRecommendMgr", "file not found:" + xmlPath);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// load from cache
		RecommendXmlParser parser = new RecommendXmlParser();
		// cachedVersion receives the version attribute and itemCount receives the recommend attribute.
		parser.parseXml(context, xmlPath, cachedVersion, itemCount, recommendList);

		// update the xml
		new RecommendRequester(context, new RecommendCallback(this, iconPath, xmlPath,
				country)).requestTypedList(1);

		return recommendList;
	}
}
