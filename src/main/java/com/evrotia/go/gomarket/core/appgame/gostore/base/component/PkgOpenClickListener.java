/*
 * When clicked, opens the installed app whose package name is in owner.pkgName through
 * AppStatsHelper.openApp; the name is read at click time.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

class PkgOpenClickListener implements View.OnClickListener {
	final AppDetailView owner;

	PkgOpenClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		AppStatsHelper.openApp(owner.context, owner.pkgName);
	}
}
