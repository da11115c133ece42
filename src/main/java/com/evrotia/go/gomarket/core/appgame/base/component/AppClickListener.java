/*
 * Handles a tap on an app slot in a two-app row. It reads the app that the adapter stored under
 * the app tag and saves that app's treatment value and callback URL, keyed by package name. It
 * then passes the app and the view's context to the adapter's item listener.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.res.IdRes;

class AppClickListener implements OnClickListener {

	final BoutiqueAppAdapter2 adapter;

	AppClickListener(BoutiqueAppAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The adapter sets this tag on every filled slot and removes the click listener from empty
		// slots, so only filled slots reach this handler.
		Object obj = view.getTag(IdRes.tag_app);
		if (obj != null && obj instanceof BoutiqueApp) {
			BoutiqueApp app = (BoutiqueApp) obj;
			if (app != null) {
				if (app.info.treatment > 0) {
					PackageCallbackHelper.saveTreatment(app.info.packname, app.info.treatment);
				}
				if ((app.info.icbackurl != null) && (!app.info.icbackurl.equals(""))) {
					PackageCallbackHelper.saveCallbackUrl(app.info.packname, app.info.icbackurl);
				}
				Context context = view.getContext();
				// Relies on the adapter's listener having been set through setClickListener before
				// any tap.
				adapter.clickListener.onAppClick(context, app);
			}
		}
	}
}
