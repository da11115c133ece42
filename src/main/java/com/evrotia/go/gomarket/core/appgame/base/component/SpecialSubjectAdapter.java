/*
 * Lays out apps two per row: row n shows app 2n on the left and app 2n+1 on the right. The row
 * count is therefore the app count halved and rounded up. The adapter keeps a shallow clone of
 * each list it is given, so later changes to the caller's list do not show until setApps is called
 * again. Each inflated row stores a SubjectViewHolder in its tag. Each filled cell gets a listener
 * that reports its app and one-based index to the list view's click listener. Icons load through
 * the list view's loader, or show its placeholder when useLocalImages is off.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.util.AppInstallChecker;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;

/**
 * 两列的List适配器
 */
class SpecialSubjectAdapter extends BaseAdapter {
	/**
	 * Supplies the context, click listener, image loader, placeholder and useLocalImages flag used
	 * below.
	 */
	final SpecialSubjectListView listView;

	public SpecialSubjectAdapter(SpecialSubjectListView listView, ArrayList apps) {
		this.listView = listView;
		// A null list leaves apps null, so getCount returns 0 until setApps is called.
		if (apps != null) {
			this.apps = (ArrayList) apps.clone();
		}
		inflater = LayoutInflater.from(listView.context);
	}

	private ArrayList apps;

	private LayoutInflater inflater;

