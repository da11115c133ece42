/*
 * Pairs an image resource id with the title of one preview cell.
 */
package com.elrilia.nextlauncher.preference.activity;

public class EffectItem {

	public int resId;

	public String title;

	public EffectItem(int resId, String title) {
		this.resId = resId;
		this.title = title;
	}
	
}
