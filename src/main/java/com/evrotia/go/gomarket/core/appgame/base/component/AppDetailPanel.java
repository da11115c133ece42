/*
 * Wraps one AppDetailView, created by the constructor with the shared download service. bindData
 * forwards the bean and the screen's handler to that view, updateData refreshes the info it shows,
 * and getView hands its root to the screen. setFromTheme must be called before bindData, because
 * the flag is read only at binding time.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

/**
 * The detail panel of the theme detail screen for detail styles other than 1: an AppDetailView
 * bound to the download service, reporting to the screen's handler.
 */
public class AppDetailPanel {

	private final AppDetailView detailView;

	private final Handler handler;

	private boolean fromTheme;

	public AppDetailPanel(Context context, Handler handler) {
		this.handler = handler;
		detailView = new AppDetailView(context, AppContext.getDownloadService());
	}

	/** Opened from the theme store; the panel then shows the header with the app name. */
	public void setFromTheme(boolean fromTheme) {
		this.fromTheme = fromTheme;
	}

	/**
	 * The icon and download addresses are those of the bean, which the view reads itself.
	 */
	public void bindData(AppDetailInfoBean detail, String pkgName, int appId, String iconUrl,
			String downloadUrl, int grade, String name, int recommendType, int entrance) {
		// The name reaches the view only when setFromTheme(true) was called first; otherwise the
		// view gets null in its place.
		detailView.bindData(detail, pkgName, appId, entrance, null, grade,
				fromTheme ? name : null, recommendType, handler);
	}

	public void updateData(AppDetailInfoBean detail) {
		detailView.updateAppInfo(detail);
	}

	public View getView() {
		return detailView.getRootView();
	}
}
