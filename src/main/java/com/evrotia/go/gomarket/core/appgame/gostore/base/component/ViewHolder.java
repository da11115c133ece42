/*
 * Holds the three cells of one grid row; the fields are assigned from outside this class. reset
 * must run before a recycled row is bound again, so that no cell keeps an old click listener, app
 * tag or hidden state.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

import com.evrotia.res.IdRes;

/**
 * One row of BoutiqueAppAdapter: three cells, each a layout with an image switcher.
 */
class ViewHolder {
	final BoutiqueAppAdapter adapter;
	RelativeLayout layout1;
	ImageSwitcher switcher1;
	RelativeLayout layout2;
	ImageSwitcher switcher2;
	RelativeLayout layout3;
	ImageSwitcher switcher3;

	ViewHolder(BoutiqueAppAdapter adapter) {
		this.adapter = adapter;
	}

	/** Shows all three cells again and drops their listeners and apps before the row is rebound. */
	void reset() {
		RelativeLayout[] cells = { layout1, layout2, layout3 };
		for (RelativeLayout cell : cells) {
			// The null check lets reset run on a holder whose cells are not all assigned yet.
			if (cell != null) {
				cell.setVisibility(View.VISIBLE);
				cell.setOnClickListener(null);
				cell.setTag(IdRes.tag_boutique_app, null);
			}
		}
	}
}
