/*
 * Holder that pairs one grid cell's icon and title views with the owning container; it has no
 * behavior of its own.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one advanced-management grid cell.
 */
class IconItemHolder {
	final AdvancedManagementContainer container;
	ImageView icon;
	TextView title;

	IconItemHolder(AdvancedManagementContainer container) {
		this.container = container;
	}
}
