/*
 * Plain data row of the migration lists, filled through setters. In LoaderThread the name holds
 * the app label, and the summary holds the version name.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

/**
 * 搬家列表项。type：0 已在SD卡，1 待搬家，2 可搬家（点击打开应用详情），3 分组标题
 */
public class AppMigrationItem {

	private String name;
	private String packageName;
	private String summary;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
