/*
 * Opens the detail view for a tapped list row, taking the app from the row view's tag rather than
 * looking it up by adapter position.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.res.IdRes;

class ItemClickListener2 implements OnItemClickListener {

	final PointsContainer container;

	ItemClickListener2(PointsContainer container) {
		this.container = container;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Object tag = view.getTag(IdRes.appgame_boutiqueItem_app);
			BoutiqueApp app = null;
			// A missing or non-BoutiqueApp tag leaves app null, so the tap is ignored.
			if (tag != null && tag instanceof BoutiqueApp) {
				app = (BoutiqueApp) tag;
			}
			if (app != null) {
				AppDetailNavigator.openBoutiqueApp(container.getContext(), app, 2, position, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
