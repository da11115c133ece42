/*
 * Reads and writes the recommended theme list as XML. parseThemeList turns each item element into
 * a Theme, taking attributes for package, version, preview and links and the element text as the
 * name; saveThemeList writes ThemeItemBean entries in a matching layout after language, version
 * and recommend header elements. Items read from bundled assets keep a bare preview name and have
 * their name looked up as a string resource, while files on storage get preview paths under a
 * local icon folder.
 */
package com.elrilia.nextlauncher.theme;

import android.content.Context;

import com.elrilia.nextlauncher.gowidget.recommend.RecommendInfo;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendXmlHandler;
import com.elrilia.theme.Theme;
import com.elrilia.util.FileUtil2;
import com.elrilia.util.StoragePaths;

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
 * XmlStore for 推荐主题
 */
public class ThemeXmlStore {

	/**
	 * 解析主题列表
	 * @param context
	 * @param path
	 * @param themeList
	 * @param iconType 解析的是那种主题
	 */
	public void parseThemeList(Context context, String path, ArrayList themeList, int iconType) {
		
		// A null list is a no-op; parsed items are appended, so existing entries stay.
		if(themeList == null) return;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream stream = null;
			// A missing or unreadable file falls back to the asset of the same name in the package
			// named in the call, taken after the last slash; for example a/b/list.xml opens
			// list.xml.
			try {
				stream = new FileInputStream(path);
			} catch (Exception e) {}
			boolean fromAsset = false;
			if (null == stream) {
				stream = RecommendXmlHandler.openPackageAsset(context, "com.elrilia.nextlauncher.os", path.substring(path.lastIndexOf("/") + 1));
				fromAsset = true;
			}
			parser.setInput(stream, null);
			String currentTag = null;
			String iconPath = StoragePaths.BASE_PATH + "themeIcon/";
			// iconType 1 selects the lockIcon folder; any other value uses themeIcon.
			if (iconType == 1) {
		          iconPath = StoragePaths.BASE_PATH + "lockIcon/";
			      }
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				currentTag = parser.getName();
				if (currentTag == null) {
					continue;
				} else if (currentTag.equals("version")) {
		              // For version and recommend tags the parser skips one event and reads
		              // nothing from them.
		              parser.next();
				} else if (currentTag.equals("recommend")) {
			      parser.next();
				} else if (currentTag.equals("item")) {
					Theme theme = new Theme();
					String version = parser.getAttributeValue("", "version");
					if (version != null) {
						theme.setVersion(version);
		             }
					String packageName = parser.getAttributeValue("", "pkgname");
					theme.setPackageName(packageName);
					String preview = parser.getAttributeValue("", "preview");
					if (fromAsset) {
				        theme.setPreviewMain(preview);
					    } else {
					    theme.setPreviewMain(iconPath + preview);
					}
			         String infomation = parser.getAttributeValue("", "themeInfo");
			         if (infomation != null) {
					      theme.setInfomation(infomation);
					 }
					String picUrl = parser.getAttributeValue("", "picurl");
					if (picUrl != null) {
		                 theme.setPicUrl(picUrl);
		              }
					String downUrl = parser.getAttributeValue("", "downurl");
					if (downUrl != null) {
						theme.setDownUrl(downUrl);
		              }
					String fIcon = parser.getAttributeValue("", "ficon");
					// Blank or whitespace-only ficon and appid values are ignored like missing
					// ones.
					if (fIcon != null && !"".equals(fIcon.trim())) {
			              theme.setfIcon(fIcon);
					}
					String appId = parser.getAttributeValue("", "appid");
					if(appId != null && !"".equals(appId.trim())) {
			              theme.setAppId(appId);
				     }
		              // nextText must come after the attribute reads, since it moves the parser
		              // past the start tag; the element text becomes the name.
		              String name = parser.nextText();
		              if (fromAsset) {
			              // For assets the text is taken as a string resource name; when no such
			              // resource exists the raw text is kept.
			              int id = context.getResources().getIdentifier(name, "string", "com.elrilia.nextlauncher.os");
						    if (id != 0) {
							   try {
				                  String text = context.getResources().getString(id);
				                  if (text != null) {
				                	  name = text;
				                  }
							   } catch (Exception e) {
									//do nothing
				               }
						    }
					}
			            theme.setName(name);
					themeList.add(theme);
				}
			}
			if(stream != null) {
				stream.close();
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
	 * 保存主题列表
	 * @param data
	 * @param path
	 * @param lang
	 * @param version
	 * @return true or false
	 */
	public boolean saveThemeList(ArrayList data, String path, String lang, String version) {
		boolean result = false;
		
		// Null or empty data returns false and writes no file.
		if(data == null || data.size() <= 0) return false;
		int recommendCount = data.size();
		
		StringWriter sw = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	        XmlSerializer serializer = factory.newSerializer();  
	        serializer.setOutput(sw);  
	  
	        // <?xml version="1.0" encoding="utf-8"?> 
	        serializer.startDocument("UTF-8", true);  
	        
	        serializer.startTag("", "language");
	        serializer.attribute("", "language", lang);
	        serializer.endTag("", "language");
	        serializer.startTag("", "version");
	        serializer.attribute("", "version", version);
	        serializer.endTag("", "version");
	        serializer.startTag("", "recommend");
	        // The recommend attribute records the item count.
	        serializer.attribute("", "recommend", String.valueOf(recommendCount));
	        serializer.endTag("", "recommend");
	        
			for (int i = 0, count = data.size(); i < count; i++) {
				ThemeItemBean item = (ThemeItemBean) data.get(i);
				serializer.startTag("", "item");

				// Items without appInfoBean get only picurl and the name text.
				if (item.appInfoBean != null) {
					RecommendInfo info = item.appInfoBean;
					serializer.attribute("", "versioncode", info.versionCode);
					serializer.attribute("", "version", info.version);
					serializer.attribute("", "size", info.size);
					serializer.attribute("", "pkgname", info.packageName);
	                serializer.attribute("", "iconurl", info.iconUrl);
					serializer.attribute("", "themeInfo", info.summary);
					serializer.attribute("", "downurl", info.downloadUrl);
					// The preview attribute holds the package name, which parseThemeList later
					// prefixes with the icon folder path for lists read from storage.
					serializer.attribute("", "preview", info.packageName);
	                serializer.attribute("", "ficon", info.ficonUrl);
					serializer.attribute("", "appid", info.appId);
	                }
				serializer.attribute("", "picurl", item.pic);
	            serializer.text(item.name);
				serializer.endTag("", "item");
			}
			
			serializer.endDocument();
			// The whole document is built in memory first, so no file is written when
			// serialization fails; I/O failures while writing return false.
			final File file = FileUtil2.createFile(path, true);
			if(file != null) {
				final FileOutputStream out = new FileOutputStream(file);
				final OutputStreamWriter writer = new OutputStreamWriter(out);
				writer.write(sw.toString());
				writer.close();
				out.close();
				// True only after the text was written; a null file from createFile leaves it
				// false.
				result = true;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
}
