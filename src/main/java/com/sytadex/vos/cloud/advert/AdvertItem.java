/*
 * Plain mutable holder with public fields and no checks; appAdverts is a raw List whose elements
 * AdvertListHelper casts to AppAdvertItem.
 */
package com.sytadex.vos.cloud.advert;

import java.util.List;

/**
 * One advert of a group, as AdvertParser reads it. Type 3 adverts carry appAdverts, the others
 * appAdvert.
 */
public class AdvertItem {
	public int group;
	public int mark;
	public int advId;
	public int type;
	public String name;
	public int screen;
	public int pos;
	public int policy;
	public AppAdvertItem appAdvert;
	public List appAdverts;
}
