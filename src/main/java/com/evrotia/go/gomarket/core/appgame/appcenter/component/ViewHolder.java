/*
 * Caches the views of one app row for AppListAdapter and fills them from an AppInfo in bind. The
 * icon is requested from the shared ImageLoader, and the adapter's default bitmap is shown when
 * none comes back at once. BitmapLoadCallback later swaps in the real icon, but only while the
 * switcher's tag matches. In selection mode the action button shows the checkbox state.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.utils.NumberFormatUtils;
import com.evrotia.res.DrawableIds2;

public final class ViewHolder {
	final AppListAdapter adapter;
	
	ImageView iconImage;
	ImageView badgeImage;
	ImageSwitcher iconSwitcher;
	TextView titleText;
	TextView sizeText;
	ImageView statusIcon;
	Button actionButton;
	RelativeLayout itemLayout;
	LinearLayout footerLayout;
	public int holderType;
	AppInfo appInfo;
	
	private ImageLoadCallback bitmapCallback;
	private View.OnClickListener footerClickListener;

	public ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
		iconImage = null;
		badgeImage = null;
		iconSwitcher = null;
		titleText = null;
		sizeText = null;
		statusIcon = null;
		actionButton = null;
		itemLayout = null;
		footerLayout = null;
		
		// One callback and one footer listener per holder, reused on every bind since the holder
		// outlives any single row.
		bitmapCallback = new BitmapLoadCallback(this);
		footerClickListener = new OpenManagerClickListener(this);
	}

	/**
	 * Assumes sizeText, titleText, statusIcon and actionButton are non-null and item.title is
	 * non-null.
	 */
	final void bind(AppInfo item, int position) {
		// Stored first so the rest of the bind and any listener reading this holder see the
		// current row's item.
		appInfo = item;
		sizeText.setText(NumberFormatUtils.formatSize(item.size, "####.##"));
		titleText.setText(item.title.trim());
		if (iconSwitcher != null) {
			iconSwitcher.setTag(item.packageName);// 设置显示状态，绑定当前包名
			// Both switcher children are cleared because a recycled row may still be running an
			// animation from the app it showed before.
			iconSwitcher.getCurrentView().clearAnimation();
			iconSwitcher.getNextView().clearAnimation();
			Bitmap bitmap = ImageLoader.getInstance().loadAppIcon(position, iconSwitcher.getContext(), item.packageName,
					true, bitmapCallback);
			// When the loader hands back no bitmap the default one is shown; that identity is what
			// BitmapLoadCallback checks before replacing it with a later result.
			ImageView iv = (ImageView) iconSwitcher.getCurrentView();
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			} else {
				iv.setImageBitmap(adapter.defaultBitmap);
			}
		}
		// Only install states 0 and 2 show the on or off status icon; other states clear it so a
		// recycled row keeps no stale icon.
		if (item.installState == 0
				|| item.installState == 2) {
			if (item.statusFlag) {
				statusIcon.setImageResource(DrawableIds2.status_flag_on);
			} else {
				statusIcon.setImageResource(DrawableIds2.status_flag_off);
			}

		} else {
			statusIcon.setImageDrawable(null);
		}

		// The checkbox background is set on every bind in selection mode, because the button may
		// come from a row with a different selected state.
		if (adapter.viewType == 1) {
			if (item.selected) {
				this.actionButton.setBackgroundResource(DrawableIds2.checkbox_checked);
			} else {
				this.actionButton.setBackgroundResource(DrawableIds2.checkbox_unchecked);
			}
		} 
		actionButton.setOnClickListener(new ManagerActionClickListener(this));
		
		if (footerLayout != null) {
			footerLayout.setOnClickListener(footerClickListener);
		}
	}

	/**
	 * Drops the view references and the icon callback; bind needs those views, so the holder must
	 * not be bound again after this.
	 */
	public void recycle() {
		this.iconSwitcher = null;
		this.iconImage = null;
		this.badgeImage = null;
		this.titleText = null;
		this.sizeText = null;
		this.statusIcon = null;
		if (actionButton != null) {
			actionButton.setOnClickListener(null);
			actionButton = null;
		}
		this.bitmapCallback=null;
	}
}
