/*
 * Opens the detail screen for the app stored in a clicked cell's tag, passing along the adapter's
 * parallel lists of ids, pictures, icons and download urls.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.IdRes;

class AppItemClickListener implements View.OnClickListener {
	final BoutiqueAppAdapter adapter;

	AppItemClickListener(BoutiqueAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		BoutiqueApp app =  null;
		Object obj =  v.getTag( IdRes.tag_boutique_app );
		if ( obj != null && obj instanceof BoutiqueApp ) {
			app =  (BoutiqueApp)obj;
		}

		// Views without a BoutiqueApp tag are ignored, and detailOpener must have been set through
		// setDetailOpener before any click reaches this call.
		if ( app != null ) {
			adapter.detailOpener.startDetail( v.getContext(), app, adapter.appIds, adapter.pics,
					adapter.icons, adapter.downloadUrls );
		}
	}
}
