/*
 * Binds a list of BoutiqueApp entries to recycled list rows. Each row shows the name, size, type,
 * download count, a half-scale rating, an icon, and an action area whose look and click handler
 * follow the app's download, install and price state. getView reuses rows through ViewHolder4, and
 * bindButtons stores the app plus either a local APK path or the row position as view tags, which
 * ItemClickListener2, DownloadClickListener3 and PriceClickListener3 read back. Icons load through
 * ImageLoader with the switcher tagged by URL, so IconLoadCallback can drop results meant for a
 * row that now shows another app. The listeners call back into openAppsManagement and
 * startDownload and share context and pageTag.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadTaskListener;
import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoutiqueAppAdapter4 extends BaseAdapter {
	Context context = null;
	private ImageLoader imageLoader = null;
	private LayoutInflater inflater = null;
	/**
	 * Raw list that holds only BoutiqueApp objects; getView casts entries back, and setApps is the
	 * only code here that fills it.
	 */
	private List items = new ArrayList();
	/**
	 * Directory handed to ImageLoader for cached icon files, each named by the hash code of its
	 * URL.
	 */
	private String iconCachePath = CacheDirs.ICON_DIR;
	/**
	 * Package-visible so the click listeners can pass it to ClickStatistics.recordClick; empty
	 * until setPageTag is called.
	 */
	String pageTag = "";
	/**
	 * Read only by startDownload when it reports the download click to EventReporter.
	 */
	private String sourceTag = "";
	/**
	 * Placeholder icon. loadIcon and IconLoadCallback compare bitmaps against it by reference to
	 * tell a placeholder from a loaded icon.
	 */
	Bitmap defaultBitmap;
	/**
	 * One listener instance per action kind is shared by every row; each learns which app was
	 * tapped only from the view tags set in bindButtons.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener2(this);
	private DownloadModeClickListener downloadClickListener = new DownloadClickListener3(this);
	private View.OnClickListener priceClickListener = new PriceClickListener3(this);
	
	
	public BoutiqueAppAdapter4(final Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		// Requires the default_app_icon resource to be a BitmapDrawable, otherwise this cast
		// throws.
		defaultBitmap = ((BitmapDrawable)context.getResources().getDrawable(DrawableIds2.default_app_icon)).getBitmap();
	}
	
	/**
	 * Copies the references into items rather than keeping the caller's list, so later changes to
	 * that list reach the adapter only through another setApps call; null just empties it.
	 */
	public void setApps(List<BoutiqueApp> apps) {
		items.clear();
		if (apps != null) {
			for (BoutiqueApp bt : apps) {
				items.add(bt);
			}
		}
		notifyDataSetChanged();
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// An out-of-range position yields null; the exception is printed, not thrown.
		Object obj = null;
		try {
			obj = items.get(arg0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position, so the same id can refer to a different app after setApps.
		return arg0;
	}
	
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A null convertView is inflated and given a new holder as its tag; otherwise the holder
		// comes from the tag, so every bind must overwrite values left by the app the row showed
		// before.
		View v = arg1;
		ViewHolder4 holder = null;
		if (v == null) {
			v = inflater.inflate(LayoutIds2.boutique_app_item, null);
			holder = new ViewHolder4(this);
			holder.iconView = (ImageView)v.findViewById(IdRes.app_icon);
			holder.secondIconView = (ImageView)v.findViewById(IdRes.app_second_icon);
			holder.iconSwitcher = (ImageSwitcher)v.findViewById(IdRes.app_icon_switcher);
			holder.nameView = (TextView)v.findViewById(IdRes.app_name);
			holder.sizeView = (TextView)v.findViewById(IdRes.app_size);
			holder.actionButton = (Button)v.findViewById(IdRes.app_action_button);
			holder.statusView = (TextView)v.findViewById(IdRes.app_action_status);
			holder.ratingBar = (RatingBar)v.findViewById(IdRes.app_rating);
			holder.downloadCountView = (TextView)v.findViewById(IdRes.app_download_count);
			holder.typeView = (TextView)v.findViewById(IdRes.app_type);
			holder.actionContainer = (RelativeLayout)v.findViewById(IdRes.app_action_layout);
			v.setTag(holder);
		} else {
			holder = (ViewHolder4)v.getTag();
		}
		
		// A position past the end of items returns a null view instead of a row.
		if (arg0 >= items.size()) {
			v = null;
		} else {
			BoutiqueApp ba = (BoutiqueApp)items.get(arg0);
			if (ba != null && ba.info != null) {
				holder.nameView.setText(ba.info.name);
				holder.sizeView.setText(ba.info.size);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.VISIBLE);
				holder.typeView.setText(ba.info.typeinfo);
				holder.downloadCountView.setText(ba.info.dlcs);
				// The int grade is cast to float before halving, so a grade of 7 gives 3.5 stars
				// rather than 3.
				float rating = ((float)ba.info.grade)/2;
				holder.ratingBar.setRating(rating);
				bindButtons(holder, ba, arg0);
				if(!TextUtils.isEmpty(ba.info.icon)) {
					// The cache file name is the decimal hash code of the URL string, so the same
					// URL always maps to the same cached file.
					loadIcon(arg0, holder.iconSwitcher, ba.info.icon, iconCachePath, String.valueOf(ba.info.icon.hashCode()));
				}
				// Integer.valueOf throws NumberFormatException if appid is not a decimal integer.
				v.setId(Integer.valueOf(ba.info.appid));
			}
		}
		return v;
	}

	/**
	 * Picks the action area's state in fixed priority: active download, installed package, APK
	 * already at localpath, free, then paid. An installed app whose APK is still on disk therefore
	 * shows as installed. localpath follows the same package_version.apk pattern as the apkName
	 * given to the downloader in startDownload.
	 */
	private void bindButtons(ViewHolder4 holder, BoutiqueApp ba, int position) {
		String localpath = GoStoreDownloader.DOWNLOAD_DIR + ba.info.packname + "_" + ba.info.version + ".apk";
		// Reset on every bind because an active state on a recycled row may have hidden the
		// button.
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.statusView.setVisibility(View.VISIBLE);
		// While waiting, downloading or installing, the button is hidden and the container loses
		// its listener, so taps do nothing; states 2 and 3 both show the percentage, e.g. 45%.
		if (isActiveState(ba.downloadState.state)) {
			holder.actionButton.setVisibility(View.GONE);
			holder.actionContainer.setOnClickListener(null);
			switch (ba.downloadState.state) {
			case 1:
				holder.statusView.setText(ResString.download_waiting);
				break;
			case 2:
			case 3:
				holder.statusView.setText(ba.downloadState.alreadyDownloadPercent + "%");
				break;
			case 7:
				holder.statusView.setText(ResString.download_installing);
				break;
			}
		} else if (InstalledAppCache.getInstance().isInstalled(context, ba.info.packname)) {
			// The button stays visible but not clickable, and the container listener is removed.
			holder.actionButton.setBackgroundResource(DrawableIds2.btn_installed);
			holder.statusView.setText(ResString.app_installed);
			holder.actionButton.setClickable(false);
			holder.actionContainer.setOnClickListener(null);
		} else if(fileExists(localpath)) {
			holder.actionButton.setBackgroundResource(DrawableIds2.btn_install);
			holder.statusView.setText(ResString.app_install);
			holder.actionButton.setClickable(true);
			// App and path go on both the button and its container, under the two ids
			// ItemClickListener2 reads, since either view may take the tap.
			holder.actionButton.setTag(IdRes.app_action_button, ba);
			holder.actionContainer.setTag(IdRes.app_action_button, ba);
			holder.actionContainer.setTag(IdRes.app_action_status, localpath);
			holder.actionButton.setTag(IdRes.app_action_status, localpath);
			holder.actionButton.setOnClickListener(itemClickListener);
			holder.actionContainer.setOnClickListener(itemClickListener);
		} else if (ba.info.isfree == 0) {
			holder.actionButton.setBackgroundResource(DrawableIds2.btn_download);
			holder.statusView.setText(ResString.app_download);
			holder.actionButton.setClickable(true);
			holder.actionButton.setTag(IdRes.app_action_button, ba);
			holder.actionContainer.setTag(IdRes.app_action_button, ba);
			holder.actionButton.setTag(IdRes.app_action_status, position);
			holder.actionContainer.setTag(IdRes.app_action_status, position);
			holder.actionButton.setOnClickListener(downloadClickListener);
			holder.actionContainer.setOnClickListener(downloadClickListener);
		} else {
			holder.actionButton.setBackgroundResource(DrawableIds2.btn_download);
			holder.statusView.setText(ba.info.price);
			holder.actionButton.setClickable(true);
			holder.actionButton.setTag(IdRes.app_action_button, ba);
			holder.actionContainer.setTag(IdRes.app_action_button, ba);
			holder.actionButton.setTag(IdRes.app_action_status, position);
			holder.actionContainer.setTag(IdRes.app_action_status, position);
			holder.actionButton.setOnClickListener(priceClickListener);
			holder.actionContainer.setOnClickListener(priceClickListener);
		}
	}
	
	/**
	 * True only for the states bindButtons shows progress text for; all other values fall through
	 * to the installed, downloaded and price checks.
	 */
	private boolean isActiveState(int state) {
		boolean active;
		switch (state) {
		case 1:
		case 2:
		case 3:
		case 7:
			active = true;
			break;
		default:
			active = false;
			break;
		}
		return active;
	}
	
	/**
	 * Returns at once when the switcher's tag already equals this URL, as when a row is rebound to
	 * the same app. Otherwise it tags the switcher with the URL and clears pending animations on
	 * both children. It then shows the bitmap loadImage returns, or defaultBitmap when that is
	 * null, which IconLoadCallback later replaces.
	 */
	private void loadIcon(int pos, ImageSwitcher switcher, String url, String cachePath, String imgName) {
		// 当下次视图加载与当前内容相同的图片则不需要加载了
		if (switcher.getTag() == null || !switcher.getTag().equals(url)) {

			// 特殊加载处理
			// 当下次加载的视图对应与正在显示的视图的图片相同时，并且该图片已经加载好，那么就不需要加载
			if (switcher.getTag() != null && switcher.getTag().equals(url)) {
				// 获得当前显示的图片
				Drawable currentDrawable = ((ImageView)switcher.getCurrentView()).getDrawable();
				if (currentDrawable != null && currentDrawable instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable)currentDrawable;
					if (bd.getBitmap() != null && bd.getBitmap() != defaultBitmap) {// 当前图片已完成加载了
						return;
					}
				}
			}
			// Set before loadImage because IconLoadCallback compares its URL against this tag.
			switcher.setTag(url);
			switcher.getCurrentView().clearAnimation();
			switcher.getNextView().clearAnimation();
			Bitmap bm = imageLoader.loadImage(pos, cachePath, imgName, url, true, false,
					AnimationHelper.getInstance().defaultProvider, new IconLoadCallback(this, switcher));

			ImageView iv = (ImageView)switcher.getCurrentView();
			if (bm != null) {
				iv.setImageBitmap(bm);
			} else {
				iv.setImageBitmap(defaultBitmap);
			}
		}
	}
	
	/**
	 * 判断文件是否存在
	 */
	private boolean fileExists(String fileName) {
		// A null or empty name counts as missing without any file-system check.
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			return file.exists();
		} else
			return false;
	}
	
	/**
	 * Opens the management screen only when context, app and a non-empty path are all present; the
	 * path is passed on, the app only checked.
	 */
	void openAppsManagement(Context context, BoutiqueApp ba, String localpath) {
		// 跳转到应用管理界面
		if (context != null && !TextUtils.isEmpty(localpath) && ba != null) {
			AppsManagementActivity.launch(context, 26001, 13011, 0, localpath, null);
		}
	}
	
	// 启动下载/更新
	final void startDownload(Context context, BoutiqueApp ba, int pos,
                             boolean useSystemDownloader) {
		// Does nothing for a null context or app. Otherwise it sends the cback callback, caches
		// treatment and install-callback URL, records the click and reports it before the download
		// starts.
		if (context != null && ba != null) {
    		// 更新CBACK
    		AppStatsHelper.sendCallback(2, ba.info.cback, ba.info.cbacktype, ba.info.cbackurl);
    		
			// appid is parsed as a long here and as an int for the report below; a non-numeric
			// value throws before GoStoreDownloader is called.
			long mId = Long.parseLong(ba.info.appid);
			String packageName = ba.info.packname;
			// For package pkg and version 3 this gives pkg_3.apk, the name bindButtons looks for.
			String apkName = packageName + "_" + ba.info.version + ".apk";
			// 如果有统计请求地址，先缓存
			if (ba.info.treatment > 0) {
				PackageCallbackHelper.saveTreatment(ba.info.packname, ba.info.treatment);
			}
			if (ba.info.icbackurl != null && !ba.info.icbackurl.equals("")) {
				PackageCallbackHelper.saveCallbackUrl(ba.info.packname, ba.info.icbackurl);
			}
			ClickStatistics.recordClick(this.context, 1, pageTag, true);
			EventReporter.getInstance().reportDownloadClick(this.context, ba.info.packname, Integer.parseInt(ba.info.appid), sourceTag, 1);
			// useSystemDownloader comes straight from whichever DownloadModeClickListener callback
			// fired.
			GoStoreDownloader.startDownload(context, ba.info.name, ba.info.downloadurl, mId, packageName,
					new Class[] { DownloadTaskListener.class}, apkName,
					101, ba.info.icon, 2, useSystemDownloader);
		}
	}
}
