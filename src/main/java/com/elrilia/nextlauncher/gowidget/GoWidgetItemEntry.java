/*
 * Plain record for one widget layout offered by a package: its resources and layout id, titles,
 * cell and minimum sizes, flags, style and configure activity.
 */
package com.elrilia.nextlauncher.gowidget;

import android.content.res.Resources;

public class GoWidgetItemEntry implements Cloneable{
	
	public String packageName = "";
	
	public String key = "";
	
	public Resources resources = null;
	
	public int layoutId = -1;
	
	public String prefix = "";
	
	public String title;
	public int previewId = -1;
	public String subtitle;
	public String className = "";
	
	public int widthCells = 0;
	
	public int heightCells = 0;
	
	public int minWidth = -1;
	
	public int minHeight = 0;
	
	public int flags = 0;
	public int type = 0;
	public int styleType = 0;
	public String configActivity = "";
	public String layout = "";
	public int minWidthDp;
	public int minHeightDp;
	public int defaultColumn = 1;
	public int defaultRow = 1;
	public String configureClass = "";
	
	public GoWidgetItemEntry() {
		
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Shallow copy through Object.clone, so the copy shares the same Resources and
			// strings; the catch cannot fire because the class is Cloneable.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return o;
	}
}
