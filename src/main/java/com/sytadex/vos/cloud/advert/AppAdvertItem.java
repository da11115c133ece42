/*
 * Plain holder with public fields. AdvertListHelper copies them into ServingApp and
 * ScreenAdvertInfo, where actValue becomes ServingApp's download url.
 */
package com.sytadex.vos.cloud.advert;

/**
 * The app an advert points to (its "adventity").
 */
public class AppAdvertItem {
	public int advId;
	public boolean inList;
	public int appId;
	public String appName;
	public String pckName;
	public String className;
	public String pic;
	public String widgetSize;
	public int actType;
	public String actValue;
	public String summary;
}
