/*
 * Backs the update list, where each row is an AppsUpdateInfoListItem bound to one AppBean and its
 * expand layout follows the bean's mIsOpen flag. Every row shares one CollapseClickListener on its
 * detail area and gets a new ItemTouchListener on its content area, and both listeners read the
 * adapter's apps list directly. setApps replaces the list, registers apps the AppsManager lacks
 * and notifies the view. refreshItemStatus updates one visible row in place without rebinding it.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.Iterator;

public class AppsUpdateAdapter extends BaseAdapter {

	/**
	 * This field is package-visible so the listeners can index it by row position. It may be null,
	 * and every accessor treats null as zero items.
	 */
	ArrayList apps = null;

	private LayoutInflater inflater = null;

	private Context context = null;
	private Bitmap defaultIcon = null;

	private View.OnClickListener itemClickListener = new CollapseClickListener(this);

	public AppsUpdateAdapter(Context context, ArrayList apps) {
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return apps == null || position >= apps.size() ? null : apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not follow an app when setApps reorders or
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (apps == null || position >= apps.size()) {
			return null;
		}

		// recycle AppsUpdateInfoListItem object if possible
		AppsUpdateInfoListItem itemView = null;
		AppBean appBean = (AppBean) apps.get(position);

		// A recycled row is reused only if it is an AppsUpdateInfoListItem, and reset clears its
		// old content before bind runs.
		if (convertView != null && convertView instanceof AppsUpdateInfoListItem) {
			itemView = (AppsUpdateInfoListItem) convertView;
			itemView.reset();
		}

		if (itemView == null) {
			itemView = (AppsUpdateInfoListItem) inflater.inflate(LayoutIds2.apps_update_info_list_item, null);
		}

		LinearLayout infoLayout = (LinearLayout) itemView.findViewById(IdRes.expand_layout);
		// Visibility is set on every bind because a recycled row may still show the previous
		// bean's expanded state.
		if (appBean.mIsOpen) {
			infoLayout.setVisibility(View.VISIBLE);
		} else {
			infoLayout.setVisibility(View.GONE);
		}

		itemView.bind(context, position, appBean, defaultIcon);
		// set detail button's click listener
		itemView.getDetailLayout().setOnClickListener(itemClickListener);
		// A new touch listener is built on each bind so that it holds this row's bean and expand
		// layout. The shared detail listener instead finds its bean through the position in the
		// view tag.
		itemView.getContentLayout().setOnTouchListener(new ItemTouchListener(this, appBean, infoLayout));

		return itemView;
	}

	void openAppDetail(String pkgName, int position) {
		ClickStatistics.recordClick(context, "19");
		AppsManagementActivity.sendMessage(this, 22000, 13033, position, pkgName, null);
	}

	public void setApps(ArrayList apps) {
		this.apps = apps;

		// register every received app that the manager does not know yet
		if (this.apps != null && !this.apps.isEmpty()) {
			AppsManager appsManager = AppsManagementActivity.getAppsManager();
			AppBean tempApp = null;

			for (Iterator it = this.apps.iterator(); it.hasNext();) {
				tempApp = (AppBean) it.next();
				if (!appsManager.containsApp(tempApp)) {
					appsManager.addApp(context, tempApp);
				}
			}
		}

		this.notifyDataSetChanged();
	}

	public void refreshItemStatus(AppsUpdateView updateView, AppBean app) {

		if (apps == null || apps.isEmpty()) {
			return;
		}

		// indexOf relies on AppBean equality. An app not in the list gives -1, and no row changes.
		int index = apps.indexOf(app);
		if (index > -1) {

			// Children are indexed relative to the first visible position. For example, with first
			// visible position 10 and index 12, the third child is updated. Rows scrolled off
			// screen give null and are skipped.
			AppsUpdateInfoListItem listItem = (AppsUpdateInfoListItem) updateView.getChildAt(index
					- updateView.getFirstVisiblePosition());

			if (listItem != null) {
				listItem.updateStatus(app.getStatus());
			}
		}
	}

	public ArrayList getApps() {
		return apps;
	}

	public void setDefaultIcon(Drawable drawable) {
		// Null and non-bitmap drawables are ignored, which keeps the previous default icon.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			defaultIcon = ((BitmapDrawable) drawable).getBitmap();
		}
	}
}
