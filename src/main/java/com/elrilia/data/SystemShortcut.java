/*
 * Wraps a ResolveInfo as an item of itemType 5; the copy constructor shares the same ResolveInfo
 * and accepts a null source.
 */
package com.elrilia.data;

import android.content.pm.ResolveInfo;

public class SystemShortcut extends ItemInfo {
	
	public ResolveInfo resolveInfo;
	
	public SystemShortcut(ResolveInfo resolveInfo){
		this.resolveInfo = resolveInfo;
		this.itemType = 5;
	}
	
	public SystemShortcut(SystemShortcut info){
		if(info != null){
			this.resolveInfo = info.resolveInfo;
		}
		this.itemType = 5;
	}
	
}
