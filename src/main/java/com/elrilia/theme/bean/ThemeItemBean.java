package com.elrilia.theme.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.go.gl.graphics.GLDrawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * 桌面主题item基本处理单位bean
 */
public class ThemeItemBean extends ThemeValueBean
{
	public ResourceHolder resource;

	public ThemeItemBean(int id)
	{
		resource = new ResourceHolder(id);
		// Starts on the launcher package; setImageName switches it to the bean's packageName only
		// when an image name is given.
		resource.setPackageName("com.elrilia.nextlauncher.os");
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		// Missing "img" leaves the holder on its original resource.
		setImageName(parser.getAttributeValue(null, "img"));
	}

	public void setImageName(String name) {
		if (name != null) {
			resource.setThemeValue(name);
			resource.setPackageName(packageName);
		}
	}

	public Drawable getDrawable()
	{
		return resource.getDrawable();
	}
	
	public GLDrawable getGLDrawable() {
		return resource.getGLDrawable();
	}
	
	public Bitmap getBitmap() {
		return resource.getBitmap();
	}

	public Bitmap getBitmapOpt(boolean force) {
		return resource.getBitmapOpt(force);
	}
	
	public int getResourceId(Resources resources, String pkgName) {
		// Returns 0 if resource is null, unlike the -1 the holder uses for misses.
		return resource != null ? resource.getResourceId(resources, pkgName) : 0;
	}
}