	/**
	 * A non-null list is cloned and a null one empties the adapter; either way the list is told to
	 * redraw.
	 */
	public void setApps(ArrayList apps) {
		if (apps != null) {
			this.apps = (ArrayList) apps.clone();
			notifyDataSetChanged();
		} else {
			this.apps = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (apps == null) {
			count = 0;
		} else {
			// Example: 5 apps gives 5 % 2 = 1, so 5/2 + 1 = 3 rows, and the last row has only a
			// left app.
			int modValue = apps.size();
			if (modValue % 2 == 0) {
				count = apps.size() / 2;
			} else {
				count = apps.size() / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A row maps to two apps, so no single item is returned; each cell's listener carries its
		// own app.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (apps == null) {
			return null;
		}
		// A holder is built on each call but kept only for a newly inflated row; a recycled row's
		// stored holder replaces it.
		SubjectViewHolder holder = new SubjectViewHolder(listView);
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds2.special_subject_item, null);

			View leftView = convertView.findViewById(IdRes.left_item_layout);
			ImageView icon = (ImageView) leftView.findViewById(IdRes.app_icon);
			TextView name = (TextView) leftView.findViewById(IdRes.app_name);
			TextView size = (TextView) leftView.findViewById(IdRes.app_size);
			TextView price = (TextView) leftView.findViewById(IdRes.app_price);
			RatingBar rating = (RatingBar) leftView.findViewById(IdRes.app_rating);
			ImageView badge = (ImageView) leftView.findViewById(IdRes.app_badge);

			View rightView = convertView.findViewById(IdRes.right_item_layout);
			ImageView icon2 = (ImageView) rightView.findViewById(IdRes.app_icon);
			TextView name2 = (TextView) rightView.findViewById(IdRes.app_name);
			TextView size2 = (TextView) rightView.findViewById(IdRes.app_size);
			TextView price2 = (TextView) rightView.findViewById(IdRes.app_price);
			RatingBar rating2 = (RatingBar) rightView.findViewById(IdRes.app_rating);
			ImageView badge2 = (ImageView) rightView.findViewById(IdRes.app_badge);
			// Both cells use the same child ids, so each widget is looked up inside its own cell
			// layout.
			holder//
					.setIcon(icon)//
					.setName(name)//
					.setSize(size)//
					.setPrice(price)//
					.setRating(rating)//
					.setBadge(badge)//
					//
					.setIcon2(icon2)//
					.setName2(name2)//
					.setSize2(size2)//
					.setPrice2(price2)//
					.setRating2(rating2)//
					.setBadge2(badge2);
			convertView.setTag(holder);
		} else {
			holder = (SubjectViewHolder) convertView.getTag();
		}
		// The left app of row 2 is app 4.
		BoutiqueApp app = (BoutiqueApp) apps.get(2 * position);
		if (app == null) {
			return null;
		}
		BoutiqueApp.BoutiqueAppInfo appInfo = app.info;
		if (appInfo == null) {
			return null;
		}
		// 左边
		ViewGroup leftLayout = (ViewGroup) convertView.findViewById(IdRes.left_item_layout);
		// The index is one-based: the left cell of row 2 reports 5.
		leftLayout.setOnClickListener(new LeftItemClickListener(this, app, position * 2 + 1));

		if (listView.useLocalImages) {
			String imageFileName = app.picLocalFileName;
			String imgPath = CacheDirs.imagePath;
			// The cached file name and CacheDirs.imagePath are passed along with the icon URL to
			// the list view's loader.
			listView.loadImage(holder.getIcon(), appInfo.icon, imgPath, imageFileName, true);
		} else {
			if (holder.getIcon() != null) {
				holder.getIcon().setImageDrawable(listView.placeholder);
			}
		}
		holder.getName().setText(appInfo.name);
		holder.getSize().setText(appInfo.size);

		// 如果已安装
		if (AppInstallChecker.isInstalled(listView.context, appInfo.packname, null)) {
			holder.getPrice().setText(ResString.installed);
		} else {
			holder.getPrice().setText(appInfo.price);
		}

		float score = appInfo.grade;
		// The grade is halved for the rating bar: a grade of 7 shows a rating of 3.5.
		float ratingv = score / 2.0f;
		holder.getRating().setRating(ratingv);
		// 无论是否点赞，都先不显示
		if (!TextUtils.isEmpty(appInfo.ficon)) {
			holder.getBadge().setVisibility(View.INVISIBLE);
		} else {
			holder.getBadge().setVisibility(View.INVISIBLE);
		}

		// 单条记录且当前position为最后一个时，则清空右边
		if (apps.size() % 2 != 0 && position == (getCount() - 1)) {
			View rightLayout = convertView.findViewById(IdRes.right_item_layout);
			rightLayout.setBackgroundDrawable(new ColorDrawable(0));
			rightLayout.setOnClickListener(null);

			// All six right-cell widgets are hidden because a recycled row may have shown an app
			// there before.
			holder.getIcon2().setVisibility(View.INVISIBLE);
			holder.getName2().setVisibility(View.INVISIBLE);
			holder.getPrice2().setVisibility(View.INVISIBLE);
			holder.getSize2().setVisibility(View.INVISIBLE);
			holder.getRating2().setVisibility(View.INVISIBLE);
			holder.getBadge2().setVisibility(View.INVISIBLE);
			return convertView;
		}
		// 右边
		BoutiqueApp app2 = (BoutiqueApp) apps.get(2 * position + 1);
		if (app2 == null) {
			return null;
		}
		BoutiqueApp.BoutiqueAppInfo appInfo2 = app2.info;
		if (appInfo2 == null) {
			return null;
		}

		ViewGroup rightLayout = (ViewGroup) convertView.findViewById(IdRes.right_item_layout);
		// Restores the background that a lone-left row replaced with a transparent color.
		rightLayout.setBackgroundDrawable(listView.context.getResources().getDrawable(
				DrawableIds2.right_item_bg));
		rightLayout.setOnClickListener(new RightItemClickListener(this, app2, position * 2 + 2));

		// Undoes the hiding done for a lone-left row. The right badge is set separately below.
		holder.getIcon2().setVisibility(View.VISIBLE);
		holder.getName2().setVisibility(View.VISIBLE);
		holder.getPrice2().setVisibility(View.VISIBLE);
		holder.getSize2().setVisibility(View.VISIBLE);
		holder.getRating2().setVisibility(View.VISIBLE);

		if (listView.useLocalImages) {
			String imageFileName = app2.picLocalFileName;
			String imgPath = CacheDirs.imagePath;
			listView.loadImage(holder.getIcon2(), appInfo2.icon, imgPath, imageFileName, true);
		} else {
			holder.getIcon2().setImageDrawable(listView.placeholder);
		}
		holder.getName2().setText(appInfo2.name);
		holder.getSize2().setText(appInfo2.size);
		// 如果已安装
		if (AppInstallChecker.isInstalled(listView.context, appInfo2.packname, null)) {
			holder.getPrice2().setText(ResString.installed);
		} else {
			holder.getPrice2().setText(appInfo2.price);
		}

		float score2 = appInfo2.grade;
		float ratingv2 = score2 / 2.0f;
		holder.getRating2().setRating(ratingv2);
		// 无论是否点赞，都不显示，先
		if (!TextUtils.isEmpty(appInfo2.ficon)) {
			holder.getBadge2().setVisibility(View.INVISIBLE);
		} else {
			holder.getBadge2().setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
