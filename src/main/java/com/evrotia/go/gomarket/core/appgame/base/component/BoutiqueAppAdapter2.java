/*
 * Turns a flat list of apps into ListView rows that each hold two apps. setApps fills the list,
 * derives icon cache file names and copies in any download state found among the tasks passed
 * earlier to setDownloadTasks, so setDownloadTasks must be called first for that state to show.
 * getView binds both slots of a row and asks the shared ImageLoader for icons, handing it
 * SwitcherBitmapCallback and ImageViewBitmapCallback objects that finish the binding when a bitmap
 * arrives later. The loadImages flag gates every icon load, and the two update methods refresh the
 * list only when the affected row is on screen.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoutiqueAppAdapter2 extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Four animation frames loaded once in the constructor. They are shared with
	 * SwitcherBitmapCallback, which also hands them to BurningIcon views.
	 */
	List burningBitmaps = null;
	/**
	 * The app at index i sits in row i / 2, in the left slot when i is even and in the right slot
	 * when i is odd.
	 */
	private List apps = new ArrayList();
	/**
	 * Read only by setApps, which uses these tasks to seed each app's download state.
	 */
	private List downloadTasks = null;
	/**
	 * Shown until the real icon loads. loadSwitcherImage also compares the current bitmap against
	 * it to tell the placeholder apart from a real icon.
	 */
	private Bitmap defaultBitmap = null;
	/**
	 * Padding of one dip, converted to pixels, applied around an icon while its burning frames
	 * run.
	 */
	private int burningPadding = DisplayUtils.dipToPx(1.0F);
	private ImageLoader imageLoader = null;
	ItemClickListener clickListener = null;
	/**
	 * When false, getView shows only the placeholder and the callbacks drop late bitmaps. The
	 * update methods also check this flag before calling notifyDataSetChanged.
	 */
	boolean loadImages;
	/**
	 * One listener instance serves every slot; it finds the right app through the view's app tag.
	 */
	private View.OnClickListener itemClickListener = new AppClickListener(this);

	public BoutiqueAppAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader.getInstance();
		loadBurningBitmaps();
	}

	/**
	 * Only a BitmapDrawable is accepted. Any other drawable, or null, leaves the placeholder as it
	 * was, and it starts out null.
	 */
	public void setDefaultBitmapFromDrawable(Drawable drawable) {
		if (drawable != null && drawable instanceof BitmapDrawable) {
			defaultBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Each frame resource is cast to BitmapDrawable, so a frame that is not a bitmap drawable
	 * makes the constructor throw ClassCastException.
	 */
	private void loadBurningBitmaps() {
		burningBitmaps = new ArrayList();
		Resources res = context.getResources();
		Bitmap tempBitmap = ((BitmapDrawable) res.getDrawable(DrawableIds2.burning_frame_1)).getBitmap();
		burningBitmaps.add(tempBitmap);
		tempBitmap = ((BitmapDrawable) res.getDrawable(DrawableIds2.burning_frame_2)).getBitmap();
		burningBitmaps.add(tempBitmap);
		tempBitmap = ((BitmapDrawable) res.getDrawable(DrawableIds2.burning_frame_3)).getBitmap();
		burningBitmaps.add(tempBitmap);
		tempBitmap = ((BitmapDrawable) res.getDrawable(DrawableIds2.burning_frame_4)).getBitmap();
		burningBitmaps.add(tempBitmap);
	}

	// Each row holds two apps.
	@Override
	public int getCount() {
		// The row count rounds up. For example, 5 apps give 5 / 2 + 1 = 3 rows with one empty slot
		// in the last row, while 4 apps give 2 rows.
		int count = 0;
		if (apps == null) {
			count = 0;
		} else {
			if (apps.size() % 2 != 0) {
				count = apps.size() / 2 + 1;
			} else {
				count = apps.size() / 2;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A failed lookup is caught and turned into a null return rather than an exception.
		try {
			return apps.get(position / 2);
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		if (position < 0 || position >= apps.size()) {
			return convertView;
		}
		// The row is inflated and its views are looked up only once. Both slots use the same child
		// ids, so each lookup is scoped to firstView or secondView.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds2.boutique_two_apps_item, null);

			holder = new ViewHolder2(this);
			holder.firstView = convertView.findViewById(IdRes.first_app_item);
			holder.firstBurningStub = (ViewStub) holder.firstView.findViewById(IdRes.feature_icon_stub);
			holder.firstMainIcon = (BurningIcon) holder.firstView.findViewById(IdRes.app_icon_front);
			holder.firstBackIcon = (BurningIcon) holder.firstView.findViewById(IdRes.app_icon_back);
			holder.firstImageSwitcher = (ImageSwitcher) holder.firstView.findViewById(IdRes.app_icon_switcher);
			holder.firstNameText = (TextView) holder.firstView.findViewById(IdRes.app_name);
			holder.firstRating = (RatingBar) holder.firstView.findViewById(IdRes.app_rating);
			holder.firstTextStub = (ViewStub) holder.firstView.findViewById(IdRes.status_text_stub);

			holder.secondView = convertView.findViewById(IdRes.second_app_item);
			holder.secondBurningStub = (ViewStub) holder.secondView.findViewById(IdRes.feature_icon_stub);
			holder.secondMainIcon = (BurningIcon) holder.secondView.findViewById(IdRes.app_icon_front);
			holder.secondBackIcon = (BurningIcon) holder.secondView.findViewById(IdRes.app_icon_back);
			holder.secondImageSwitcher = (ImageSwitcher) holder.secondView.findViewById(IdRes.app_icon_switcher);
			holder.secondNameText = (TextView) holder.secondView.findViewById(IdRes.app_name);
			holder.secondRating = (RatingBar) holder.secondView.findViewById(IdRes.app_rating);
			holder.secondTextStub = (ViewStub) holder.secondView.findViewById(IdRes.status_text_stub);
			convertView.setTag(holder);
		}

		// resetViews must run before binding so a recycled row loses its hidden parts, running
		// frames, padding and status text from the previous bind.
		holder = (ViewHolder2) convertView.getTag();
		holder.resetViews();

		// With i = 0 the left slot gets app position * 2, and with i = 1 the right slot gets app
		// position * 2 + 1. For example, row 2 shows apps 4 and 5, and if app 5 does not exist the
		// right slot is left blank.
		for (int i = 0; i < 2; i++) {
			BoutiqueApp app = null;
			int index = position * 2 + i;
			if (index < apps.size()) {
				app = (BoutiqueApp) apps.get(index);
			}

			if (i == 0) {

				// An empty slot is made transparent, unclickable and invisible, but it keeps its
				// space in the row. Hiding the name text here is how resetViews later recognizes
				// the slot.
				if (app == null) {
					holder.firstView.setBackgroundDrawable(new ColorDrawable(0));
					holder.firstView.setOnClickListener(null);
					if (holder.firstFeaturedIcon != null) {
						holder.firstFeaturedIcon.setVisibility(View.INVISIBLE);
					}
					holder.firstImageSwitcher.setVisibility(View.INVISIBLE);
					holder.firstNameText.setVisibility(View.INVISIBLE);
					holder.firstRating.setVisibility(View.INVISIBLE);
					if (holder.firstStatusText != null) {
						holder.firstStatusText.setVisibility(View.INVISIBLE);
					}
					continue;
				}

				// With loading off, only the placeholder is shown and any featured badge is
				// cleared.
				if (loadImages) {

					int effect = app.info.effect;
					boolean animate = true;
					// The burning effect is dropped for installed or already recorded apps
					if (effect == 1) {
						if (InstalledAppCache.getInstance().isInstalled(context, app.info.packname)) {
							effect = 0;
						} else {
							if (AppStatsHelper.isEffectClicked(context, app.info.packname)) {
								effect = 0;
							}
						}
					}
					// The switcher keeps the icon URL as its tag, so rebinding the same icon once
					// it is already loaded returns early instead of reloading.
					loadSwitcherImage(position, holder.firstImageSwitcher, app.info.icon,
							app.picLocalPath, app.picLocalFileName, defaultBitmap, effect,
							animate);

					// The badge is cleared first so a recycled row never shows the previous app's
					// badge while the new one loads.
					if (holder.firstFeaturedIcon != null) {
						holder.firstFeaturedIcon.setImageDrawable(null);
					}

					// The badge stub is inflated only the first time a badge is needed. The
					// inflated view is kept in the holder so later binds reuse it.
					if (!TextUtils.isEmpty(app.info.ficon)) {
						if (holder.firstFeaturedIcon == null) {
							holder.firstBurningStub.inflate();
							holder.firstFeaturedIcon = (ImageView) holder.firstView
									.findViewById(IdRes.feature_icon);
						}

						if (holder.firstFeaturedIcon != null) {
							holder.firstFeaturedIcon.setVisibility(View.VISIBLE);
							loadImage(position, holder.firstFeaturedIcon, app.info.ficon,
									app.picLocalPath, app.localFeatureFileName);
						}
					}
				} else {
					((ImageView) holder.firstImageSwitcher.getCurrentView())
							.setImageBitmap(defaultBitmap);
					if (holder.firstFeaturedIcon != null) {
						holder.firstFeaturedIcon.setImageDrawable(null);
					}
				}

				holder.firstNameText.setText(app.info.name);

				// States 1, 2, 3, 7 and 8 replace the rating with a status text. State 3 shows the
				// percent, for example 42 becomes "42%", states 1, 2 and 8 show the waiting
				// string, and state 7 shows the failed string.
				if (isDownloading(app)) {
					String str = "";
					switch (app.downloadState.state) {
					case 3:
						str = app.downloadState.alreadyDownloadPercent + "%";
						break;
					case 1:
					case 2:
					case 8:
						str = context.getString(ResString.download_waiting);
						break;
					case 7:
						str = context.getString(ResString.download_failed);
						break;
					}

					// The status text also comes from a stub that is inflated on first use and
					// then kept in the holder.
					if (holder.firstStatusText == null) {
						holder.firstTextStub.inflate();
						holder.firstStatusText = (TextView) holder.firstView
								.findViewById(IdRes.status_text);
					}

					if (holder.firstStatusText != null) {
						holder.firstStatusText.setVisibility(View.VISIBLE);
						holder.firstStatusText.setText(str);
					}
					// GONE collapses the rating. resetViews makes it visible again at the next
					// bind.
					holder.firstRating.setVisibility(View.GONE);
				} else {
					// The grade is halved for the rating bar, so a grade of 7 shows 3.5 stars.
					float rating = app.info.grade / 2F;
					holder.firstRating.setRating(rating);
				}
				// AppClickListener reads the app back from this tag.
				holder.firstView.setTag(IdRes.tag_app, app);
				holder.firstView.setOnClickListener(itemClickListener);
			} else if (i == 1) {
				// Same steps as the left slot, applied to the second-slot fields.
				if (app == null) {
					holder.secondView.setBackgroundDrawable(new ColorDrawable(0));
					holder.secondView.setOnClickListener(null);
					if (holder.secondFeaturedIcon != null) {
						holder.secondFeaturedIcon.setVisibility(View.INVISIBLE);
					}
					holder.secondImageSwitcher.setVisibility(View.INVISIBLE);
					holder.secondNameText.setVisibility(View.INVISIBLE);
					holder.secondRating.setVisibility(View.INVISIBLE);
					if (holder.secondStatusText != null) {
						holder.secondStatusText.setVisibility(View.INVISIBLE);
					}
					continue;
				}

				if (loadImages) {
					int effect = app.info.effect;
					boolean animate = true;
					if (effect == 1) {
						if (InstalledAppCache.getInstance().isInstalled(context, app.info.packname)) {
							effect = 0;
						} else {
							if (AppStatsHelper.isEffectClicked(context, app.info.packname)) {
								effect = 0;
							}
						}
					}
					loadSwitcherImage(position, holder.secondImageSwitcher, app.info.icon,
							app.picLocalPath, app.picLocalFileName, defaultBitmap, effect,
							animate);

					if (holder.secondFeaturedIcon != null) {
						holder.secondFeaturedIcon.setImageDrawable(null);
					}

					if (!TextUtils.isEmpty(app.info.ficon)) {
						if (holder.secondFeaturedIcon == null) {
							holder.secondBurningStub.inflate();
							holder.secondFeaturedIcon = (ImageView) holder.secondView
									.findViewById(IdRes.feature_icon);
						}

						if (holder.secondFeaturedIcon != null) {
							holder.secondFeaturedIcon.setVisibility(View.VISIBLE);
							loadImage(position, holder.secondFeaturedIcon, app.info.ficon,
									app.picLocalPath, app.localFeatureFileName);
						}
					}
				} else {
					((ImageView) holder.secondImageSwitcher.getCurrentView())
							.setImageBitmap(defaultBitmap);
					if (holder.secondFeaturedIcon != null) {
						holder.secondFeaturedIcon.setImageDrawable(null);
					}
				}

				holder.secondNameText.setText(app.info.name);

				if (isDownloading(app)) {
					String str = "";
					switch (app.downloadState.state) {
					case 3:
						str = app.downloadState.alreadyDownloadPercent + "%";
						break;
					case 1:
					case 2:
					case 8:
						str = context.getString(ResString.download_waiting);
						break;
					case 7:
						str = context.getString(ResString.download_failed);
						break;
					}

					if (holder.secondStatusText == null) {
						holder.secondTextStub.inflate();
						holder.secondStatusText = (TextView) holder.secondView
								.findViewById(IdRes.status_text);
					}

					if (holder.secondStatusText != null) {
						holder.secondStatusText.setVisibility(View.VISIBLE);
						holder.secondStatusText.setText(str);
					}
					holder.secondRating.setVisibility(View.GONE);
				} else {
					float rating = app.info.grade / 2F;
					// Unlike the left slot, the rating is set only when it differs from the bar's
					// current value by at least 1e-7.
					if (Math.abs(rating - holder.secondRating.getRating()) >= 0.0000001f) {
						holder.secondRating.setRating(rating);
					}
				}
				holder.secondView.setTag(IdRes.tag_app, app);
				holder.secondView.setOnClickListener(itemClickListener);
			}
		}

		return convertView;
	}

	/**
	 * Returns early when the switcher already shows a real bitmap for this URL, only restarting
	 * the burning frames if needed. Otherwise it asks the loader; a bitmap that is ready right
	 * away is shown at once, and if none is ready the placeholder is shown until the callback
	 * delivers the icon.
	 */
	private void loadSwitcherImage(int position, ImageSwitcher switcher, String url,
			String localPath, String localFileName, Bitmap defaultBitmap, int effect,
			boolean animate) {
		int padding = burningPadding;
		ImageView currentView = null;

		// A real bitmap is one that is non-null and is not the placeholder; a placeholder with a
		// matching tag still triggers a new load.
		if (switcher.getTag() != null && switcher.getTag().equals(url)) {
			currentView = (ImageView) switcher.getCurrentView();
			Drawable drawable = currentView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				if (((BitmapDrawable) drawable).getBitmap() != null
						&& ((BitmapDrawable) drawable).getBitmap() != this.defaultBitmap) {

					if (effect == 1
							&& currentView instanceof BurningIcon) {
						((BurningIcon) currentView).setFrames(burningBitmaps);
						((BurningIcon) currentView).setRunning(true);
						currentView.setPadding(padding, padding, padding, padding);
					}
					return;
				}
			}
		}

		// The switcher is tagged before loading so that SwitcherBitmapCallback can discard a
		// bitmap that arrives after the switcher has been bound to another URL.
		switcher.setTag(url);
		// Leftover animations are cleared on both children of the recycled switcher.
		switcher.getCurrentView().clearAnimation();
		switcher.getNextView().clearAnimation();

		// The fourth argument is the effect value; the callback stores it in its field named
		// position.
		SwitcherBitmapCallback bitmapCallback = new SwitcherBitmapCallback(this, switcher,
				defaultBitmap, effect, padding);

		// animate is true at both call sites, so the default animation provider is always passed.
		// A null result leads to the placeholder branch below.
		Bitmap bitmap = imageLoader.loadImage(position, localPath, localFileName, url, true, false,
				animate ? AnimationHelper.getInstance().defaultProvider : null,
				bitmapCallback);

		currentView = (ImageView) switcher.getCurrentView();
		if (bitmap != null && loadImages) {
			currentView.setImageBitmap(bitmap);
			if (effect == 1 && currentView instanceof BurningIcon) {
				((BurningIcon) currentView).setFrames(burningBitmaps);
				((BurningIcon) currentView).setRunning(true);
				currentView.setPadding(padding, padding, padding, padding);
			}
		} else {
			currentView.setImageBitmap(defaultBitmap);
		}
	}

	/**
	 * Follows the same tag-then-load pattern for the featured badge. With no bitmap, the view is
	 * cleared instead of showing the placeholder.
	 */
	private void loadImage(int position, ImageView imageView, String imageUrl, String dirPath,
			String id) {
		imageView.setTag(imageUrl);

		ImageViewBitmapCallback bitmapCallback = new ImageViewBitmapCallback(this, imageView);

		Bitmap bitmap = imageLoader.loadImage(position, dirPath, id, imageUrl, true, false, null,
				bitmapCallback);
		if (bitmap != null && loadImages) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(null);
		}
	}

	/**
	 * Only states 1, 2, 3, 7 and 8 count as downloading; every other value returns false.
	 */
	private boolean isDownloading(BoutiqueApp app) {
		boolean flag = false;
		switch (app.downloadState.state) {
		case 1:
		case 2:
		case 3:
		case 7:
		case 8:
			flag = true;
			break;
		}

		return flag;
	}

	/**
	 * Rebuilds the list from scratch, and a null list leaves the adapter empty. It does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void setApps(List list) {
		apps.clear();
		if (list != null) {
			// Keys are String.valueOf(taskId) so they can be compared with the string app ids. If
			// two tasks share an id, the later one wins.
			Map tempMap = new HashMap();
			if (downloadTasks != null && downloadTasks.size() > 0) {
				Iterator iter = downloadTasks.iterator();
				DownloadTask task;
				while (iter.hasNext()) {
					task = (DownloadTask) iter.next();
					if (task != null) {
						tempMap.put(String.valueOf(task.getTaskId()), task);
					}
				}
			}

			Iterator localIterator = list.iterator();
			while (localIterator.hasNext()) {
				BoutiqueApp app = (BoutiqueApp) localIterator.next();
				String str = app.info.icon;
				if (!TextUtils.isEmpty(str)) {
					// The file name is the decimal string of the URL's hashCode, so the same URL
					// always maps to the same cache file.
					String fileName = String.valueOf(str.hashCode());
					app.picLocalPath = CacheDirs.iconCacheDir;
					app.picLocalFileName = fileName;
				}
				String iconUrl = app.info.ficon;
				if (!TextUtils.isEmpty(iconUrl)) {
					// No directory is set here. loadImage uses picLocalPath as the directory, and
					// that is set only when the main icon URL is non-empty.
					app.localFeatureFileName = String.valueOf(iconUrl.hashCode());
				}
				if (tempMap.containsKey(app.info.appid)) {
					DownloadTask task = (DownloadTask) tempMap.get(app.info.appid);
					app.downloadState.state = task.getState();
					app.downloadState.alreadyDownloadPercent = task.getProgress();
				}
				apps.add(app);
			}
		}
	}

	/**
	 * Finds the first app whose id equals the task id, copies the task's state and progress into
	 * it, and stops there. The app's row is i / 2, shifted by offset into list positions. For
	 * example, i = 5 gives row 2, and with offset 1 and a visible range of 0 to 4, position 3 is
	 * on screen, so the method returns true. It refreshes only when loadImages is set, but returns
	 * true whenever the row is visible.
	 */
	public boolean updateDownloadState(int firstVisibleItem, int lastVisibleItem, int offset,
			DownloadTask task) {
		boolean ret = false;
		for (int i = 0; i < apps.size(); i++) {
			BoutiqueApp app = (BoutiqueApp) apps.get(i);

			if (app == null) {
				continue;
			}

			if (app.info == null || app.info.appid == null) {
				continue;
			}

			if (app.info.appid.equals(String.valueOf(task.getTaskId()))) {
				app.downloadState.state = task.getState();
				app.downloadState.alreadyDownloadPercent = task.getProgress();
				int pos = i / 2;
				if (pos + offset >= firstVisibleItem && pos + offset <= lastVisibleItem) {
					ret = true;
					if (loadImages) {
						notifyDataSetChanged();
						break;
					}
				}
				break;
			}
		}

		return ret;

	}

	/**
	 * This setter does not refresh the list itself.
	 */
	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}

	/**
	 * Changes no data; it only refreshes the list when the matching app's row is visible. A
	 * refresh re-runs getView, which checks again whether the app is installed before choosing the
	 * burning effect.
	 */
	public boolean updateAppByPackage(int firstVisibleItem, int lastVisibleItem, int offset,
			String packageName, int status) {
		boolean ret = false;
		if (apps == null) {
			return ret;
		}
		for (int i = 0; i < apps.size(); i++) {
			BoutiqueApp app = (BoutiqueApp) apps.get(i);

			if (app == null) {
				continue;
			}

			if (app.info == null) {
				continue;
			}
			if (packageName.equals(app.info.packname)) {
				int pos = i / 2;
				if (pos + offset >= firstVisibleItem && pos + offset <= lastVisibleItem) {
					ret = true;
					if (loadImages) {
						notifyDataSetChanged();
						break;
					}
				}
				break;
			}
		}

		return ret;

	}

	/**
	 * The list is read only during the next setApps call.
	 */
	public void setDownloadTasks(List tasks) {
		downloadTasks = tasks;
	}
}
