/*
 * Holds the details of one installed lock screen theme as plain fields with setters. Only the
 * package name, version, app flag, purchase flags and root view can be read back from this class;
 * the remaining fields have setters only.
 */
package com.elrilia.theme.lock.bean;

/**
 * 已安装的锁屏主题包的信息, 由 framework.ThemeManager.readThemeBean 从主题包的字符串资源读出.
 */
public class LockThemeInfo extends LockThemeBean {

	/**
	 * Every field keeps its Java default (null, 0 or false) until its setter runs, so a partly
	 * filled bean reports false for each flag it was not given.
	 */
	private String packageName;
	private int versionCode;
	private String versionName;
	private String email;
	private String homepage;
	private int architecture;
	private boolean isApp;
	private boolean customBackground;
	private boolean emergencyUnlock;
	private boolean restartOnReplaced;
	private boolean hasMusic;
	private boolean hasSetting;
	private boolean newTheme;
	private boolean getJar;
	private boolean purchased;
	private boolean googlePaid;
	/**
	 * Holds the very array passed to setDexResourceIds, not a copy, so later changes the caller
	 * makes to that array show through here.
	 */
	private int[] dexResourceIds;
	private String rootView;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public void setArchitecture(int architecture) {
		this.architecture = architecture;
	}

	public boolean isApp() {
		return isApp;
	}

	/**
	 * The setter is named setIsApp while the matching getter is isApp.
	 */
	public void setIsApp(boolean isApp) {
		this.isApp = isApp;
	}

	public void setCustomBackground(boolean customBackground) {
		this.customBackground = customBackground;
	}

	public void setEmergencyUnlock(boolean emergencyUnlock) {
		this.emergencyUnlock = emergencyUnlock;
	}

	public void setRestartOnReplaced(boolean restartOnReplaced) {
		this.restartOnReplaced = restartOnReplaced;
	}

	public void setHasMusic(boolean hasMusic) {
		this.hasMusic = hasMusic;
	}

	public void setHasSetting(boolean hasSetting) {
		this.hasSetting = hasSetting;
	}

	public void setNewTheme(boolean newTheme) {
		this.newTheme = newTheme;
	}

	public void setGetJar(boolean getJar) {
		this.getJar = getJar;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setGooglePaid(boolean googlePaid) {
		this.googlePaid = googlePaid;
	}

	public boolean isGooglePaid() {
		return googlePaid;
	}

	public void setDexResourceIds(int[] dexResourceIds) {
		this.dexResourceIds = dexResourceIds;
	}

	public void setRootView(String rootView) {
		this.rootView = rootView;
	}

	public String getRootView() {
		return rootView;
	}
}
