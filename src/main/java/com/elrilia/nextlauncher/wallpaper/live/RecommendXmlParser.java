/*
 * Reads and writes the cache XML for recommended live wallpapers. writeXml serializes a language
 * tag, a version tag and a recommend count, then one item element per wallpaper with the label as
 * its text. parseXml reads those attributes back into the buffers and rebuilds RecommendWallpaper
 * items. When the file cannot be opened, it reads a same-named asset from the
 * com.elrilia.nextlauncher.os package through openAssetStream. The language tag is not read here;
 * RecommendManager checks it separately.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.elrilia.util.FileUtil2;
import com.elrilia.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class RecommendXmlParser {

	/**
	 * Appends the version and recommend attributes to the buffers and adds one RecommendWallpaper per
	 * item element. A null list returns at once. Every exception is printed and swallowed, so the
	 * list may be left partly filled.
	 */
	public void parseXml(Context context, String path, StringBuffer version,
			StringBuffer recommend, ArrayList list) {

		if (list == null) {
			return;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream in = null;
			boolean isFromAssets = false;

			try {
				in = new FileInputStream(path);
			} catch (Exception e) {
				Log.i("LiveWallpaperInfoParse", "parseGoThemeXml " + path
						+ " not exists");
			}

			// If the cached file can't be opened, the same file name is read from the assets of
			// the com.elrilia.nextlauncher.os package.
			if (in == null) {
				// Example: ".../next_livewallpaper.xml" yields "next_livewallpaper.xml" as the
				// asset name.
				String fileName = path.substring(path.lastIndexOf("/") + 1);
				in = openAssetStream(context, "com.elrilia.nextlauncher.os",
						fileName);
				isFromAssets = true;
			}

			parser.setInput(in, null);
			// Items from the cache file get their preview under the icon directory. Items from
			// assets keep the bare preview value, which getRecommendList may then try as a
			// drawable name.
			String prePath = StoragePaths.RECOMMEND_DIR + "icon/";

			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				if (name != null) {

					if (name.equals("version")) {
						String str = parser.getAttributeValue("", "version");
						version.append(str);
						// The extra next moves past this element's end tag, which getName would
						// also report as "version".
						parser.next();
						continue;
					}

					if (name.equals("recommend")) {
						String str = parser
								.getAttributeValue("", "recommend");
						recommend.append(str);
						parser.next();
						continue;
					}

					if (name.equals("item")) {
						RecommendWallpaper item = new RecommendWallpaper();
						String versioncode = parser.getAttributeValue("",
								"versioncode");
						if (versioncode != null) {
							item.versionCode = versioncode;
						}
						item.packageName = parser.getAttributeValue("",
								"pkgname");
						String preview = parser
								.getAttributeValue("", "preview");
						if (isFromAssets) {
							item.previewPath = preview;
						} else {
							item.previewPath = prePath + preview;
						}
						item.iconUrl = parser.getAttributeValue("", "iconurl");

						String themeInfo = parser.getAttributeValue("",
								"themeInfo");
						if (themeInfo != null) {
							item.themeInfo = themeInfo;
						}
						// nextText reads the label and leaves the parser on the item's end tag, so
						// the loop never reads that end tag as another item.
						String str = parser.nextText();
						item.label = str;
						list.add(item);
					}
				}
			}
			if (in != null) {
				in.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成xml
	 */
	public boolean writeXml(String version, int itemCount, ArrayList list, 
			String path, String country) {
		
		// Returns false without writing anything when version or list is null, or when the list is
		// empty.
		boolean isSuccess = false;
		if (version == null || list == null || list.size() <= 0) {
			return isSuccess;
		}
		// The whole document is built in memory first, so the file is created and written only
		// after serialization has finished.
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			// language
			serializer.startTag("", "language");
			serializer.attribute("", "language", country);
			serializer.endTag("", "language");

			// version
			serializer.startTag("", "version");
			serializer.attribute("", "version", version);
			serializer.endTag("", "version");

			// recommend
			serializer.startTag("", "recommend");
			// The count is written separately from the item elements. RecommendCallback passes the
			// list size, so the two match there.
			serializer.attribute("", "recommend", String.valueOf(itemCount));
			serializer.endTag("", "recommend");

			// item
			int size = list.size();
			for (int i = 0; i < size; i++) {
				RecommendWallpaper item = (RecommendWallpaper) list.get(i);
				serializer.startTag("", "item");
				if (item.versionCode != null) {
					serializer.attribute("", "versioncode", item.versionCode);
				}
				serializer.attribute("", "pkgname", item.packageName);
				// The preview attribute holds the package name, matching the preview files the
				// callback names iconPath plus package name. parseXml rebuilds the full path by
				// prefixing the icon directory.
				serializer.attribute("", "preview", item.packageName);
				serializer.attribute("", "iconurl", item.iconUrl);
				if (item.themeInfo != null) {
					serializer.attribute("", "themeInfo", item.themeInfo);
				}
				// A null label is written as empty text and reads back as an empty string.
				serializer.text(item.label != null ? item.label.toString() : "");
				serializer.endTag("", "item");
			}
			serializer.endDocument();
			
			File file = FileUtil2.createNewFile(path, true);
			// When no file is returned, nothing is written and the method returns false.
			if (file != null) {
				OutputStream out = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(out);
				osw.write(writer.toString());
				osw.close();
				out.close();
				isSuccess = true;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}
	
	/**
	 * Opens an asset from another installed package's resources. Returns null when any argument is
	 * null or on any failure; otherwise the caller must close the stream.
	 */
	public static InputStream openAssetStream(Context context,
			String packageName, String assetPath) {
		if (context == null || packageName == null || assetPath == null) {
			return null;
		}

		try {
			PackageManager manager = context.getPackageManager();
			Resources res = manager.getResourcesForApplication(packageName);
			AssetManager am = res.getAssets();
			InputStream is = am.open(assetPath);
			return is;
		} catch (NameNotFoundException ex) {
			Log.i("XmlParserFactor", "NameNotFoundException for " + packageName);
		} catch (IOException ex) {
			Log.i("XmlParserFactor", "IOException for " + packageName);
		} catch (Exception e) {
			Log.i("XmlParserFactor", "Exception for " + packageName);
		}

		return null;
	}
}
