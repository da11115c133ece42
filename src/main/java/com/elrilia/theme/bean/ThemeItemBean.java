/*
 * Wraps a single ResourceHolder for one image. The image starts as a default id in the launcher
 * package and switches to a named image in the theme package when a tag supplies an img attribute.
 * Drawing and bitmap calls are forwarded to the holder.
 */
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
	public ResourceHolder resourceHolder;

	public ThemeItemBean(int id)
	{
		resourceHolder = new ResourceHolder(id);
		resourceHolder.setPackageName("com.elrilia.nextlauncher.os");
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		// Unlike the other beans, parser must be non-null here, since getAttributeValue is called
		// on it directly.
		setImageName(parser.getAttributeValue(null, "img"));
	}

	public void setImageName(String name) {
		if (name != null) {
			resourceHolder.setThemeValue(name);
			// The package comes from this bean's packageName, which the ThemeValueBean helpers set
			// before calling parseAttributes; a null name leaves the holder untouched.
			resourceHolder.setPackageName(packageName);
		}
	}

	public Drawable getDrawable()
	{
		return resourceHolder.getDrawable();
	}
	
	public GLDrawable getGLDrawable() {
		return resourceHolder.getGLDrawable();
	}
	
	public Bitmap getBitmap() {
		return resourceHolder.getBitmap();
	}

	public Bitmap getBitmapOpt(boolean force) {
		return resourceHolder.getBitmapOpt(force);
	}
	
	public int getResourceId(Resources resources, String pkgName) {
		// Returns 0, not -1, if the public holder field has been set to null.
		return resourceHolder != null ? resourceHolder.getResourceId(resources, pkgName) : 0;
	}
}
