/*
 * Holds the fields of one theme list entry as plain public values, and toString prints each field
 * as a "name: value" line.
 */
package com.elrilia.nextlauncher.theme;

import com.elrilia.nextlauncher.gowidget.recommend.RecommendInfo;

public class ThemeItemBean {

	public int rid;
	public int type;
	public int actType;
	public String actValue;
	public int cellSize;
	public int viewType;
	public String pic;
	public String name;
	public RecommendInfo appInfoBean;
	public ThemeHolder typeInfoBean;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// appInfoBean must not be null here because toString() is called on it directly. A null
		// typeInfoBean or string field is printed as "null".
		sb.append("rid: ").append(rid).append("\n")
				.append("type: ").append(type).append("\n")
				.append("actType: ").append(actType).append("\n")
				.append("actValue: ").append(actValue).append("\n")
				.append("cellSize: ").append(cellSize).append("\n")
				.append("viewType: ").append(viewType).append("\n")
				.append("pic: ").append(pic).append("\n")
				.append("name: ").append(name).append("\n")
				.append("appInfoBean: ").append(appInfoBean.toString()).append("\n")
				.append("typeInfoBean: ").append(typeInfoBean).append("\n");
		return sb.toString();
	}
}
