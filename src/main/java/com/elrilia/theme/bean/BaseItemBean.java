/*
 * Holds one themeable resource slot: an original resource id plus an optional theme resource name
 * that, once set, switches lookups to the theme package. setThemeValue turns isFromTheme on, after
 * which getPackageName and getResourceId use the theme name and package instead of the original
 * id. ThemeValueBean.applyThemeAttributes sets the package on an item before its value.
 */
package com.elrilia.theme.bean;

import android.content.res.Resources;

import com.elrilia.framework.LauncherApplication;

/**
 * 桌面主题item基本bean
 */
public class BaseItemBean {
	/**
	 * The type picks the resource type string in getResourceId; switcher has no case there, so a
	 * themed switcher item yields -1.
	 */
	public enum ItemBeanType {
		drawable, string, dimens, color, switcher //switcher属性的值类似于dimens
	}

	public String themeValue;//主题值(资源名字)
	public int originValue;//原始值(资源id)
	public ItemBeanType type;//ITEM的类型
	public boolean isFromTheme;//是否使用主题值
	public boolean themeAvailable;//主题值是否可用
	protected String packageName;
	
	public BaseItemBean(int originValue, ItemBeanType type) {
		themeAvailable = true;
		isFromTheme = false;
		this.originValue = originValue;
		this.type = type;
	}
	
	/**
	 * 设置包名
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 获取包名
	 * @return
	 */
	public String getPackageName() {
		// The stored package is returned only once a theme value has been set; otherwise the
		// launcher's own package is used even if setPackageName was called.
		if (isFromTheme && packageName != null) {
			return packageName;
		} else {
			return "com.elrilia.nextlauncher.os";
		}
	}
		
	/**
	 * 根据主题value赋值
	 * @param themeValue
	 */
	public void setThemeValue(String themeValue) {	
		isFromTheme = true;
		this.themeValue = themeValue;
	}
	
	@Override
	public String toString() {
		return " mThemeValue= " + themeValue + ", mOriginValue= " + originValue + ", mType= " + type + 
				", mIsFromTheme= " + isFromTheme + ", mThemeAvailable= " + themeAvailable + ", package=" + packageName;
	}

	/**
	 * 获取当前资源的id。如果从主题里获得，则返回通过主题value转换得到的id。如果从原始value里获得，则返回原始value。
	 * @param res "另一"主题资源实例
	 * @return
	 */
	public int getResourceId(Resources res, String pkgName)
	{
		// -1 is returned when res or pkgName is null or for a themed switcher; getIdentifier
		// itself returns 0 when the name is not found.
		int id = -1;
		if (res != null && pkgName != null) {
			if (isFromTheme && themeValue != null) {
				switch (type) {
					case drawable :
						id = res.getIdentifier(themeValue, "drawable",  pkgName);
						break;
					case string :
						id = res.getIdentifier(themeValue, "string",  pkgName);
						break;
					case dimens :
						id = res.getIdentifier(themeValue, "dimen",  pkgName);
						break;
					case color :
						id = res.getIdentifier(themeValue, "color",  pkgName);
						break;
					default :
						break;
				}
			} else {
				// Unthemed items return the original id unchanged, and res is used only for the
				// null check.
				id = originValue;
			}
		}
		return id;
	}

    /**
     * 获取资源名
     * @return
     */
	public String getResourceName2() {
        String name;
        // A packageName never set by setPackageName counts as the launcher's own package.
        if (packageName == null || packageName.equals("com.elrilia.nextlauncher.os")) {
            name = LauncherApplication.getInstance().getResources().getResourceName(originValue);
        }else {
            // For a theme package the stored theme name is the resource name, which is null if
            // setThemeValue was never called.
            name = themeValue;
        }
		return name; 
	}
}
