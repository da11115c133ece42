/*
 * Shows a horizontal bar of equal-width tabs built from the items of a LoadResult, each with a
 * title, an icon and, for items of type 6, a count badge. setData rebuilds the tabs and applies
 * the starting selection through selectTab, which also reports the choice to LoadManager.
 * updateItemState looks each icon up in the in-memory map, then in the disk cache, then loads it
 * on a single background thread while showing a bundled drawable. The executor is stopped at the
 * end of each setData and created again by loadImageAsync when needed.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GridTitleBar extends LinearLayout {
	/**
	 * Bitmaps keyed by icon URL, filled when a disk-cache load succeeds in updateItemState.
	 */
	Map bitmapCache = null;
	private LayoutInflater inflater = null;
	/**
	 * A width of 0 with weight 1 makes every tab take an equal share of the bar; this one params
	 * object is reused for all tabs.
	 */
	private LinearLayout.LayoutParams itemLayoutParams = null;
	private Context context = null;
	private OnClickListener itemClickListener = new TabItemClickListener(this);
	int selectedIndex = 0;
	protected LoadResult data = null;
	private List itemViews = null;
	ImageLoader imageLoader = null;
	private ExecutorService imageExecutor;
	/** 最近一次设置的角标数，标签重建后再显示 */
	private int badgeCount = 0;
	

	public GridTitleBar(Context context) {
		super(context);
		initView(context);
	}
	
	public GridTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.bitmapCache = new HashMap();
		this.inflater = LayoutInflater.from(context);
		
		this.setOrientation(LinearLayout.HORIZONTAL);

		this.itemLayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		this.itemLayoutParams.weight = 1;
		this.imageLoader = ImageLoader.getInstance();
		this.itemViews = new ArrayList();
	}

	private void updateItemState(int position, boolean checked) {
		// itemViews only gains entries in setData, which assigns data first, so data is set
		// whenever this range check passes.
		if(position < 0 || position > this.itemViews.size() - 1) {
			return;
		}
		View itemView = (View)itemViews.get(position);
		ImageView iconImageView = (ImageView) itemView.findViewById(IdRes.grid_title_icon);
		TextView titleTextView = (TextView) itemView.findViewById(IdRes.grid_title_text);
		
		// The selected tab drops its background drawable and uses a different text colour from the
		// unselected tabs.
		if(checked) {
			itemView.setBackgroundDrawable(null);
			titleTextView.setTextColor(0xFF588500);
		} else {
			itemView.setBackgroundResource(DrawableIds2.grid_title_item_bg);
			titleTextView.setTextColor(0xFF626262);
		}
		
		final String bitmapUrl;
		final AppInfo2 appInfo = (AppInfo2) data.items.get(position);
		if (checked) {
			bitmapUrl = appInfo.selectedIconUrl;
			if (bitmapUrl != null && !bitmapUrl.equals("")) {
				final Bitmap cacheBitmap = (Bitmap)this.bitmapCache.get(bitmapUrl);
				final Bitmap bitmap;

				if(cacheBitmap != null) {
					iconImageView.setImageBitmap(cacheBitmap);
				} else {
					// The disk-cache file name is the URL's hashCode as a decimal string, which
					// can be negative; the same naming is used for every icon load in this class.
					bitmap = imageLoader.loadLocalBitmap(CacheDirs.tabIconCacheDir, String.valueOf(bitmapUrl.hashCode()), bitmapUrl, false);
					if (bitmap != null) {
						bitmapCache.put(bitmapUrl, bitmap);
						iconImageView.setImageBitmap(bitmap);
					} else {
						// While the download runs, the bundled selected icon for this position is
						// shown, which exists only for positions 0 to 5.
						loadImageAsync(CacheDirs.tabIconCacheDir, String.valueOf(bitmapUrl.hashCode()), bitmapUrl, new GridImageLoadCallback(this, position, iconImageView));
						iconImageView.setImageDrawable(getSelectedIcon(position));
					}
				}
			} else {
				iconImageView.setImageDrawable(getSelectedIcon(position));
			}
		} else {
			bitmapUrl = appInfo.iconUrl;
			if (bitmapUrl != null && !bitmapUrl.equals("")) {
				final Bitmap cacheBitmap = (Bitmap)this.bitmapCache.get(bitmapUrl);
				final Bitmap bitmap;

				if(cacheBitmap != null) {
					iconImageView.setImageBitmap(cacheBitmap);
				} else {
					bitmap = imageLoader.loadLocalBitmap(CacheDirs.tabIconCacheDir, String.valueOf(bitmapUrl.hashCode()), bitmapUrl, false);
					if (bitmap != null) {
						bitmapCache.put(bitmapUrl, bitmap);
						iconImageView.setImageBitmap(bitmap);
					} else {
						loadImageAsync(CacheDirs.tabIconCacheDir, String.valueOf(bitmapUrl.hashCode()), bitmapUrl, new GridImageLoadCallbackInverse(this, position, iconImageView));
						iconImageView.setImageDrawable(getNormalIcon(position));
					}
				}

			} else {
				iconImageView.setImageDrawable(getNormalIcon(position));
			}
		}

	}

	public void setData(final LoadResult result, int selectTab) {
		// Missing, failed or empty results leave the current tabs unchanged.
		if(result == null || !result.success || result.items == null || result.items.size() == 0) {
			return;
		}
		this.removeAllViews();
		this.data = result;
		this.itemViews.clear();
		
		final List list = this.data.items;
		// This local shadows the field. An out-of-range defaultIndex falls back to the first tab,
		// and the field itself is only updated inside selectTab.
		int selectedIndex = this.data.defaultIndex;
		if (selectedIndex < 0 || selectedIndex > list.size() - 1) {
			selectedIndex = 0;
		}
		for(int i = 0; i < list.size(); i++) {
			final AppInfo2 appInfo = (AppInfo2)list.get(i);
			final RelativeLayout itemView = (RelativeLayout) inflater.inflate(LayoutIds2.grid_title_bar_item, null);
			this.addView(itemView, this.itemLayoutParams);
			this.itemViews.add(itemView);
			itemView.setTag(Integer.valueOf(i));
			
			if(i == selectedIndex) {
				this.updateItemState(i, true);
				
				// For each tab, the icon for the state it is not in is requested in the background
				// so that it is available when the state changes.
				if(!TextUtils.isEmpty(appInfo.iconUrl) && this.bitmapCache.get(appInfo.iconUrl) == null) {
					this.loadImageAsync(CacheDirs.tabIconCacheDir, String.valueOf(appInfo.iconUrl.hashCode()), appInfo.iconUrl, new GridLayoutImageCallback(this, i, itemView));
				}
			} else {
				this.updateItemState(i, false);
				
				if(!TextUtils.isEmpty(appInfo.selectedIconUrl) && this.bitmapCache.get(appInfo.selectedIconUrl) == null) {
					this.loadImageAsync(CacheDirs.tabIconCacheDir, String.valueOf(appInfo.selectedIconUrl.hashCode()), appInfo.selectedIconUrl, new GridLayoutImageCallbackInverse(this, i, itemView));
				}
			}
			TextView tabTextView = (TextView) itemView.findViewById(IdRes.grid_title_text);
			tabTextView.setText(appInfo.name);
			
			itemView.setTag(Integer.valueOf(i));
			itemView.setOnClickListener(this.itemClickListener);
		}
		this.selectTab(selectedIndex, selectTab);
		// Reapplies the last stored badge count to the newly built tabs, which start without a
		// visible badge.
		setBadgeCount(getBadgeCount());

		// shutdown lets the loads already queued finish and accepts no new ones. loadImageAsync
		// then builds a fresh executor for later requests.
		if (imageExecutor != null && !imageExecutor.isShutdown()) {
			imageExecutor.shutdown();
			imageExecutor = null;
		}
	}
	
	/**
	 * The count is stored even when no tabs exist yet, so setData can show it later. Badges apply
	 * only to items of type 6.
	 */
	public void setBadgeCount(int count) {
		badgeCount = count;
		if (data != null && data.items != null) {
			try {
				final List list = this.data.items;
				for (int i = 0; i < list.size(); i++) {
					final AppInfo2 appInfo = (AppInfo2) list.get(i);
					if (appInfo.type == 6) {
						View itemView = (View) itemViews.get(i);
						TextView badgeView = (TextView) itemView.findViewById(IdRes.grid_title_badge);
						if (badgeView == null) {
							// The first time, the badge exists only as a ViewStub; inflating it
							// replaces the stub, so later calls find the badge view directly.
							ViewStub tabBadge = (ViewStub) itemView.findViewById(IdRes.grid_title_badge_stub);
							if (tabBadge != null) {
								tabBadge.inflate();
								badgeView = (TextView) itemView.findViewById(IdRes.grid_title_badge);
							}
						}

						if (badgeView != null) {
							badgeView.setText(count + "");
							// The text is always updated, but the badge is only shown for positive
							// counts. Zero or negative hides it.
							if (count > 0) {
								badgeView.setVisibility(View.VISIBLE);
							} else {
								badgeView.setVisibility(View.GONE);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getBadgeCount() {
		return badgeCount;
	}
	
	public void selectTab(int position, int selectTab) {
		// This needs data from a prior setData; the position is checked against items, and
		// subResults must have an entry at the same index.
		if(position < 0 || position > this.data.items.size() - 1) {
			return;
		}
		final LoadResult loadResult = (LoadResult) this.data.subResults.get(position);
		// The highlight only moves when the tab has no sub result. LoadManager is notified in both
		// cases, with selectTab passed through unchanged.
		if(loadResult == null) {
			this.updateItemState(this.selectedIndex, false);
			this.selectedIndex = position;
			this.updateItemState(this.selectedIndex, true);
		}
		LoadManager.onTabSelected(data, position, selectTab);
	}
	
	public void setSelectedIndex(final int index) {
		if(this.itemViews == null || index < 0 || index >= this.itemViews.size()) {
			return;
		}

		// Selecting the already selected tab does nothing; otherwise only the old and new tabs are
		// redrawn.
		if (this.selectedIndex != index) {
			this.updateItemState(this.selectedIndex, false);
			this.selectedIndex = index;
			this.updateItemState(this.selectedIndex, true);
		}
	}
	
	/**
	 * Fills the bar with six tabs that use bundled icons and titles, with no click listeners. They
	 * are not recorded in itemViews, so selection and badge methods ignore them.
	 */
	public void  showPlaceholders() {
		this.removeAllViews();
		for(int i = 0; i < 6; i++) {
			final View itemView = inflater.inflate(LayoutIds2.grid_title_bar_item, null);
			final ImageView iconImageView = (ImageView) itemView.findViewById(IdRes.grid_title_icon);
			final TextView titleTextView  = (TextView) itemView.findViewById(IdRes.grid_title_text);
			iconImageView.setImageDrawable(this.getNormalIcon(i));
			titleTextView.setText(this.getItemTitle(i));
			
			this.addView(itemView, this.itemLayoutParams);
		}
	}

	public void refreshItemStates(boolean updateIcon) {
		// Passing false makes this a no-op.
		if(!updateIcon) {
			return;
		}
		
		for(int i = 0; i < this.itemViews.size(); i++) {
			if(i == this.selectedIndex) {
				this.updateItemState(i, true);
			} else {
				this.updateItemState(i, false);
			}
		}
	}
	
	public void clearClickListeners() {
		if(this.itemViews == null) {
			return;
		}
		
		final Iterator iterator = this.itemViews.iterator();
		while(iterator.hasNext()) {
			final View itemView = (View)iterator.next();
			itemView.setOnClickListener(null);
		}
	}

	/**
	 * Only positions 0 to 5 have bundled icons and titles; any other position gets null here and
	 * in the two methods below.
	 */
	private Drawable getNormalIcon(int position) {
		Drawable drawable = null;
		
		final Resources res = this.getResources();
		switch(position) {
			case 0: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_0);
			} break;
			case 1: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_1);
			} break;
			case 2: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_2);
			} break;
			case 3: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_3);
			} break;
			case 4: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_4);
			} break;
			case 5: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_5);
			} break;
			default: {
			} break;
		}
		
		return drawable;
	}

	private Drawable getSelectedIcon(int position) {
		Drawable drawable = null;
		
		final Resources res = this.getResources();
		switch(position) {
			case 0: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_0_selected);
			} break;
			case 1: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_1_selected);
			} break;
			case 2: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_2_selected);
			} break;
			case 3: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_3_selected);
			} break;
			case 4: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_4_selected);
			} break;
			case 5: {
				drawable = res.getDrawable(DrawableIds2.grid_title_icon_5_selected);
			} break;
			default: {
			} break;
		}
		
		return drawable;
	}

	private String getItemTitle(int position) {
		String title = null;
		
		final Resources res = this.getResources();
		switch(position) {
			case 0: {
				title = res.getString(ResString.grid_title_0);
			} break;
			case 1: {
				title = res.getString(ResString.grid_title_1);
			} break;
			case 2: {
				title = res.getString(ResString.grid_title_2);
			} break;
			case 3: {
				title = res.getString(ResString.grid_title_3);
			} break;
			case 4: {
				title = res.getString(ResString.grid_title_4);
			} break;
			case 5: {
				title = res.getString(ResString.grid_title_5);
			} break;
			default: {
			} break;
		}
		
		return title;
	}
	
	private void loadImageAsync(final String dirPath, final String fileName, final String filePath, final ImageLoadCallback callback) {
		// An empty directory, file name or path skips the load and leaves the callback uncalled.
		if(TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
			return;
		}
		
		// A new single-thread executor is created after each shutdown in setData, so loads always
		// run one at a time, in request order.
		if (imageExecutor == null || imageExecutor.isShutdown()) {
			imageExecutor = Executors.newSingleThreadExecutor();
		}

		final BitmapLoadTask task = new BitmapLoadTask(this, dirPath, fileName, filePath, callback);
		this.imageExecutor.execute(task);
	}
}
