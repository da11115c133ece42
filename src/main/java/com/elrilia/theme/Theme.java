/*
 * Holds the metadata of one installed theme package: package name, display name, version, preview
 * image names, descriptive text, and IDs and URLs that callers set. The field defaults describe
 * the built-in theme, whose package name matches this app's own resource package.
 * readThemeInfomation fills the object in one of two ways: from this app's resources via
 * parseDefaultTheme, or by handing it to ThemeXmlParser.readThemeConfig, which writes values back
 * through the setters. getResources supplies the Resources object for the theme's package.
 */
package com.elrilia.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.lock.bean.LockThemeBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 已安装的主题信息，来自主题下的themecfg.xml
 */
public class Theme {
	/**
	 * 对应包名
	 */
	private String packageName = "com.elrilia.nextlauncher.os";
	/**
	 * 主题名称
	 */
	private String name = "Default";
	/**
	 * 信息
	 */
	private String infomation;
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 预览图片名称
	 */
	private ArrayList previews;
	/**
	 * 主预览图片名称
	 */
	private String previewMain;
	/**
	 * 主题信息是否解析成功
	 */
	private boolean readInfo = false;
	/**
	 * 当前主题所属软件名称
	 */
	private String applicationName;
	/**
	 * 当前主题Id号
	 */
	private String appId;
	/**
	 * feature主题id
	 */
	private int featuredId = 0;
	/**
	 * 主题说明信息
	 */
	private String themeInfo = "";
	/**
	 * 主题下载地址
	 */
	private String downUrl;
	/**
	 * 主题图片
	 */
	private String picUrl;
	/**
	 * 主题图标
	 */
	private String folderIcon;
	/**
	 * 主题类型
	 */
	private int themeType;

	public Theme() {
	}
	
