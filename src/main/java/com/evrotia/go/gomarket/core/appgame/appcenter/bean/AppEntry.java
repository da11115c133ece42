/*
 * Plain data holder for one app row, with public fields for its links, display text, icon and two
 * integer state codes, and no logic of its own.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.bean;

import android.graphics.drawable.Drawable;

/**
 * <br>功能简述:app应用数据缓存
 * <br>功能详细描述:
 * <br>注意:
 */
public class AppEntry {

	public String url;
	public String name;
	public Drawable icon;
	public String iconUrl;
	public String subtitle; 
	/**
	 * Defaults to 101 until a caller assigns another type.
	 */
	public int type = 101;
    public String packageName;
	public int state;	//软件当前状态    
	/** APK文件路径 */
	public String filePath;
	/** 文件大小（已格式化） */
	public String size;
	/** 版本等说明 */
	public String detail;
	/** 操作按钮状态 */
	public int status;

}
