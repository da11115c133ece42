/*
 * Adds nothing to BoutiqueAppAdapter; it only makes that adapter available under a second class
 * name.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;

/**
 * The theme/wallpaper grid adapter under the name MoreAppsView uses (it also uses the
 * base.component BoutiqueAppAdapter, so it cannot import this package's one by that name).
 */
public class ThemeAppAdapter extends BoutiqueAppAdapter {

	public ThemeAppAdapter(Context context) {
		super(context);
	}
}
