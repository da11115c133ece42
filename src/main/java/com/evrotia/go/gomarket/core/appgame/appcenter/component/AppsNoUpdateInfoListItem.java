/*
 * List row for an app with no pending update. After inflation it looks up its child views. bind
 * stores the AppBean and default bitmap, loads the icon, fills name, size and time, and tags the
 * badge and action area with the row position. recycle unhooks the bean's listeners and clears the
 * text so the row can be reused, while releaseViews drops view references for teardown.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.resources.Drawables;
import com.evrotia.resources.Ids;

public class AppsNoUpdateInfoListItem extends RelativeLayout {

	private AppBean appBean;

	private SimpleImageView iconView = null;

	private TextView sizeView = null;

	private TextView updateTimeView = null;

	private TextView nameView = null;

	private ImageView badgeView = null;

	private RelativeLayout headerLayout = null;
	private RelativeLayout actionLayout = null;
	ImageSwitcher iconSwitcher = null;

	private SimpleImageView secondIconView = null;
	Bitmap defaultBitmap = null;

	/**
	 * One callback per row, handed to ImageLoader each time an icon is requested.
	 */
	private ImageLoadCallback loadListener = new BitmapLoadListener(
			this);

	public AppsNoUpdateInfoListItem(Context context) {
		super(context);
	}

	public AppsNoUpdateInfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsNoUpdateInfoListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after this runs; bind dereferences badgeView and actionLayout
		// without null checks.
		findViews();
	}

	private void findViews() {
		sizeView = (TextView) findViewById(Ids.noUpdateAppSize);
		updateTimeView = (TextView) findViewById(Ids.noUpdateAppTime);
		iconSwitcher = (ImageSwitcher) findViewById(Ids.noUpdateAppIconSwitcher);
		iconView = (SimpleImageView) findViewById(Ids.noUpdateAppIcon);
		secondIconView = (SimpleImageView) findViewById(Ids.noUpdateAppSecondIcon);
		nameView = (TextView) findViewById(Ids.noUpdateAppName);
		badgeView = (ImageView) findViewById(Ids.noUpdateAppBadge);

		headerLayout = (RelativeLayout) findViewById(Ids.noUpdateAppHeader);
		actionLayout = (RelativeLayout) findViewById(Ids.noUpdateAppAction);

		// The same background is restored in recycle, so reused rows start from it.
		badgeView.setBackgroundResource(Drawables.noUpdateBadge);
	}

	/**
	 * Requires a bound bean: appBean is dereferenced without a check, so calling this before bind
	 * or twice in a row throws NullPointerException.
	 */
	public void recycle() {
		setTag(null);
		appBean.setAppBeanStatusChangeListener(null);
		appBean.setAppBeanDownloadListener(null);
		appBean = null;
		if (iconView != null) {
			iconView.release();
		}
		if (secondIconView != null) {
			secondIconView.release();
		}
		if (nameView != null) {
			nameView.setText("");
		}
		if (sizeView != null) {
			sizeView.setText("");
		}
		if (updateTimeView != null) {
			updateTimeView.setText("");
		}
		if (badgeView != null) {
			badgeView.setBackgroundResource(Drawables.noUpdateBadge);
		}
	}

	/**
	 * 释放view
	 */
	public void releaseViews() {
		// The image is detached before release. The fields are then nulled, so the null-checked
		// setters skip them afterwards.
		if (iconView != null) {
			iconView.detachImage();
			iconView.release();
			iconView = null;
		}
		if (secondIconView != null) {
			secondIconView.detachImage();
			secondIconView.release();
			secondIconView = null;
		}
		if (iconSwitcher != null) {
			iconSwitcher = null;
		}
		nameView = null;
		if (badgeView != null) {
			badgeView.setOnClickListener(null);
			badgeView = null;
		}
		appBean = null;
	}

	private void loadIcon(int position) {
		if (iconSwitcher != null) {
			// The package name marks which app the reused switcher currently shows.
			iconSwitcher.setTag(appBean.mPkgName);
			// Clearing both children's animations stops any transition left over from the previous
			// bind.
			iconSwitcher.getCurrentView().clearAnimation();
			iconSwitcher.getNextView().clearAnimation();

			// A non-null bitmap is shown at once; otherwise defaultBitmap fills the current view,
			// and loadListener is passed as the callback.
			Bitmap bitmap = ImageLoader
					.getInstance().loadAppIcon(position, getContext(),
							appBean.mPkgName, true, loadListener);

			ImageView currentView = (ImageView) iconSwitcher.getCurrentView();
			if (null != bitmap) {

				currentView.setImageBitmap(bitmap);
			} else {
				currentView.setImageBitmap(defaultBitmap);
			}
		}
	}

	private void setName(String name) {
		if (nameView != null) {
			nameView.setText(name);
		}
	}

	private void setSize(String size) {
		if (sizeView != null) {
			sizeView.setText(size);
		}
	}

	private void setUpdateTime(String updateTime) {
		if (updateTimeView != null) {
			updateTimeView.setText(updateTime);
		}
	}

	/**
	 * With a null bean, the stored bean becomes null but the views keep their previous contents.
	 */
	public void bind(Context context, int position, AppBean appBean,
			Bitmap defaultBitmap) {
		this.appBean = appBean;
		this.defaultBitmap = defaultBitmap;
		if (appBean != null) {
			final PackageManager pm = context.getPackageManager();
			// The display name is resolved through PackageManager rather than read from a field.
			String appName = this.appBean.getAppName(pm);
			// 加载图标
			loadIcon(position);

			// 设置名称
			setName(appName);

			// 设置大小
			setSize(appBean.mAppSize);

			// 设置时间
			setUpdateTime(appBean.mUpdateTime);
			// Both views carry the list position as their tag, so whoever handles clicks through
			// getBadgeView or getActionLayout can find the row.
			badgeView.setTag(position);
			actionLayout.setTag(position);
		}
	}

	/**
	 * Returns null after releaseViews.
	 */
	public ImageView getBadgeView() {
		return badgeView;
	}

	public RelativeLayout getActionLayout() {
		return actionLayout;
	}

}
