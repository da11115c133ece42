/*
 * Feeds a list of point-reward apps. setApps copies the given apps plus any extra items, derives
 * cached icon file names and merges in the state of matching download tasks; getView then binds
 * each row's text, rating, icons and buttons. Row state picks the button: downloading, installed,
 * apk on disk, points or paid. Each case uses a shared click listener that calls back into
 * onAppClicked, openApp or onAppAction. Icons load through a shared ImageLoader whose callbacks
 * compare the view tag with the url, and loadImages decides whether images are shown at all.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.base.component.BurningIcon;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsAppAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds the rows bound by getView. It stays null until the first setApps call, and getCount
	 * returns 0 until then.
	 */
	private ArrayList apps = null;

	private ArrayList extraItems = null;

	/**
	 * Placeholder icon. loadIcon and IconLoadCallback compare bitmaps to it by identity to tell
	 * whether a real icon is already shown. It stays null unless setPlaceholder is given a
	 * BitmapDrawable.
	 */
	private Bitmap defaultBitmap = null;
	private ImageLoader imageLoader;
	private String picSavePath = CacheDirs.ICON_DIR;
	/**
	 * Package-visible so FeatureIconLoadCallback can drop results that arrive after images are
	 * turned off. While false, getView shows only the placeholder and clears the feature icon.
	 */
	boolean loadImages = false;
	
	/**
	 * These tasks are merged into app download states only inside setApps, so setting them does
	 * not change apps that were set earlier.
	 */
	private List downloadTasks = null;
	
	/**
	 * The four burn animation frames, shared by every burning icon and by IconLoadCallback.
	 */
	List burnBitmaps = null;
	
	Context context = null;
	
	public PointsAppAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		
		// Must run after context is assigned, because it reads resources through it.
		loadBurnBitmaps();
	}
	
	public void setPlaceholder(Drawable placeholder) {
		// Any drawable that is not a BitmapDrawable is ignored, and the previous placeholder
		// stays.
		if (placeholder != null && placeholder instanceof BitmapDrawable) {
			defaultBitmap = ((BitmapDrawable) placeholder).getBitmap();
		}
	}
	
	/**
	 * One dip in pixels, used as padding around burning icons. getView resets the padding of both
	 * burn views to 0 on every bind.
	 */
	private int cornerPadding = DisplayUtils.dipToPx(1);
	
	private void loadBurnBitmaps() {
		burnBitmaps = new ArrayList<Bitmap>();
		
		Resources r = context.getResources();
		Drawable burnV = r.getDrawable(R.drawable.burn_frame_1);
		// Each frame resource must be a BitmapDrawable, or this cast throws ClassCastException.
		Bitmap burnVBm = ((BitmapDrawable) burnV).getBitmap();
		burnBitmaps.add(burnVBm);
		Drawable burnW = r.getDrawable(R.drawable.burn_frame_2);
		Bitmap burnWBm = ((BitmapDrawable) burnW).getBitmap();
		burnBitmaps.add(burnWBm);
		Drawable burnX = r.getDrawable(R.drawable.burn_frame_3);
		Bitmap burnXBm = ((BitmapDrawable) burnX).getBitmap();
		burnBitmaps.add(burnXBm);
		Drawable burnY = r.getDrawable(R.drawable.burn_frame_4);
		Bitmap burnYBm = ((BitmapDrawable) burnY).getBitmap();
		burnBitmaps.add(burnYBm);
	}
	
	public int getCount() {
		return apps != null ? apps.size() : 0;
	}

	public Object getItem(int position) {
		// Out-of-range positions and an unset list return null instead of throwing.
		return apps != null && position >= 0 && position < apps.size() ? apps.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		PointsItemHolder holder;

		// Child views are looked up and cached in a holder only when a new row is inflated.
		// Recycled rows reuse the holder kept in the view's default tag.
		if (view == null) {
			view = inflater.inflate(R.layout.points_app_item, null);
			holder = new PointsItemHolder(this);
			holder.viewStub = (ViewStub)view.findViewById(R.id.point_item_feature_stub);
			holder.burningIconLeft = (BurningIcon) view.findViewById(R.id.point_item_burn_left);
			holder.burningIconRight = (BurningIcon) view.findViewById(R.id.point_item_burn_right);
			holder.imageSwitcher = (ImageSwitcher) view.findViewById(R.id.point_item_icon_switcher);
			holder.titleText = (TextView) view.findViewById(R.id.point_item_name);
			holder.subtitleText = (TextView) view.findViewById(R.id.point_item_size);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.point_item_pos);
			holder.actionButton = (Button) view.findViewById(R.id.point_item_app);
			holder.countText = (TextView) view.findViewById(R.id.point_item_type_info);
			holder.priceText = (TextView) view.findViewById(R.id.point_item_price);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.point_item_rating);
			holder.ratingLabel = (TextView) view.findViewById(R.id.point_item_download_count);

			 
			view.setTag(holder);
		}
		else {
			holder = (PointsItemHolder) view.getTag();
		}

		if (position >= apps.size()) {
			view = null;
		}
		else {

			BoutiqueApp app = (BoutiqueApp) apps.get(position);
			if (app == null)
				return view;

			// The app is stored under its own key, so the holder in the default tag is not
			// overwritten.
			view.setTag(R.id.point_item_app_tag, app);

			// 应用名称
			holder.titleText.setText(app.info.name);

			// 应用大小
			holder.subtitleText.setText(app.info.size);

			// Clears state a recycled row may carry from another app: visibility, the feature
			// icon, and the burn animation with its padding.
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.priceText.setVisibility(View.VISIBLE);
			
			if (holder.icon != null) {
				holder.icon.setVisibility(View.GONE);
			}
		
			holder.burningIconLeft.setRunning(false);
			holder.burningIconLeft.setPadding(0, 0, 0, 0);
			holder.burningIconRight.setRunning(false);
			holder.burningIconRight.setPadding(0, 0, 0, 0);
			
			String typeInfo = app.info.typeinfo;
			// With type info, the title may be up to 170 dip wide. Without it, the count line
			// shrinks to an 8 dip spacer that is INVISIBLE rather than GONE, so it still takes
			// room, and the title is limited to 365/3, about 121.7 dip.
			if (typeInfo != null && !typeInfo.equals("")) {
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText(typeInfo);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.countText.getLayoutParams();
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				holder.titleText.setMaxWidth(DisplayUtils.dipToPx(170));
			} else {
				holder.countText.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.countText.getLayoutParams();
				params.height = DisplayUtils.dipToPx(8);
				holder.titleText.setMaxWidth(DisplayUtils.dipToPx(365 / 3.0f));
			}

			// 评分
			holder.ratingLabel.setText(app.info.dlcs);
			float rating = app.info.grade;
			// grade is halved for the rating bar, so a grade of 9 shows a rating of 4.5.
			rating = rating / 2;
			holder.ratingBar.setRating(rating);
	
				
			boolean isInstalled = InstalledAppCache.getInstance().isInstalled(context, app.info.packname);

			// 应用LOGO
			if (loadImages) {
				// The icon burns only for an effect app that is neither installed nor already
				// clicked. Any of the three click listeners marks the effect as clicked, so the
				// next bind stops the animation.
				boolean isBurn = (app.info.effect == 1 && !isInstalled && !AppStatsHelper.isEffectClicked(context, app.info.packname));
				loadIcon(position, holder.imageSwitcher, 
						app.info.icon, picSavePath, app.picLocalFileName, defaultBitmap, isBurn, true);
			
				if (holder.icon != null) {
					holder.icon.setImageBitmap(null);
				}
				
				// The feature stub is inflated once per row view, the first time a bound app has a
				// feature icon. The inflated icon then stays in the holder and is hidden on later
				// binds until it is needed again.
				if (!TextUtils.isEmpty(app.info.ficon)) {
					if (holder.icon == null) {
						holder.viewStub.inflate();
						holder.icon = (ImageView)view.findViewById(R.id.point_item_feature_icon);
					}
			
					if (holder.icon != null) {
						holder.icon.setVisibility(View.VISIBLE);
						loadFeatureIcon(position, holder.icon, app.info.ficon, picSavePath, app.localFeatureFileName);
					}
				} 
		
			} else {
				// Without image loading, the switcher shows the placeholder, which is null if
				// setPlaceholder never received a bitmap.
				ImageView imageView = (ImageView) holder.imageSwitcher.getCurrentView();
				imageView.setImageBitmap(defaultBitmap);
				
				if (holder.icon != null) {
					holder.icon.setImageBitmap(null);
				}
			}
		
			//设置按钮
			bindButtons(holder, app, position, isInstalled);
		}

		return view;
	}

	private void bindButtons(PointsItemHolder holder, BoutiqueApp app, int position, boolean isInstalled) {
		// For package pkg and version 3 this is DOWNLOAD_DIR followed by pkg_3.apk, the same path
		// DownloadClickListener2 builds.
		String fileName = GoStoreDownloader.DOWNLOAD_DIR + app.info.packname + "_" + app.info.version + ".apk";
		
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.priceText.setVisibility(View.VISIBLE);
		
		// 如果存在下载任务
		boolean isDownloading = isDownloading(app.downloadState.state);
		
		// The cases are checked in priority order: an active download hides the button and
		// disables row clicks before the installed, apk-on-disk, points and paid cases are
		// considered.
		if (isDownloading) {
			// 下载
			holder.actionButton.setClickable(false);
			holder.actionButton.setVisibility(View.GONE);
			holder.priceText.setVisibility(View.VISIBLE);
			holder.itemLayout.setClickable(false);
			// States 2 and 3 both show the progress as a percentage, so 42 is shown as 42%.
			switch (app.downloadState.state) {
				case 1 :
					holder.priceText.setText(R.string.download_waiting);
					break;
				case 2 :
				case 3 :
					holder.priceText.setText(new StringBuilder(String.valueOf(app.downloadState.alreadyDownloadPercent)).append("%").toString());
					break;
				case 7 :
					holder.priceText.setText(R.string.download_validating);
					break;
			}
			
		} else if (isInstalled) {
			// 已安装
			holder.actionButton.setBackgroundResource(R.drawable.btn_installed_bg);
			holder.priceText.setText(R.string.app_installed);
			// Listeners from an earlier bind stay attached; turning clickable off keeps them from
			// firing.
			holder.actionButton.setClickable(false);
			holder.itemLayout.setClickable(false);
		} else if (fileExists(fileName)) {
			// 安装
			holder.actionButton.setBackgroundResource(R.drawable.btn_install_bg);
			holder.priceText.setText(R.string.app_install);
			
			holder.actionButton.setClickable(true);
			holder.actionButton.setTag(R.id.point_item_app, app);
			holder.actionButton.setOnClickListener(downloadClickListener);
			
			holder.itemLayout.setClickable(true);
			holder.itemLayout.setTag(R.id.point_item_app, app);
			holder.itemLayout.setOnClickListener(downloadClickListener);
		} else {
			// isfree 0 shows a points label or a claim label and routes clicks through
			// actionListener, which can download directly. Any other value shows the price, and
			// clicks open the detail page.
			if (app.info.isfree == 0) {
				// 领取
				holder.actionButton.setBackgroundResource(R.drawable.btn_points_bg);
				// jftype 1 prefixes + and jftype 2 prefixes -. The whole label is tinted, the
				// number is sized 24 px and the suffix 18 px; for example, jf 50 gives "+50" over
				// span 0..3, with the suffix starting at 3.
				if (app.info.jftype == 1) {
					String jf = "+" + app.info.jf; 
					Spannable spannable = new SpannableString(jf + "积分");
					spannable.setSpan(new ForegroundColorSpan(0xff6ba001), 0, jf.length() + "积分".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(24), 0, jf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(18), jf.length(), jf.length() + "积分".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.priceText.setText(spannable);
				} else if (app.info.jftype == 2) {
					String jf = "-" + app.info.jf; 
					Spannable spannable = new SpannableString(jf + "积分");
					spannable.setSpan(new ForegroundColorSpan(0xff6ba001), 0, jf.length() + "积分".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(24), 0, jf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new AbsoluteSizeSpan(18), jf.length(), jf.length() + "积分".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.priceText.setText(spannable);
				} else {
					holder.priceText.setText(R.string.points_claim);
				}
				
				holder.actionButton.setClickable(true);
				holder.actionButton.setTag(R.id.point_item_app, app);
				// The row index is stored so ActionClickListener can pass it on; it is made
				// one-based later.
				holder.actionButton.setTag(R.id.point_item_pos, position);
				holder.actionButton.setOnClickListener(actionListener);
				
				holder.itemLayout.setClickable(true);
				holder.itemLayout.setTag(R.id.point_item_app, app);
				holder.itemLayout.setTag(R.id.point_item_pos, position);
				holder.itemLayout.setOnClickListener(actionListener);
			} else {
				// 付费应用
				holder.actionButton.setBackgroundResource(R.drawable.btn_points_bg);
				holder.priceText.setText(app.info.price);
				
				holder.actionButton.setClickable(true);
				holder.actionButton.setTag(R.id.point_item_app, app);
				holder.actionButton.setTag(R.id.point_item_pos, position);
				holder.actionButton.setOnClickListener(openListener);
				
				holder.itemLayout.setClickable(true);
				holder.itemLayout.setTag(R.id.point_item_app, app);
				holder.itemLayout.setTag(R.id.point_item_pos, position);
				holder.itemLayout.setOnClickListener(openListener);
			}
		}
	}
	
	private boolean isDownloading(int state) {
	
		switch (state) {
			case 1 :
			case 2 :
			case 3 :
			case 7 :
				return true;
		}
		
		return false;
	}
	
	private void loadIcon(int type, ImageSwitcher imageSwitcher, final String iconUrl,
			final String savePath, final String localFileName,
			final Bitmap defaultBitmap, final boolean isBurn, boolean isAnimation) {
		
		// If the switcher already shows a real bitmap for this url, nothing is reloaded. Only the
		// burn animation is restarted, because getView stopped it on this bind.
		if (imageSwitcher.getTag() != null && imageSwitcher.getTag().equals(iconUrl)) {
			ImageView view = (ImageView) imageSwitcher.getCurrentView();
			Drawable d = view.getDrawable();
			if (d != null && d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				if (b != null && b != defaultBitmap) {
			
					if (isBurn && view instanceof BurningIcon) {
					
						((BurningIcon) view).setFrames(burnBitmaps);
						((BurningIcon) view).setRunning(true);
						view.setPadding(
								cornerPadding, 
								cornerPadding, 
								cornerPadding, 
								cornerPadding);
					}
					
					return;
				}
			}
		}
		
		// The tag is set before loading, so IconLoadCallback can discard the result once this row
		// is rebound to another url.
		imageSwitcher.setTag(iconUrl);
		
		// Clears pending animations on both switcher children, so a stale transition does not play
		// over the new icon.
		imageSwitcher.getCurrentView().clearAnimation();
		imageSwitcher.getNextView().clearAnimation();
		
		// A non-null return is shown at once. Otherwise the placeholder is shown, and
		// IconLoadCallback replaces it if it is called for this url.
		Bitmap bm = imageLoader.loadImage(type, savePath, localFileName, iconUrl, true, false, 
				isAnimation ? AnimationHelper.getInstance().defaultProvider : null,
				new IconLoadCallback(this, imageSwitcher, defaultBitmap, isBurn ? 1 : 0, cornerPadding));
		
		ImageView view = (ImageView) imageSwitcher.getCurrentView();
		if (bm != null && loadImages) {
			view.setImageBitmap(bm);
			
			if (isBurn && view instanceof BurningIcon) {
			
				((BurningIcon) view).setFrames(burnBitmaps);
				((BurningIcon) view).setRunning(true);
				view.setPadding(
						cornerPadding, 
						cornerPadding, 
						cornerPadding, 
						cornerPadding);
			}
		} else {
			view.setImageBitmap(defaultBitmap);
		}
	}
	
	private void loadFeatureIcon(int type, final ImageView icon, final String iconUrl, final String savePath, final String localFileName) {
		// The url tag lets FeatureIconLoadCallback ignore loads meant for a reused icon view.
		icon.setTag(iconUrl);
		Bitmap bm = imageLoader.loadImage(type, savePath, localFileName, iconUrl, true, false, 
				null, new FeatureIconLoadCallback(this, icon));
		
		if (bm != null && loadImages) {
			icon.setImageBitmap(bm);
		} else {
			// The icon is cleared rather than set to the placeholder, so the feature slot stays
			// blank until an image arrives.
			icon.setImageBitmap(null);
		}
	}
	/**
	 * One listener of each kind is shared by all rows; each listener reads the app from the
	 * clicked view's tags.
	 */
	private View.OnClickListener downloadClickListener = new DownloadClickListener2(this);
	
	private DownloadModeClickListener actionListener = new ActionClickListener(this);
	private View.OnClickListener openListener = new OpenClickListener(this);
	
	/**
	 * Registers the treatment and install callback before reporting, then starts the
	 * download; appid must parse as an int or parseInt throws.
	 */
	final void onAppClicked(BoutiqueApp app, int position, boolean load) {

		if (context == null || app == null)
			return;

		AppStatsHelper.sendCallback(2, app.info.cback, app.info.cbacktype, app.info.cbackurl);
		
		if (app.info.treatment > 0) {
			PackageCallbackHelper.saveTreatment(app.info.packname, app.info.treatment);
		}

		if (app.info.icbackurl != null && (!app.info.icbackurl.equals(""))) {
			PackageCallbackHelper.saveCallbackUrl(app.info.packname, app.info.icbackurl);
		}

		// appid is parsed as an int here and as a long for the download. An appid above
		// Integer.MAX_VALUE therefore throws here, before any download starts.
		com.evrotia.go.gomarket.core.statistics.EventReporter.getInstance().reportClick(context, app.info.packname, Integer.parseInt(app.info.appid), String.valueOf(app.typeid), 1);
	
		String apkName = app.info.packname + "_" + app.info.version + ".apk";
		GoStoreDownloader.startDownload(context, app.info.name, app.info.downloadurl, Long.parseLong(app.info.appid),
				app.info.packname, new Class[] { AppDownloadListener.class }, apkName, 101, app.info.icon, 2, load);
	}
	
	void openApp(String apkName, BoutiqueApp app) {
		
		// Returns early without a context or a path. app must not be null, because its fields are
		// read for the report.
		if (context == null || TextUtils.isEmpty(apkName))
			return;
		
		com.evrotia.go.gomarket.core.statistics.EventReporter.getInstance().reportInstall(context, app.info.packname, app.info.appid, 0, String.valueOf(app.typeid));
		AppsManagementActivity.launch(context, 26001, 13011, 0, apkName, null);
	}
	
	void onAppAction(BoutiqueApp app,  int position) {
		if (app != null) {
			if (app.info.treatment > 0) {
				PackageCallbackHelper.saveTreatment(app.info.packname, app.info.treatment);
			}

			if (app.info.icbackurl != null && (!app.info.icbackurl.equals(""))) {
				PackageCallbackHelper.saveCallbackUrl(app.info.packname, app.info.icbackurl);
			}
			
			// The detail page gets a one-based position, so row 0 is passed as 1.
			AppDetailNavigator.openBoutiqueApp(context, app, 2, position + 1, false);
		}
	}


	public void setApps(ArrayList apps) {
		// The same list instance is kept, so it is cleared rather than replaced.
		if (this.apps == null)
			this.apps = new ArrayList();
		else
			this.apps.clear();

		if (apps != null && extraItems != null && !extraItems.isEmpty()) {
			// The caller's list is copied before the extras are appended, so the caller's list is
			// left unchanged.
			apps = new ArrayList(apps);
			apps.addAll(extraItems);
		}
		if (apps != null) {
			// Task ids are keyed as strings so they can match app.info.appid; task 1234 matches
			// appid "1234". With no tasks, the map stays empty.
			Map downloadTaskMap = new HashMap();
			if (downloadTasks != null && downloadTasks.size() > 0) {
				for (Object entity : downloadTasks) {
					DownloadTask t = (DownloadTask) entity;
					if (t != null)
						downloadTaskMap.put(String.valueOf(t.getTaskId()), t);
				}
			}

			for (Object entity : apps) {
				BoutiqueApp app = (BoutiqueApp) entity;
				String iconUrl = app.info.icon;
				if (iconUrl != null && !iconUrl.equals("")) {
					// The icon file name is the url's hashCode as text, so the same url always
					// maps to the same cached file. The name can be negative, such as "-12345".
					String localFileName = String.valueOf(iconUrl.hashCode());
					app.picLocalPath = CacheDirs.ICON_DIR;
					app.picLocalFileName = localFileName;
				}
				
				if (!TextUtils.isEmpty(app.info.ficon)) {
					app.localFeatureFileName = String.valueOf(app.info.ficon.hashCode());
				}
				
				// Apps with no matching task keep whatever download state they already held.
				if (downloadTaskMap.containsKey(app.info.appid)) {
					DownloadTask t = (DownloadTask) downloadTaskMap.get(app.info.appid);
					app.downloadState.state = t.getState();
					app.downloadState.alreadyDownloadPercent = t.getProgress();
				}

				this.apps.add(app);
			}
		}
	}


	/**
	 * Apps shown after the page's own apps on every later setApps call.
	 */
	public void setExtraItems(ArrayList extraItems) {
		this.extraItems = extraItems;
	}

	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}

	private boolean fileExists(String fileName) {
		// A null or empty name counts as missing instead of being passed to File.
		return !TextUtils.isEmpty(fileName) ? new File(fileName).exists() : false;
	}

	public void setDownloadTasks(List downloadTasks) {
		this.downloadTasks = downloadTasks;
	}
}