	/**
	 * Any other package name makes readThemeInfomation parse that package's themecfg.xml and makes
	 * getResources look up that installed package.
	 */
	public Theme(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Fills the fields for the built-in theme from the given Resources instead of from an XML
	 * file; readThemeInfomation passes this app's own resources.
	 */
	public void parseDefaultTheme(Resources r) {
		packageName = "com.elrilia.nextlauncher.os";
		name = r.getString(R.string.theme_default);
		// String.valueOf(2.0F) gives the text "2.0".
		version = String.valueOf(2.0F);
		previewMain = "theme_thumb1";
		// The list is created only when absent, and the main preview name is also appended to it,
		// so on a fresh object getPreviewsCount returns 1 and getPreview(0) returns
		// "theme_thumb1".
		if (previews == null) {
			previews = new ArrayList(1);
		}
		previews.add(previewMain);
		infomation = "";
		themeInfo = r.getString(R.string.theme_info);
	}

	/**
	 * 获取主题对应包名
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * 设置主题对应包名
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 获取主题版本号
	 */
	public String getVerId() {
		return version;
	}

	/**
	 * 获取主题名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取主题信息
	 */
	public String getInfomation() {
		return infomation;
	}

	/**
	 * 获取主题主预览图片名
	 */
	public String getPreviewMain() {
		return previewMain;
	}

	/**
	 * 设置主题主预览图片名
	 */
	public void setPreviewMain(String mainPreviewIcon) {
		previewMain = mainPreviewIcon;
	}

	/**
	 * 获取对应下标预览图片
	 */
	public String getPreview(int index) {
		// Returns null when no list is set, when the index is at or past the end, or when the
		// stored entry is null; with two previews, getPreview(2) gives null. A negative index is
		// not checked here and goes straight to ArrayList.get.
		if (previews == null || previews.size() <= index || previews.get(index) == null) {
			return null;
		}
		return (String) previews.get(index);
	}

	/**
	 * 设置主题名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置主题版本号
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 设置预览图片名称列表
	 */
	public void setPreview(ArrayList previews) {
		this.previews = previews;
	}

	/**
	 * 设置主题信息
	 */
	public void setInfomation(String infomation) {
		this.infomation = infomation;
	}

	/**
	 * 设置主题信息是否读取成功
	 */
	public void setIsReadInfo(boolean readInfo) {
		this.readInfo = readInfo;
	}

	/**
	 * 主题信息是否读取成功
	 */
	public boolean isReadInfo() {
		return readInfo;
	}

	/**
	 * 获取主题所属软件名称
	 */
	public String getApplicationName() {
		return applicationName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * 主题所属软件设置
	 */
	public void setApplicationName(String applicationName) {
		// For the built-in package the argument is ignored and the name comes from a string
		// resource of the application singleton; any other package stores the argument as given.
		// packageName is dereferenced, so it must not be null here.
		if (!packageName.equals("com.elrilia.nextlauncher.os")) {
			this.applicationName = applicationName;
		} else {
			this.applicationName = LauncherApplication.getInstance().getResources().getString(R.string.icon_replace_default_theme);
		}
	}

	public int getPreviewsCount() {
		// A null list and an empty list both count as 0.
		if (previews != null && previews.size() > 0) {
			return previews.size();
		} else {
			return 0;
		}
	}

	/**
	 * 设置主题类型
	 */
	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}

	/**
	 * 获取主题类型
	 */
	public int getThemeType() {
		return themeType;
	}

	/**
	 * 获取主题所属feature版本id
	 */
	public int getFeaturedId() {
		return featuredId;
	}

	/**
	 * 设置主题所属feature版本id
	 */
	public void setFeaturedId(int featuredId) {
		this.featuredId = featuredId;
	}

	/**
	 * 获取主题说明信息
	 */
	public String getThemeInfo() {
		return themeInfo;
	}

	/**
	 * 设置主题说明信息
	 */
	public void setThemeInfo(String themeInfo) {
		this.themeInfo = themeInfo;
	}

	/**
	 * get downUrl
	 */
	public String getDownUrl() {
		return downUrl;
	}

	/**
	 * set downUrl.
	 */
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	/**
	 * 获取主题安装时间（安装包文件的修改时间）
	 */
	public long getThemeInstalledTime(PackageManager pm) {
		// Uses the last-modified time of the package's source APK; any failure, such as the
		// package not being installed, leaves the result at 0.
		long installedTime = 0;
		try {
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			String sourceDir = ai.sourceDir;
			File file = new File(sourceDir);
			installedTime = file.lastModified();
		} catch (Exception e) {
		}
		return installedTime;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}
	
	public void setfIcon(String folderIcon){
		this.folderIcon = folderIcon;
	}
	
	public String getfIcon(){
		return folderIcon;
	}
	
	@Override
	public String toString() {
		return "name= " + name + " package= " + packageName
			+ " version= " + version + " info= " + infomation
			+ "mPreview= " + previews + " mPreviewMain= " + previewMain;
	}

	/**
	 * 读取主题信息xml，获取主题名、预览图、版本等信息
	 */
	public boolean readThemeInfomation(Context context) {
		// The built-in theme is filled from this app's resources and always reports success; for
		// any other package, both the return value and the readInfo flag come from
		// ThemeXmlParser.readThemeConfig.
		if ("com.elrilia.nextlauncher.os".equals(packageName)) {
			parseDefaultTheme(getResources(context));
			readInfo = true;
			return true;
		}

		return ThemeXmlParser.readThemeConfig(context, this);
	}

	public Resources getResources(Context context) {
		// Other packages get the resources of that installed application; if the lookup throws,
		// the stack trace is printed and null is returned, so callers must handle null.
		if ("com.elrilia.nextlauncher.os".equals(packageName)) {
			return context.getResources();
		} else {

			try {
				return context.getPackageManager().getResourcesForApplication(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private LockThemeBean lockerThemeBean;

	public void setLockerThemeBean(LockThemeBean lockerThemeBean) {
		this.lockerThemeBean = lockerThemeBean;
	}

	public LockThemeBean getLockerThemeBean() {
		return lockerThemeBean;
	}
}
