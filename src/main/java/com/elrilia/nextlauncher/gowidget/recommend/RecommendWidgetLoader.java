/*
 * Builds the list of recommended widgets. Items come from the cached XML or from the caller, and
 * each one either updates the matching installed widget's registry entry with the latest version,
 * size and download URL, or becomes a new GoWidgetEntry in the result. Reading the cache first
 * checks a stored mark and the file's language and version tags, deletes a stale file, then parses
 * it and sends a new request whose handler writes back to the same path.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.GoWidgetDataManager;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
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

public class RecommendWidgetLoader {

	private Context context;

	public RecommendWidgetLoader(Context context) {
		this.context = context;
	}

	/**
	 * With canLoad, the itemList argument is replaced by the parsed cache; the result holds only
	 * items not already installed and is null when there are no items.
	 */
	public ArrayList<GoWidgetEntry> load(boolean canLoad,
			ArrayList<RecommendItemInfo> itemList) {
		ArrayList<GoWidgetEntry> result = null;
		if (canLoad) {
			itemList = parseRecommendXml();
		}

		if (itemList != null && itemList.size() > 0) {
			GoWidgetDataManager dataManager = LauncherApplication
					.getGowidgetManager();
			ArrayList<GoWidgetEntry> installedWidgets = dataManager
					.getWidgets();
			// Installed widgets are matched by provider package name against each item's
			// description.
			ArrayList<String> installedDescriptions = new ArrayList<String>();
			for (GoWidgetEntry entryInfo : installedWidgets) {
				if (entryInfo != null) {
					installedDescriptions.add(entryInfo.providerInfo.provider
							.getPackageName());
				}
			}
			int size = itemList.size();
			result = new ArrayList<GoWidgetEntry>(size);
			GoWidgetEntry entryInfo;
			String packageName = context.getPackageName();
			Resources res = context.getResources();
			for (RecommendItemInfo itemInfo : itemList) {
				// This package is skipped whether installed or not.
				if (itemInfo.getDescription()
						.equals("com.elrilia.nextlauncher.widget.switcher")) {
					continue;
				}

				// Installed items are updated in place in the registry and left out of the result.
				if (installedDescriptions.contains(itemInfo.getDescription())) {
					entryInfo = dataManager.getRegistry().getWidget(
							itemInfo.getDescription());
					if (entryInfo != null) {
						entryInfo.latestVersionCode = itemInfo.getVersionCode();
						if (entryInfo.latestVersionCode != null) {
							try {
								// E.g. installed versionCode 3 with recommended "5" sets isNew
								// true; a missing package or a non-numeric code throws, is
								// swallowed and leaves isNew as it was.
								entryInfo.isNew = context
										.getPackageManager()
										.getPackageInfo(entryInfo.packageName,
												0).versionCode < Integer
										.parseInt(entryInfo.latestVersionCode);
							} catch (Exception e) {

							}
						}
						entryInfo.versionName = itemInfo.getVersion();
						entryInfo.size = itemInfo.getSize();
						
						if (itemInfo.getThemeInfo() != null) {
							entryInfo.downloadUrl = itemInfo.getThemeInfo()
									.trim();
						}
					}
					continue;
				}

				// A not-installed item gets an empty provider component; its real package goes
				// into packageName below.
				entryInfo = new GoWidgetEntry("", "");
				entryInfo.selected = false;
				String packageNameString = itemInfo.getPackageName();
				// getIdentifier returns 0 when this app has no string resource of that name, and
				// the raw name is then used as the label.
				int id = res.getIdentifier(packageNameString, "string",
						packageName);
				if (id != 0) {
					entryInfo.providerInfo.label = res.getString(id);
				} else {
					entryInfo.providerInfo.label = packageNameString;
				}

				if (itemInfo.getDescription() != null) {
					entryInfo.packageName = itemInfo.getDescription();
				}

				if (itemInfo.getPreviews() != null
						&& itemInfo.getPreviews().size() > 0) {
					// The first preview is the app's package name, as saveList added it.
					entryInfo.className = (String) itemInfo.getPreviews().get(0);
				}

				if (itemInfo.getThemeInfo() != null) {
					entryInfo.downloadUrl = itemInfo.getThemeInfo().trim();
				}
				entryInfo.iconUrl = itemInfo.getIconUrl();
				// With no description, packageName stays empty and the path ends at icon/.
				entryInfo.iconPath = StoragePaths.ROOT_DIR + "icon/" + entryInfo.packageName;
				entryInfo.latestVersionCode = itemInfo.getVersionCode();
				entryInfo.versionName = itemInfo.getVersion();
				entryInfo.size = itemInfo.getSize();

				result.add(entryInfo);
			}
			installedDescriptions.clear();
		}
		return result;
	}

	private ArrayList<RecommendItemInfo> parseRecommendXml() {
		final String INVALID_LANGUAGE = "";
		final String VERSION = "1";

		InputStream is = null;
		String attrLanguage = null;
		String attrVersion = null;

		ArrayList<RecommendItemInfo> itemList = new ArrayList<RecommendItemInfo>();
		String filePath = StoragePaths.themeDirPath + "nextwidget.xml";
		StringBuffer category = new StringBuffer();
		StringBuffer appId = new StringBuffer();

		String deviceLan = RecommendDeviceInfo.getCountry(context);
		try {
			try {
				// When mark 0 equals the invalid marker, the file is deleted without being read.
				if (INVALID_LANGUAGE.equals(RecommendJsonParser.getMark(0))) {
					FileUtil2.deleteFile(filePath);
				} else {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					XmlPullParser parser = factory.newPullParser();
					is = new FileInputStream(filePath);
					parser.setInput(is, null);
					// Scans until a version tag; a language tag sets attrLanguage and one extra
					// event is skipped after it, and tags after the version tag are not read.
					int eventType = parser.next();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if ("language".equals(parser.getName())) {
							attrLanguage = parser.getAttributeValue("",
									"language");
							eventType = parser.next();
						} else if ("version".equals(parser.getName())) {
							attrVersion = parser.getAttributeValue("",
									"version");
							break;
						}
						eventType = parser.next();
					}
					// a cached file for another language or version is discarded
					if (attrLanguage == null || !attrLanguage.equals(deviceLan)
							|| !VERSION.equals(attrVersion)) {
						// A missing tag also counts as stale; saving the invalid marker makes the
						// next call delete without parsing.
						FileUtil2.deleteFile(filePath);
						RecommendJsonParser.saveMark(INVALID_LANGUAGE, 0);
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				// No cache yet: the invalid marker is saved, and parsing below still runs on the
				// same path.
				RecommendJsonParser.saveMark(INVALID_LANGUAGE, 0);
				Log.i("GoWidgetRecommendMgr", "file not found:" + filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		RecommendXmlHandler myParser = new RecommendXmlHandler();
		myParser.parseXml(context, filePath, category, appId, itemList);
		// A fresh request follows every call, in mode 0 and channel 1, with the device country as
		// language; its handler writes to this same path.
		new RecommendRequester(context, new RecommendResponseHandler(
				deviceLan, filePath, 0, "1")).requestTypedList(0);
		return itemList;

	}

}
