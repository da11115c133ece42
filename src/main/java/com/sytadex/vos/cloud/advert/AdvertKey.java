/*
 * Plain value holder for an advert request's id, mark and name.
 */
package com.sytadex.vos.cloud.advert;

public class AdvertKey {
	
	public int id;
	
	public int mark;
	
	public String name;
	
	public AdvertKey(int id, int mark, String name) {
		this.id = id;
		this.mark = mark;
		this.name = name;
	}
	
}
