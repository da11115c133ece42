/*
 * Plain record for one recommended app parsed from the recommendation response; saveList carries
 * forward only the package name, name, download URL, version, version code, size and icon URL.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

public class RecommendInfo {

	public String appId;

	public String marketId;

	public String typeId;

	/**
	 * Becomes the item's description and preview key, and later the new entry's packageName and
	 * className.
	 */
	public String packageName;

	/**
	 * Stored as the item's package name; the loader treats it as a string-resource name for the
	 * label and falls back to the raw text.
	 */
	public String name;

	public String iconUrl;

	/**
	 * Shown as versionName on the entry.
	 */
	public String version;
	/**
	 * Parsed as an integer against the installed versionCode to set isNew; a non-numeric value
	 * leaves isNew unchanged.
	 */
	public String versionCode;

	/**
	 * Copied unchanged to the entry's size.
	 */
	public String size;

	public String summary;

	public int grade;

	public int free;

	public String price;

	public String oldPrice;

	public String developer;

	public int developerGrade;

	public String payType;

	public int feature;

	public String payId;

	public String ficonUrl;

	public int downloadType;

	/**
	 * Carried as the item's theme info and trimmed into the entry's downloadUrl.
	 */
	public String downloadUrl;

	public int detailType;

	public String detailUrl;

	public int unusual;

	public String downloadCount;

	public int cback;

	public int cbackType;

	public String cbackUrl;

	public int remdType;

	public String remdMsg;

	public int effect;

	public int treatment;

	public String pics;

	public String typeInfo;

	public int typeInfoValue;

	public int appType;

	public String changeTime;

	public String commentsNum;


	public int detailStyle;

	public String resourceUrl;

	/**
	 * One label: value line per field, for logging; labels do not always match field names
	 * (packaName, isFree, devGrade, treatMent), typeInfoValue is left out, and null strings print
	 * as null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("appId: ").append(appId).append("\n");
		sb.append("marketId: ").append(marketId).append("\n");
		sb.append("typeId: ").append(typeId).append("\n");
		sb.append("packaName: ").append(packageName).append("\n");
		sb.append("name: ").append(name).append("\n");
		sb.append("icon: ").append(iconUrl).append("\n");
		sb.append("version: ").append(version).append("\n");
		sb.append("versionCode: ").append(versionCode).append("\n");
		sb.append("size: ").append(size).append("\n");
		sb.append("summary: ").append(summary).append("\n");
		sb.append("grade: ").append(grade).append("\n");
		sb.append("isFree: ").append(free).append("\n");
		sb.append("price: ").append(price).append("\n");
		sb.append("oldPrice: ").append(oldPrice).append("\n");
		sb.append("developer: ").append(developer).append("\n");
		sb.append("devGrade: ").append(developerGrade).append("\n");
		sb.append("feature: ").append(feature).append("\n");
		sb.append("ficon: ").append(ficonUrl).append("\n");
		sb.append("downloadType: ").append(downloadType).append("\n");
		sb.append("downloadUrl: ").append(downloadUrl).append("\n");
		sb.append("detailType: ").append(detailType).append("\n");
		sb.append("detailUrl: ").append(detailUrl).append("\n");
		sb.append("unusual: ").append(unusual).append("\n");
		sb.append("downloadCount: ").append(downloadCount).append("\n");
		sb.append("cback: ").append(cback).append("\n");
		sb.append("cbackType: ").append(cbackType).append("\n");
		sb.append("cbackUrl: ").append(cbackUrl).append("\n");
		sb.append("remdType: ").append(remdType).append("\n");
		sb.append("remdMsg: ").append(remdMsg).append("\n");
		sb.append("effect: ").append(effect).append("\n");
		sb.append("treatMent: ").append(treatment).append("\n");
		sb.append("typeInfo: ").append(typeInfo).append("\n");
		sb.append("appType: ").append(appType).append("\n");
		sb.append("pics: ").append(pics).append("\n");
		sb.append("changeTime: ").append(changeTime).append("\n");
		sb.append("commentsNum: ").append(commentsNum).append("\n");
		sb.append("payType: ").append(payType).append("\n");
		sb.append("payId: ").append(payId).append("\n");
		sb.append("detailStyle: ").append(detailStyle).append("\n");
		sb.append("resourceUrl: ").append(resourceUrl).append("\n");
		return sb.toString();
	}
}
