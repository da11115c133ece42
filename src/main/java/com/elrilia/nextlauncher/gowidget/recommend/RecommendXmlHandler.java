/*
 * Reads and writes the XML file that lists recommended items, one RecommendItemInfo per item
 * element. parseXml fills caller-supplied buffers and a list, reading the file from disk or, when
 * that fails, a same-named asset of another installed package via openPackageAsset. writeXml
 * produces the layout parseXml expects and writes it to disk only after the whole document has
 * been built in memory.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.elrilia.util.StoragePaths;
import com.elrilia.util.FileUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * xml处理器，用于对xml文件进行解析和写入
 */
public class RecommendXmlHandler {
	
	/**
	 * 对xml文档进行解析
	 */
	public void parseXml(Context ctx, String filePath, StringBuffer versionCode, StringBuffer recommend, ArrayList itemList) {
		// Returns at once without a list; all parse and I/O errors are printed, leaving whatever
		// was added so far.
		if (itemList == null) {
			return;
		}
		
		try {
			// 解析
			XmlPullParserFactory facotry = XmlPullParserFactory.newInstance();
			XmlPullParser parser = facotry.newPullParser();

			InputStream inputStream = null;
			boolean inAssets = false;
			try {// 读取磁盘xml文件
				inputStream = new FileInputStream(filePath);
			} catch (Exception e) {
				Log.i("GOWidgetRecommendInfoParser", "parseGoThemeXml " + filePath + " not exists");
			}
			// 磁盘读取失败，读取asset下xml文件
			if (inputStream == null) {
				// Only the file name is kept, e.g. "/data/recommend/widget.xml" looks up asset
				// "widget.xml".
				String xmlFile = filePath.substring(filePath.lastIndexOf("/") + 1);
				inputStream = openPackageAsset(ctx, "com.elrilia.nextlauncher.os", xmlFile);
				inAssets = true;
			}

			parser.setInput(inputStream, null);
			// The first event is read before the loop so the while condition sees it.
			int eventType = parser.next();
			String tagName = null;
			RecommendItemInfo detail = null;
			String iconPath = StoragePaths.ROOT_DIR + "icon/";
			String versionCodeTemp = null;
			String versionTemp = null;
			String sizeTemp = null;
			String pkgNameTemp = null;
			String previewTemp = null;
			String iconUrlTemp = null;
			String themeInfoTemp = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				if (tagName != null) {
					if (tagName.equals("version")) {
						// Appends rather than sets, so the caller should pass empty buffers; the
						// extra next() steps over the end tag of the empty element writeXml emits.
						versionCode.append(parser.getAttributeValue("", "version"));
						parser.next();
					} else if (tagName.equals("recommend")) {
						recommend.append(parser.getAttributeValue("", "recommend"));
						parser.next();
					} else if (tagName.equals("item")) {
						detail = new RecommendItemInfo();
						versionCodeTemp = parser.getAttributeValue("", "versioncode");
						if (versionCodeTemp != null) {
							detail.setVersionCode(versionCodeTemp);
						}
						versionTemp = parser.getAttributeValue("", "version");
						if (versionTemp != null) {
							detail.setVersion(versionTemp);
						}
						sizeTemp = parser.getAttributeValue("", "size");
						if (sizeTemp != null) {
							detail.setSize(sizeTemp);
						}
						pkgNameTemp = parser.getAttributeValue("", "pkgname");
						detail.setPackageName(pkgNameTemp);
						previewTemp = parser.getAttributeValue("", "preview");
						// Asset previews keep the bare name, while disk previews get the icon
						// folder prefixed, e.g. "a.png" becomes ROOT_DIR + "icon/a.png".
						if (inAssets) {
							detail.addPreview(previewTemp);
						} else {
							detail.addPreview(iconPath + previewTemp);
						}
						iconUrlTemp = parser.getAttributeValue("", "iconurl");
						detail.setIconUrl(iconUrlTemp);
						themeInfoTemp = parser.getAttributeValue("", "themeInfo");
						if (themeInfoTemp != null) {
							detail.setThemeInfo(themeInfoTemp);
						}
						// nextText reads the element's text as the description and leaves the
						// parser on the item's end tag.
						detail.setDescription(parser.nextText());
						itemList.add(detail);
					}
				}

				eventType = parser.next();
			}
			if (inputStream != null) {
				inputStream.close();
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
	 * 将传递进来的数据写入xml文档中
	 */
	public boolean writeXml(String versionCode, int recommend, ArrayList itemList, String filePath, String language) {
		// A null version, null list or empty list writes nothing and returns false.
		if (versionCode == null || itemList == null || itemList.size() <= 0) {
			return false;
		}

		boolean ret = false;
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			serializer.startDocument("UTF-8", true);
			// parseXml has no branch for the language element, so it is stored but not read back.
			serializer.startTag("", "language");
			serializer.attribute("", "language", language);
			serializer.endTag("", "language");
			serializer.startTag("", "version");
			serializer.attribute("", "version", versionCode);
			serializer.endTag("", "version");
			serializer.startTag("", "recommend");
			serializer.attribute("", "recommend", String.valueOf(recommend));
			serializer.endTag("", "recommend");

			int len = itemList.size();
			RecommendItemInfo detailListItem;
			for (int i = 0; i < len; i++) {
				detailListItem = (RecommendItemInfo) itemList.get(i);
				serializer.startTag("", "item");
				if (detailListItem.getVersionCode() != null) {
					serializer.attribute("", "versioncode", detailListItem.getVersionCode());
				}
				if (detailListItem.getVersion() != null) {
					serializer.attribute("", "version", detailListItem.getVersion());
				}
				if (detailListItem.getSize() != null) {
					serializer.attribute("", "size", detailListItem.getSize());
				}
				serializer.attribute("", "pkgname", detailListItem.getPackageName());
				// Only the first preview is stored, so an item's other previews are lost on a
				// round trip.
				serializer.attribute("", "preview", (String) detailListItem.getPreviews().get(0));
				serializer.attribute("", "iconurl", detailListItem.getIconUrl());
				if (detailListItem.getThemeInfo() != null) {
					serializer.attribute("", "themeInfo", detailListItem.getThemeInfo());
				}
				// The description becomes the element text that parseXml reads back with nextText.
				serializer.text(detailListItem.getDescription());
				serializer.endTag("", "item");
			}

			serializer.endDocument();

			// The file is opened only after serialization succeeds, so a serializer error leaves
			// any existing file untouched; a null from createFile returns false.
			File file = FileUtil2.createFile(filePath, true);
			if (file != null) {
				FileOutputStream fos = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(writer.toString());
				osw.close();
				fos.close();
				ret = true;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			ret = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ret = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			ret = false;
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * 从指定的package获取asset目录下的文件
	 */
	public static InputStream openPackageAsset(Context context, String pack,
			String assetPath) {
		// Any null argument yields null without a lookup.
		if (context == null || pack == null || assetPath == null) {
			return null;
		}

		InputStream is = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Reads assets of another installed package through its Resources; a missing package,
			// missing asset or other error is logged and yields null.
			Resources res = pm.getResourcesForApplication(pack);
			AssetManager am = res.getAssets();
			is = am.open(assetPath);
		} catch (NameNotFoundException e) {
			Log.i("XmlParserFactor", "NameNotFoundException for " + pack);
		} catch (IOException e) {
			Log.i("XmlParserFactor", "IOException for " + pack);
		} catch (Exception e) {
			Log.i("XmlParserFactor", "Exception for " + pack);
		}

		return is;
	}
}
