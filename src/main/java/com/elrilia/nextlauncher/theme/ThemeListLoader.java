/*
 * Returns the cached hot theme list for a type at once and starts a network refresh of both cached
 * lists. The cache file is first checked against a saved mark, the device country and format
 * version 1.2, and it is deleted when any check fails. Whatever file remains is parsed into the
 * returned list. Fresh results arrive later through ThemeRequestCallback, which rewrites the
 * caches and notifies the listener.
 */
package com.elrilia.nextlauncher.theme;

import android.content.Context;

import com.elrilia.nextlauncher.gowidget.recommend.RecommendDeviceInfo;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendJsonParser;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendRequester;
import com.elrilia.nextlauncher.themeManager.ThemeLoadCallback;
import com.elrilia.util.FileUtil2;
import com.elrilia.util.StoragePaths;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeListLoader {

	/**
	 * The returned list holds only cached entries and may be empty; it never waits for the
	 * request.
	 */
	public static List loadHotThemes(final Context context, final ThemeLoadCallback listener, final int type) {
		ArrayList themes = new ArrayList();
		final String hotThemeFileName = "hot_theme.xml";
		final String hotLockFileName = "hot_lock.xml";
		String basePath;

		String iconDir;
		basePath = StoragePaths.THEME_DIR_PATH;
		final String hotThemeFile;
		final String hotLockFile;
		// type 2 loads the desktop themes, any other type the lock screen themes
		if (type == 2) {
			// Both branches build the same two file paths; only the icon directory, later used as
			// the preview prefix, depends on type.
			hotThemeFile = basePath + hotThemeFileName;
			hotLockFile = basePath + hotLockFileName;
			iconDir = basePath + "themeIcon/";
		} else {
			hotThemeFile = basePath + hotThemeFileName;
			hotLockFile = basePath + hotLockFileName;
			iconDir = basePath + "lockIcon/";
		}

		// Kind code handed to parseThemeList: 0 for type 2, 1 otherwise.
		int primType;
		if (type == 2) {
			primType = 0;
		} else {
			primType = 1;
		}

		final String country = RecommendDeviceInfo.getCountry(context);
		String xmlPath;
		if (type == 2)
			xmlPath = hotThemeFile;
		else
			xmlPath = hotLockFile;

		InputStream in = null;
		try {
			String mark;
			mark = RecommendJsonParser.getMark(2);
			// An empty mark under key 2 means no valid cache is recorded, so the file is deleted
			// without being read.
			if ("".equals(mark)) {
				FileUtil2.deleteFile(xmlPath);
			} else {
				String langType = null;
				String version = null;
				final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				final XmlPullParser reader = factory.newPullParser();

				in = new FileInputStream(xmlPath);
				reader.setInput(in, null);
				// Reads events until the first version element; a language element earlier in the
				// file supplies the cached language.
				while (reader.next() != XmlPullParser.END_DOCUMENT) {
					if ("language".equals(reader.getName())) {
						langType = reader.getAttributeValue("", "language");
						reader.next();
						continue;
					} else if ("version".equals(reader.getName())) {
						version = reader.getAttributeValue("", "version");
						break;
					}
				}
				// a cached list in another language or format version is dropped
				if (langType == null || !langType.equals(country) || !"1.2".equals(version)) {
					FileUtil2.deleteFile(xmlPath);
					// Clearing the mark makes a later call delete the file unread until the mark
					// is set again.
					RecommendJsonParser.saveMark("", 2);
				}
			}

		} catch (final FileNotFoundException e) {
			// A missing cache file only clears the mark; nothing is deleted.
			RecommendJsonParser.saveMark("", 2);

		} catch (final XmlPullParserException e) {
			// Parse and read errors are only logged, leaving the file and the mark as they are.
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		ThemeXmlStore store = new ThemeXmlStore();
		// Parsed synchronously on the calling thread, after any deletion above.
		store.parseThemeList(context, xmlPath, themes, primType);
		// The callback gets both cache paths, so one response refreshes the desktop and the lock
		// list whatever the type.
		ThemeRequestCallback callback = new ThemeRequestCallback(hotThemeFile, country, hotLockFile, type, listener, iconDir);
		RecommendRequester requester = new RecommendRequester(context, callback);
		requester.requestThemeList();

		return themes;
	}

}
