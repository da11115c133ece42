/*
 * Plain holder for one recommended item as RecommendXmlHandler reads it from, and writes it to,
 * the recommend XML file. Setters store values as given; only previews has add semantics.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import java.util.ArrayList;

/**
 * 壁纸和插件xml列表实体类
 */

public class RecommendItemInfo {
	private String packageName = null;
	private String themeInfo = null;
	private String versionCode = null;
	private String description = null;
	private ArrayList previews = null;
	private String iconUrl = null;
	private String size = null;
	private String version = null;
	
	public RecommendItemInfo() {
		// Starts with an empty preview list and a fixed default description, which parseXml
		// overwrites with the item's element text.
		previews = new ArrayList();
		description = "com.elrilia.nextlauncher.os";
	}

	/**
	 * Returns the live list, so callers' changes affect this item.
	 */
	public ArrayList getPreviews() {
		return previews;
	}

	/**
	 * Null previews are ignored; writeXml persists only the first entry of the list.
	 */
	public void addPreview(String preview) {
		if (preview != null) {
			if (previews == null) {
				previews = new ArrayList();
			}
			previews.add(preview);
		}
    }

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getThemeInfo() {
		return themeInfo;
	}

	public void setThemeInfo(String themeInfo) {
		this.themeInfo = themeInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(String vc) {
		versionCode = vc;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
