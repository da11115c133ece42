/*
 * Opens an XML pull parser for a file from another package, trying that package's assets first and
 * then its raw resources; each failure leads to a null parser instead of an exception.
 */
package com.elrilia.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml解析工具类
 */
public class XmlParserUtils {
	
	public static XmlPullParser createParser(InputStream in) {
		XmlPullParser parser = null;
		if (in != null) {
			XmlPullParserFactory factory;
			try {
				factory = XmlPullParserFactory.newInstance();
				parser = factory.newPullParser();
				// A null encoding lets the parser detect it from the stream; any exception from
				// the factory or from setInput yields null.
				parser.setInput(in, null);
			} catch (XmlPullParserException e) {
				parser = null;
				e.printStackTrace();
			} catch(Exception e) {
				parser = null;
				e.printStackTrace();
			}
		}
		
		return parser;
	}
	
	/**
	 * 从指定包的assets中打开xml文件,找不到时再从raw资源中查找
	 * @param context 上下文
	 * @param packageName 包名
	 * @param fileName xml文件名
	 * @return 解析器,失败时为null
	 */
	public static XmlPullParser openXmlParser(Context context, String packageName, String fileName) {
		XmlPullParser parser = null;
		Context ctx = AppUtils.createPackageContextSafe(context, packageName);
		if (ctx != null && fileName != null) {
			int index = fileName.indexOf(".xml");
			// The index must be above zero, so the name needs text before ".xml"; "theme.xml"
			// gives resName "theme" for the raw lookup.
			if (index > 0) {
				String resName = fileName.substring(0, index);
				InputStream in = null;
				try {
					in = ctx.getResources().getAssets().open(fileName);
				} catch(IOException e) {
					in = null;
					e.printStackTrace();
				}
				if (in != null) {
				    try {
				    	parser = createParser(in);
				    } catch (Resources.NotFoundException e) {
				    	e.printStackTrace();
				    }
				} else {
					// getIdentifier returns 0 when the package has no raw resource with that name,
					// which leaves parser null.
					int resId = ctx.getResources().getIdentifier(resName, "raw", packageName);
					if (resId != 0) {
						parser = createParser(ctx.getResources().openRawResource(resId));
					}
				}
			}
		}
		
		return parser;
	}
	
}
