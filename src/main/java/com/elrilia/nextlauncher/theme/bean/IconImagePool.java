/*
 * Collects icon overlay images in lists and returns a random one as a Bitmap. The default theme's
 * constructor seeds five cover images into the upon list. parseImages adds entries from theme XML
 * to the back list or the upon list, depending on the section tag the caller is in.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import android.graphics.Bitmap;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * 主题Image图片
 *
 */
public class IconImagePool{
	
	/**
	 * Public map for other code to use.
	 */
	public HashMap imageMap = new HashMap();
	private ArrayList backImages = new ArrayList();
	private ArrayList uponImages = new ArrayList();
	private ArrayList extraImages = new ArrayList();
	
	public IconImagePool( boolean defaultTheme ) {
		if ( defaultTheme ) {
			addDefaultCovers();
		}
    }
	
	public void addDefaultCovers() {
		uponImages.add( new ThemeItemBean(R.drawable.icon_cover0) );
		uponImages.add( new ThemeItemBean(R.drawable.icon_cover1) );
		uponImages.add( new ThemeItemBean(R.drawable.icon_cover2) );
		uponImages.add( new ThemeItemBean(R.drawable.icon_cover3) );
		uponImages.add( new ThemeItemBean(R.drawable.icon_cover4) );
	}

	/**
	 * The caller chooses the target list with tag. With a tag other than iconback or iconupon,
	 * Image tags are read but not stored. The method returns at the first closing iconback or
	 * iconupon tag, whichever tag was passed.
	 */
	public void parseImages(String packageName, XmlPullParser parser, String tag) {
		try {
			if ( parser == null )
				return;

			while ( parser.next() != XmlPullParser.END_DOCUMENT ) {
				String name = parser.getName();
				if ( name == null ) {
					continue;
				}

				switch ( parser.getEventType() ) {
				case XmlPullParser.START_TAG:
					if ( "Image".equals(name) ) {
						if ( "iconback".equals(tag) ) {
							ThemeValueBean.addItemEntry(packageName, parser, backImages);
						} else if ( "iconupon".equals(tag) ) {
							ThemeValueBean.addItemEntry(packageName, parser, uponImages);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ( name.equals("iconback") || name.equals("iconupon") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
		}
	}

	/**
	 * nextInt(size) gives an index from 0 to size-1. With the five default covers, that is 0 to 4.
	 * The size check comes first because nextInt throws on 0.
	 */
	public Bitmap randomUponBitmap() {
		if ( uponImages != null ) {
			int size = uponImages.size();
			if ( size <= 0 )
				return null;
			int num = new Random().nextInt( size );
			ThemeItemBean d = (ThemeItemBean) uponImages.get( num );
			if ( d != null ) {
				return d.getBitmapOpt( true );
			}
		}
		return null;
	}

	/**
	 * backImages starts empty, so this returns null until parseImages has added iconback entries.
	 */
	public Bitmap randomBackBitmap() {
		if ( uponImages != null ) {
			int size = backImages.size();
			if ( size <= 0 )
				return null;
			int num = new Random().nextInt( size );
			ThemeItemBean d = (ThemeItemBean) backImages.get( num );
			if ( d != null ) {
				return d.getBitmapOpt( true );
			}
		}
		return null;
	}
}
