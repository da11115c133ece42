/*
 * Mutable record for one grid cell: its drawable, label and int tag are set after construction,
 * and only the container reference is fixed.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.graphics.drawable.Drawable;

/**
 * One cell of the advanced-management grid; tag (100 downloads, 101 packages, 102 uninstall)
 * picks the action.
 */
class ManagementItem {
	final AdvancedManagementContainer container;
	Drawable icon;
	String title;
	int tag;

	ManagementItem(AdvancedManagementContainer container) {
		this.container = container;
	}
}
