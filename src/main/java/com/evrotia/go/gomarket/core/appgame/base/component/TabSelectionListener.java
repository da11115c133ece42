package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the index of the newly selected item in the tab view's selectedPosition. When nothing is
 * selected, the stored value stays as it was.
 */
class TabSelectionListener implements AdapterView.OnItemSelectedListener {
	final TabManageView tabView;

	TabSelectionListener(TabManageView tabManageView) {
		tabView = tabManageView;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		tabView.selectedPosition = i;
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

}
