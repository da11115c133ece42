/*
 * Holds the pixel size used to decode list images, computed once from 48 dp when the shared
 * instance is first requested.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import com.evrotia.go.gomarket.core.utils.DisplayUtils;

/**
 * 列表中图片解码的尺寸（像素），按屏幕密度换算
 */
public class ImageSizeConfig {

	private static ImageSizeConfig sInstance = null;

	/** 应用图标边长 */
	public int iconSize;

	private ImageSizeConfig() {
		iconSize = DisplayUtils.dipToPx(48.0F);
	}

	public static synchronized ImageSizeConfig getInstance() {
		if (sInstance == null) {
			sInstance = new ImageSizeConfig();
		}
		return sInstance;
	}
}
