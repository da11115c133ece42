/*
 * Reads theme XML files from a theme package with XmlPullParser and turns them into bean objects.
 * Each method opens the named file through XmlParserUtils.openXmlParser and walks the events until
 * END_DOCUMENT. On each START_TAG it recognises, it hands the same parser to a bean that reads
 * that element, so the loop and those beans share the parser's position. readThemeConfig writes
 * into a given Theme and reports success. The other methods return a fresh result bean even when
 * the file cannot be opened or parsing throws; that bean then holds only what was read before that
 * point.
 */
package com.elrilia.theme;

import android.content.Context;

import com.elrilia.util.XmlParserUtils;
import com.elrilia.nextlauncher.theme.bean.CommonIconSet;
import com.elrilia.nextlauncher.theme.bean.IconImagePool;
import com.elrilia.nextlauncher.theme.bean.PreviewThemeBean;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeBean;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeSections;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.theme.bean.TypedValueBean;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ThemeXmlParser {

	/**
	 * Sets name, infomation, themeInfo, version and preview names on the Theme from themecfg.xml.
	 * Returns false when the file cannot be opened or when any exception is thrown while parsing;
	 * a document with none of the known tags still counts as success.
	 */
	static boolean readThemeConfig(Context context, Theme theme) {
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, theme.getPackageName(), "themecfg.xml");
		boolean success = false; 
		if ( parser != null ) {
			try {
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					String tag = parser.getName();
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							if ( "themeName".equals(tag)) {
								// nextText returns the element's text and leaves the parser on its
								// end tag, so the loop carries on after the element.
								String name = parser.nextText();
								theme.setName(name);
							} else {
								if ( "themeInfo".equals(tag)) {
									String info = parser.nextText();
									theme.setInfomation(info);
									// The raw text is kept as infomation, while themeInfo receives
									// the string that ThemeInfoParser.parseThemeInfo derives from
									// that text for this package.
									ThemeInfoParser value = new ThemeInfoParser();
									String str = value.parseThemeInfo(theme.getPackageName(), info);
									theme.setThemeInfo(str);
								} else {
									if ( "version".equals(tag)) {
										String version = parser.nextText();
										theme.setVersion(version);
									} else {
										if ( "preview".equals(tag)) {
											// Each attribute is one image name. An attribute named
											// main becomes the main preview, and the rest go into
											// the list in attribute order; attributes main, a and
											// b give one main preview and a two-item list. A later
											// preview element replaces the list.
											int count = parser.getAttributeCount();
											ArrayList previews = new ArrayList( parser.getAttributeCount() );
											for (int i=0; i<count; i++) {
												String value = parser.getAttributeValue(i);
												if ( "main".equals(parser.getAttributeName(i))) {
													theme.setPreviewMain( value );
												} else {
													previews.add( value );
												}
											}
											theme.setPreview(previews);
										} 
									}
								}
							}
							break;
					}
				}
				// Reached only when the whole document was read without an exception.
				theme.setIsReadInfo(true);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}
		return success;
		
	}

	/**
	 * 解析桌面主题
	 */
	public static ScreenThemeBean parseScreenTheme(Context context, Theme theme,
			String name) {
		// Starts from an empty ScreenThemeBean, so a missing or broken file still yields a result
		// object.
		ScreenThemeBean result = new ScreenThemeBean();
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, theme.getPackageName(),name);
		try {
			if ( parser != null ) { //如果打开成功
				while (parser.next() != XmlPullParser.END_DOCUMENT) { //则继续解析直到结束
					String tag = parser.getName();
					// Events such as text carry no name and are skipped before the switch.
					if (tag == null) {
						continue;
					}
					
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							// Tags in this method are matched ignoring case.
							if ( "Autolayout".equalsIgnoreCase(tag) ) {
								result.autolayout.parseAutolayout( theme.getPackageName(), parser );
							} else if ("Trashcan".equalsIgnoreCase(tag) ) {
								result.trashcan.parseTrashcan( theme.getPackageName(), parser );
							} else if ("Rocker".equalsIgnoreCase(tag) ) {
								result.rocker.parseRocker( theme.getPackageName(), parser );
							} else if ("WidgetZoom".equalsIgnoreCase(tag) ) {
								result.pageBean.parseImages( theme.getPackageName(), parser );
							} else if ("Indicator".equalsIgnoreCase(tag) )  {
								result.indicator.parseIndicator( theme.getPackageName(), parser );
							} else if (TypedValueBean.isValidType(tag)) {
								TypedValueBean.applyItemValue(theme.getPackageName(),parser,result.colorItems);
							} else if ("Image".equals(tag)) {
								ThemeItemBean.applyItemValue(theme.getPackageName(), parser, result.drawableItems);
							} 
							
							break;
					}
				}	
			} 
			
		} catch (Exception e) {
		}
		
		
		return result;
	}

	/**
	 * 解析特效预览主题
	 */
	public static PreviewThemeBean parseEffectTheme(Context context, Theme theme,
			String name) {
		PreviewThemeBean result = new PreviewThemeBean();
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, theme.getPackageName(),name);
		try {
			if ( parser != null ) { 
				while (parser.next() != XmlPullParser.END_DOCUMENT) { 
					String tag = parser.getName();
					if (tag == null) {
						continue;
					}
					
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							// Tags here are matched case-sensitively. Selector elements and
							// typed-value tags both go through ThemeValueBean.applyItemValue, but
							// into different collections: buttons and flags.
							if ( "EffectPreview".equals(tag) ) {
								result.getEffectBean().parseEffects(theme.getPackageName(), parser );
							} else if ( "Selector".equals(tag) ) {
								ThemeValueBean.applyItemValue(theme.getPackageName(),parser,result.buttons);
							} else if ( "TopTips".equals(tag) ) {
								result.topTipsBean.parseTopTips(theme.getPackageName(), parser );
							} else if ( TypedValueBean.isValidType(tag) ) {
								ThemeValueBean.applyItemValue(theme.getPackageName(), parser,result.flags);
							}
							
							break;
					}
				}	
			} 
			
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * 解析菜单、Dock、文件夹等界面主题
	 */
	public static ScreenThemeSections parseMenuTheme(Context context, Theme theme,
			String name) {
		ScreenThemeSections result = new ScreenThemeSections();
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, theme.getPackageName(),name);
		try {
			if ( parser != null ) { //如果打开成功
				while (parser.next() != XmlPullParser.END_DOCUMENT) { //则继续解析直到结束
					String tag = parser.getName();
					if (tag == null) {
						continue;
					}
					
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							// Each recognised section tag is routed to its own bean in
							// ScreenThemeSections; unknown tags are ignored.
							if ( "PopupMenu".equals(tag) ) {
								result.widgetBean.parseXml( theme.getPackageName(), parser );
							} else if ( "Menu".equals(tag) ) {
								result.menuBean.parseMenu( theme.getPackageName(), parser );
							} else if ( "Dock".equals(tag) ) {
								result.dockBean.parseDock( theme.getPackageName(), parser );
							} else if ( "Wallpaper".equals(tag) ) {
								result.workspaceBean.parseXml( theme.getPackageName(), parser );
							} else if ( "UserFolderDialog".equals(tag) ) {
								result.appDrawerBean.parseXml( theme.getPackageName(), parser );
							} else if ( "FolderSelectApp".equals(tag) ) {
								result.folderSelectBean.parseFolderSelect( theme.getPackageName(), parser );
							} else if ( "Rename".equals(tag) ) {	
								result.statusBean.parseXml( theme.getPackageName(), parser );
							} else if ( "Sword".equals(tag) ) {
								result.navigationBean.parseXml( theme.getPackageName(), parser );
							}
							else if ( "PopupDialog".equals(tag) ) {
								result.popupDialogBean.parsePopupDialog( theme.getPackageName(), parser );
							}
							break;
					}
				}	
			} 
			
		} catch (Exception e) {
		}
		
		
		return result;
	}

	/**
	 * 解析图标类主题
	 */
	public static IconImagePool parseIconTheme(Context context, Theme theme,
			String name) {
		IconImagePool result = new IconImagePool(false);
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, theme.getPackageName(),name);
		try {
			if ( parser != null ) { 
				while (parser.next() != XmlPullParser.END_DOCUMENT) { 
					String tag = parser.getName();
					if (tag == null) {
						continue;
					}
					
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							// iconback and iconupon both go to the same parseImages call, which
							// receives the tag name so it can tell them apart.
							if ( "iconback".equals(tag) ) {
								result.parseImages(theme.getPackageName(), parser, tag);
							} else if ( "iconupon".equals(tag) ) {
								result.parseImages(theme.getPackageName(), parser, tag);
							} 
							break;
					}
				}	
			} 
			
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * 解析图片类主题
	 */
	public static CommonIconSet parseImageTheme(Context context, Theme theme,String name) {
		// Collects every Image element, matched ignoring case, into iconDrawables through
		// ThemeValueBean.createItemEntry. A file that cannot be opened and a file that fails
		// midway both return the set as far as it was filled.
		CommonIconSet result = new CommonIconSet(false);
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, theme.getPackageName(),name);
		if ( parser != null ) { 
			try {
				while (parser.next() != XmlPullParser.END_DOCUMENT) { 
					String tag = parser.getName();
					if (tag == null) {
						continue;
					}
					
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							if ( "Image".equalsIgnoreCase(tag) ) {
								ThemeValueBean.createItemEntry( theme.getPackageName(), parser, result.iconDrawables );
							} 
							break;
					}
				}	
			} catch (Exception e) {
			}
			
		} 
		
		
		return result;
	}

}
