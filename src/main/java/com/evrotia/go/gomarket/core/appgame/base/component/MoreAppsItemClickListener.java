/*
 * Opens the detail page for a tapped row whose view carries a BoutiqueApp under IdRes.app_tag.
 * Rows without one are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.res.IdRes;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

class MoreAppsItemClickListener implements AdapterView.OnItemClickListener {
	final MoreAppsView view;

	MoreAppsItemClickListener(MoreAppsView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any exception from the tag lookup or the navigation is printed and swallowed.
		try {
			Object data = view.getTag(IdRes.app_tag);
			BoutiqueApp app = null;
			if (null != data && data instanceof BoutiqueApp) {
				app = (BoutiqueApp) data;
			}
			if (app != null) {
				// this.view is the MoreAppsView; the parameter named view is the clicked row,
				// which shadows the field.
				AppDetailNavigator.openBoutiqueApp(this.view.getContext(), app,
						2, position,true);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
