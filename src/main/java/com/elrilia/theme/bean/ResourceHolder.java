/*
 * Resolves a drawable by looking up its id in its package's resources, cached through
 * ThemeBeanCache. When a theme supplies no such image, it uses the launcher's own resource id
 * instead. The bitmap and GL forms are built from that drawable, except for the unscaled bitmap,
 * which is decoded directly.
 */
package com.elrilia.theme.bean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.go.gl.graphics.GLDrawable;
import com.elrilia.framework.LauncherApplication;

/**
 * 一个drawable资源: 主题包里的图片名字, 或者桌面自带的资源id
 */
public class ResourceHolder extends BaseItemBean {

	public ResourceHolder(int id) {
		super(id, ItemBeanType.drawable);
	}

	/**
	 * 资源所在包的Resources; 主题包未安装时为null
	 */
	private Resources getResources() {
		Context context = LauncherApplication.getInstance().getApplicationContext();
		return ThemeBeanCache.getResources(context, getPackageName());
	}

	public Drawable getDrawable() {
		Resources res = getResources();
		int id = getResourceId(res, getPackageName());
		if (id <= 0 && isFromTheme && originValue > 0) {
			// 主题里没有这张图, 用桌面自带的
			res = LauncherApplication.getInstance().getResources();
			id = originValue;
		}
		// Neither the theme nor the fallback gave an id, so there is nothing to load.
		if (id <= 0) {
			return null;
		}
		try {
			// A resource that fails to load is reported as null rather than thrown.
			return res.getDrawable(id);
		} catch (Exception e) {
			return null;
		}
	}

	public GLDrawable getGLDrawable() {
		Drawable drawable = getDrawable();
		return drawable != null ? GLDrawable.getDrawable(drawable) : null;
	}

	public Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		// Drawables that are not bitmaps, such as shapes or nine-patches, give null.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/**
	 * force为true时不缩放, 按原始像素解码
	 */
	public Bitmap getBitmapOpt(boolean force) {
		if (!force) {
			return getBitmap();
		}
		// Same id lookup and fallback as getDrawable, but decoded directly so that density scaling
		// can be turned off.
		Resources res = getResources();
		int id = getResourceId(res, getPackageName());
		if (id <= 0 && isFromTheme && originValue > 0) {
			// 主题里没有这张图, 用桌面自带的
			res = LauncherApplication.getInstance().getResources();
			id = originValue;
		}
		if (id <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return BitmapFactory.decodeResource(res, id, opts);
	}
}
