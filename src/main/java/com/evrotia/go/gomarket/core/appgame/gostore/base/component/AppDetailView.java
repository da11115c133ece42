/*
 * Builds and drives an app-detail page. It inflates a list layout when titles, keys and appIds are
 * all non-empty, otherwise a single layout, and fills a paged scroll group with an info page
 * followed by one gallery image per large-picture URL. bind must run once after construction and
 * release must be the last call. bindActions picks the action button on each detail load,
 * updateActionButton later re-derives it from buttonState, purchased and the live install check,
 * and applyButtonState maps a state code to label, icon, background and listener. Purchases and
 * opens are handed to callbackHandler as Messages with fixed what codes.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.net.app.pkg.type.AppTypeChecker;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.appgame.points.PointsHelper;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Receives page and preview-item events through the two tab listener interfaces, and payment
 * outcomes through onResult from PayCallback.
 */
public class AppDetailView implements OnTabSelectedListener, OnTabChangedListener,
		com.evrotia.go.gomarket.core.appgame.gostore.pay.PayCallback
{
	// views
	private TextView titleView = null;
	/**
	 * Root of the inflated layout, returned by getView. showPlaceholder can empty it and put the
	 * loading layout in its place.
	 */
	private RelativeLayout rootView = null;
	private LinearLayout actionButton = null;
	private TextView actionText = null;
	private ImageView actionIcon = null;
	/**
	 * Page indicator sized to the picture count plus one, because page 0 of scrollGroup is the
	 * info view.
	 */
	private GoStoreIndicators indicators = null;
	/**
	 * Page 0 is the detail info view and pages 1..n are gallery images, so page p shows
	 * mLargePicUrls entry p-1.
	 */
	GoStoreDetailScrollViewGroup scrollGroup = null;
	/**
	 * Created and registered at most once by registerReceiver, then unregistered and nulled in
	 * release.
	 */
	private BroadcastReceiver downloadReceiver = null;
	/**
	 * Shown instead of actionLayout while the download task reports progress, and hidden again
	 * when the action button returns.
	 */
	private RelativeLayout progressLayout = null;
	private TextView progressText = null;
	private ProgressBar progressBar = null;
	LinearLayout favoriteButton = null;
	private LinearLayout unfavoriteButton = null;
	/**
	 * updateDownloadState sets this icon's background to the downloading or paused drawable.
	 */
	ImageView favoriteIcon = null;
	/**
	 * Background chosen by bindActions and reused by applyButtonState for states 0, 1, 2 and 6.
	 */
	private Drawable actionBackground = null;
	/**
	 * Strip of item titles, used only in list mode, with 72dp square items.
	 */
	private GoStoreDetailHorizontalScrollView previewScroll = null;
	private DetailInfoView detailInfoView = null;
	/**
	 * Loading layout that showPlaceholder swaps in when there is no network.
	 */
	private RelativeLayout placeholderLayout;
	private RelativeLayout actionLayout;
	/**
	 * Hidden in the single layout, so the preview strip only appears in list mode.
	 */
	private LinearLayout scrollContainer = null;

	// states.
	private int buttonState = -1;
	/**
	 * Parsed from mVersionCode in bindActions and selectItem. A non-numeric string throws
	 * NumberFormatException there.
	 */
	int versionCode = 0;
	/**
	 * Id of the item currently shown. updateDetail ignores any bean whose mAppId differs from it.
	 */
	int appId = 0;
	/**
	 * Index into the parallel titles, keys and appIds lists.
	 */
	private int position = 0;
	private boolean installed = false;
	/**
	 * True while updateDownloadState last saw state 2, 3 or 8, and false for the other handled
	 * states.
	 */
	boolean downloadActive = false;
	/**
	 * Set when a purchase record exists, when the points-priced download branch is taken, or on a
	 * successful pay result. It decides the label and listener of state 6.
	 */
	private boolean purchased = false;
	/**
	 * True until the first updateDetail finishes. It decides whether old pages are cleared and
	 * whether bindActions ends with refresh or with updateActionButton.
	 */
	private boolean firstLoad = true;
	private boolean hasExtraLists = true;
	/**
	 * Label reapplied by states 0, 1 and 5 of applyButtonState. State 2 overwrites it.
	 */
	private CharSequence actionLabel = null;
	/**
	 * Key of the selected preview item. It is sent in the detail request and used as the package
	 * name by the state-6 branch of updateActionButton.
	 */
	String currentKey = null;

	String pendingText = null;
	String pkgName = null;
	int fromPage = 0;
	boolean favorite = false;

	// cached data.
	HashMap beanCache = null;

	// config data.
	private ArrayList titles = null;
	private ArrayList keys = null;
	/**
	 * appIds, keys and titles are parallel lists indexed by position. appIds entries must be
	 * numeric strings because selectItem parses them.
	 */
	private ArrayList appIds = null;

	// references.
	Context context = null;
	/**
	 * May be null, and then the download state is never consulted and the action button is always
	 * shown.
	 */
	private com.evrotia.go.gomarket.core.appgame.download.DownloadService2 downloadService = null;
	com.evrotia.go.gomarket.core.appgame.appcenter.request.RequestBuilder requestBuilder = null;
	/**
	 * Bean most recently accepted by updateDetail. updateActionButton, applyButtonState and
	 * onResult read it.
	 */
	com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean appDetail = null;
	/**
	 * Created once by initHandler. requestDetail sends it message 220 when building the request
	 * throws.
	 */
	Handler detailHandler = null;
	/**
	 * Handler passed to bind. It receives what codes 223, 224, 225, 232 and 233, each with the
	 * bean as obj.
	 */
	Handler callbackHandler = null;
	/**
	 * Singleton loader used by onPositionChanged. release clears its cache.
	 */
	private com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader imageLoader = null;

	/**
	 * Only stores references and creates helpers. No views exist until bind runs.
	 */
	public AppDetailView(Context context, DownloadService2 downloadService)
	{
		this.context = context;
		beanCache = new HashMap();
		detailInfoView = new DetailInfoView(context);
		requestBuilder = new com.evrotia.go.gomarket.core.appgame.appcenter.request.RequestBuilder(
				context);
		this.downloadService = downloadService;

		imageLoader = com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader.getInstance();
	}

	/**
	 * Must be called once before getView. The order matters: inflateViews creates rootView, which
	 * findProgressViews searches, and updateDetail needs scrollGroup, actionLayout and
	 * progressLayout already found, because on first load it reaches refresh.
	 */
	public void bind(com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info,
			TextView title,
			ArrayList keys,
			ArrayList titles,
			ArrayList appIds,
			int position,
			Handler handler)
	{
		this.appId = info.mAppId;
		this.appDetail = info;
		this.titleView = title;
		this.titles = titles;
		this.keys = keys;
		this.appIds = appIds;
		this.position = position;
		this.callbackHandler = handler;

		// If any of the three lists is null or empty the single layout is used. For example, three
		// titles with an empty appIds still gives hasExtraLists false.
		if (this.titles == null || this.titles.size() == 0 || this.keys == null
				|| this.keys.size() == 0 || this.appIds == null || this.appIds.size() == 0)
		{
			hasExtraLists = false;
		}

		initHandler();
		inflateViews();
		inflateLoadingView();
		findProgressViews();
		registerReceiver();
		updateDetail(info);
	}

	/**
	 * Null before bind and after release.
	 */
	public View getView()
	{
		return rootView;
	}

	/**
	 * The list and single layouts use different ids for the action button, text and icon, so which
	 * views are found depends on hasExtraLists.
	 */
	private void inflateViews()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		if (hasExtraLists)
		{
			rootView = (RelativeLayout) inflater.inflate(LayoutIds2.detail_list_layout, null);
		} else
		{
			rootView = (RelativeLayout) inflater.inflate(LayoutIds2.detail_single_layout, null);
		}

		indicators = (GoStoreIndicators) rootView.findViewById(IdRes.detail_indicators);
		actionLayout = (RelativeLayout) rootView.findViewById(IdRes.detail_action_layout);
		scrollGroup = (GoStoreDetailScrollViewGroup) rootView.findViewById(IdRes.detail_scroll_group);
		// Page changes are reported back to onPositionChanged, which loads and frees gallery
		// bitmaps.
		scrollGroup.setOnPageChangeListener(this);
		if (this.hasExtraLists)
		{
			// Side padding and a 35dp page gap are applied only in list mode.
			scrollGroup.setPadding((int) context.getResources().getDimension(
					DimenRes.detail_scroll_left_padding), 0, (int) context.getResources().getDimension(
					DimenRes.detail_scroll_right_padding), 0);
			scrollGroup.setPageGap(GoStoreUtils.dipToPx(context, 35));
		}

		scrollContainer = (LinearLayout) rootView.findViewById(IdRes.detail_preview_container);
		previewScroll = (GoStoreDetailHorizontalScrollView) rootView
				.findViewById(IdRes.detail_preview_scroll);
		if (hasExtraLists)
		{
			actionButton = (LinearLayout) rootView.findViewById(IdRes.detail_list_action_button);
			actionText = (TextView) rootView.findViewById(IdRes.detail_list_action_text);
			actionIcon = (ImageView) rootView.findViewById(IdRes.detail_list_action_icon);
		} else
		{
			scrollContainer.setVisibility(View.GONE);
			actionButton = (LinearLayout) rootView.findViewById(IdRes.detail_action_button);
			actionText = (TextView) rootView.findViewById(IdRes.detail_action_text);
			actionIcon = (ImageView) rootView.findViewById(IdRes.detail_action_icon);
		}
		// 72dp is converted to pixels for both item width and height.
		previewScroll.setItemWidth(GoStoreUtils.dipToPx(context, 72));
		previewScroll.setItemHeight(GoStoreUtils.dipToPx(context, 72));
	}

	/**
	 * The null check on downloadReceiver means repeated calls register at most one receiver for
	 * "Action_Download".
	 */
	final void registerReceiver()
	{
		if (downloadReceiver == null)
		{
			downloadReceiver = new DownloadProgressReceiver(this);
			if (context != null)
			{
				IntentFilter filter = new IntentFilter();
				filter.addAction("Action_Download");
				context.registerReceiver(downloadReceiver, filter);
			}
		}
	}

	/**
	 * Settles the scroll on every call except before the first load finishes. It then syncs the
	 * button with the download task for appId: a task drives updateDownloadState, and no task or
	 * no service shows the action button. A RemoteException is printed and leaves the views as
	 * they were.
	 */
	public void refresh()
	{
		if (scrollGroup != null && !firstLoad)
		{
			scrollGroup.settleScroll();
		}

		try
		{
			if (downloadService == null)
			{
				actionLayout.setVisibility(View.VISIBLE);
				updateActionButton();
				progressLayout.setVisibility(View.GONE);
			} else
			{

				com.evrotia.go.gomarket.core.appgame.download.DownloadTask task = downloadService.getTask(appId);
				if (task != null)
				{
					updateDownloadState(task.getState(), task.getProgress());
				} else
				{
					actionLayout.setVisibility(View.VISIBLE);
					updateActionButton();
					progressLayout.setVisibility(View.GONE);
				}
			}
		} catch (RemoteException e1)
		{
			e1.printStackTrace();
		}
	}

	/** 统计详情页上的操作 */
	final void reportAction(int action)
	{
		com.evrotia.go.gomarket.core.statistics.ClickStatistics.recordClick(context, String.valueOf(action));
	}

	/**
	 * Keeps an existing handler, so the handler survives repeated bind calls.
	 */
	private void initHandler()
	{
		if (detailHandler == null)
		{
			detailHandler = new DetailHandler(this);
		}
	}

	private void inflateLoadingView()
	{
		placeholderLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				LayoutIds2.detail_loading_layout, null);
	}

	/**
	 * Removes every child of rootView, including the pages and buttons, and puts the loading
	 * layout in their place, filling the root.
	 */
	private void showPlaceholder()
	{
		if (rootView != null)
		{
			rootView.removeAllViews();
			if (placeholderLayout != null)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				rootView.removeView(placeholderLayout);
				rootView.addView(placeholderLayout, params);
			}
		}
	}

	/**
	 * Must run after inflateViews, since all lookups search rootView. It also wires the favorite
	 * and unfavorite buttons to their listeners.
	 */
	private void findProgressViews()
	{
		progressLayout = (RelativeLayout) rootView.findViewById(IdRes.detail_progress_layout);
		progressBar = (ProgressBar) rootView.findViewById(IdRes.detail_progress_bar);
		progressText = (TextView) rootView.findViewById(IdRes.detail_progress_text);
		favoriteButton = (LinearLayout) rootView.findViewById(IdRes.favorite_button);
		favoriteIcon = (ImageView) rootView.findViewById(IdRes.favorite_icon);
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		unfavoriteButton = (LinearLayout) rootView.findViewById(IdRes.unfavorite_button);
		unfavoriteButton.setOnClickListener(new UnfavoriteClickListener(this));
	}

	/**
	 * Static forwarder to the private updateDetail, callable from other classes in this package.
	 */
	static void access$2000(AppDetailView appDetailView,
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean appDetailInfoBean)
	{
		appDetailView.updateDetail(appDetailInfoBean);
	}

	/**
	 * Drops null beans, calls made before views exist, and beans for a different appId, such as a
	 * late response for an item no longer selected. Later loads first release old gallery bitmaps
	 * and clear pages and indicators. It then binds the action button, syncs the download state
	 * and rebuilds the pages.
	 */
	private void updateDetail(
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info)
	{
		if (info == null || scrollGroup == null || appId != info.mAppId)
			return;
		
		this.appDetail = info;

		if (scrollGroup == null || indicators == null)
			return;

		// On the first load the title is left as the caller set it and there are no old pages to
		// clear.
		if (!firstLoad)
		{
			titleView.setText(info.mName);
			int count = scrollGroup.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View container = scrollGroup.getChildAt(i);
				if (container instanceof GoStoreDetailGalleryImage)
				{
					((GoStoreDetailGalleryImage) container).release();
				}
			}
			scrollGroup.removeAllViews();
			indicators.removeAllViews();
		}

		// check action buttons.
		bindActions(info);

		try
		{
			if (downloadService != null)
			{
				com.evrotia.go.gomarket.core.appgame.download.DownloadTask task = downloadService.getTask(appId);
				if (task != null)
				{
					updateDownloadState(task.getState(), task.getProgress());
				}
			}
		} catch (RemoteException e1)
		{
			e1.printStackTrace();
		}

		// With mLargePicUrls null, no pages or indicators are built, though the overflow checks
		// below still run.
		ArrayList urls = info.mLargePicUrls;
		if (indicators != null && urls != null)
		{
			int count = urls.size();
			// Example: 4 URLs give 5 indicator pages, one for the info view and one per image.
			indicators.setPageCount(count + 1);
			scrollGroup.setIndicators(indicators);

			if (detailInfoView == null)
			{
				detailInfoView = new DetailInfoView(context);
			}

			detailInfoView.setCompact(hasExtraLists);
			View infoView = detailInfoView.getView();
			detailInfoView.bind(info);
			scrollGroup.addView(infoView);

			LayoutInflater inflater = LayoutInflater.from(context);
			GoStoreDetailGalleryImage image = null;
			String url;
			for (int i = 0; i < count; i++)
			{
				url = (String) urls.get(i);
				if (hasExtraLists)
				{
					image = (GoStoreDetailGalleryImage) inflater.inflate(
							LayoutIds2.detail_list_gallery_image, null);
				} else
				{
					image = (GoStoreDetailGalleryImage) inflater.inflate(
							LayoutIds2.detail_single_gallery_image, null);
				}
				// When index 1 is reached, the image for index 0 is already page 1, so the view
				// jumps to it. With a single URL no jump happens and page 0 stays shown.
				if (i == 1)
				{
					scrollGroup.scrollToPageInstant(1);
				}
				// Only the first two images load now. The rest show a switcher until
				// onPositionChanged loads them.
				if (i <= 1)
				{
					image.loadImage(url);
				} else
				{
					image.showSwitcher();
				}
				setGalleryClick(info, i, image);
				scrollGroup.addView(image);
			}

			// A zero delay still defers GalleryPageRunnable to a later turn of this thread's
			// looper, after this method and the page additions finish.
			Handler handler = new Handler();
			GalleryPageRunnable runnable = new GalleryPageRunnable(this);
			handler.postDelayed(runnable, 0);

			// The preview strip is filled and its item selected only once, on the first load in
			// list mode.
			if (this.firstLoad && this.hasExtraLists)
			{
				this.previewScroll.setData(titles, position, this);
				this.previewScroll.selectItem(position);
			}
		}

		if (detailInfoView != null)
		{
			detailInfoView.checkDetailOverflow();
			detailInfoView.checkUpdateLogOverflow();
		}

		firstLoad = false;
	}

	/**
	 * The listener receives the zero-based index into mLargePicUrls, not the page number.
	 */
	private void setGalleryClick(
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info,
			int position,
			GoStoreDetailGalleryImage image)
	{
		image.setImageClickListener(new GalleryImageClickListener(this, position,
				info));
	}

	/**
	 * Chooses the button from four cases: installed with an update, installed and current, APK
	 * already downloaded, and not installed, split by purchase record. Each case sets buttonState,
	 * actionLabel, actionBackground and a listener that holds info.
	 */
	private void bindActions(
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info)
	{
		if (info != null && actionButton != null)
		{
			// The local versionCode below holds the same parsed value. Both throw if mVersionCode
			// is not an integer.
			versionCode = Integer.parseInt(info.mVersionCode);
			String pkgName = info.mPkgName;
			int versionCode = Integer.parseInt(info.mVersionCode);
			boolean installed = (com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker
					.isInstalled(context, pkgName));
			if (installed)
			{
				if (com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker.hasUpdate(
						context, pkgName, versionCode))
				{
					// Installed, and hasUpdate reports a newer version code, so state 1.
					buttonState = 1;
					int payType = info.mJFType;
					int payPoints = info.mJF;
					int[] payTypes = info.mPayType;
					boolean rejected = com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper
							.getPurchase(context, info.mPkgName) != null;

					CharSequence actionText = "";
					// Points pricing applies when payTypes[0] is 9, mJFType is 2, the item is not
					// free and no purchase record exists. Example: mJF 200 with a one-character
					// unit U gives the tag "-200U " of 6 characters. With price "1.99" the strike
					// and size spans cover indices 6 to 10.
					if (payTypes != null && payTypes.length > 0 && payTypes[0] == 9
							&& payType == 2 && !info.mIsFree && !rejected)
					{

						String tag = "-" + payPoints
								+ context.getResources().getString(ResString.points_unit) + " ";

						String label = tag + info.mPrice;
						SpannableString text = new SpannableString(label);
						text.setSpan(new StrikethroughSpan(), tag.length(),
								text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						text.setSpan(
								new AbsoluteSizeSpan(DisplayUtils.dipToPx(13.3333f)),
								tag.length(), text.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						actionText = text;
					} else
					{
						actionText = context.getResources().getString(ResString.update_label);
					}

					this.actionText.setText(actionText);
					actionIcon.setImageResource(DrawableIds2.update_icon);
					Drawable drawable = context.getResources().getDrawable(
							DrawableIds2.update_button_bg);
					actionButton.setBackgroundDrawable(drawable);
					UninstallBeanClickListener listener = new UninstallBeanClickListener(
							this, info);
					this.actionLabel = actionText;
					this.actionBackground = drawable;
					actionButton.setOnClickListener(listener);
				} else
				{
					// Installed and current, so state 2. Tag 21 selects the apply label and
					// anything else selects open.
					buttonState = 2;
					CharSequence actionText;
					if (info.mTag == 21)
					{
						actionText = context.getResources().getString(
								ResString.apply_label);
					} else
					{
						actionText = context.getResources().getString(ResString.open_label);
					}

					this.actionText.setText(actionText);
					actionIcon.setImageResource(DrawableIds2.open_icon);
					Drawable drawable = context.getResources().getDrawable(
							DrawableIds2.action_button_bg);
					DetailBeanInfoClickListener listener = new DetailBeanInfoClickListener(
							this, info);
					this.actionLabel = actionText;
					this.actionBackground = drawable;
					actionButton.setBackgroundDrawable(drawable);
					actionButton.setOnClickListener(listener);
				}
			} else
			{
				// Not installed, but an APK for this package and version is already in the
				// download directory, so it offers install.
				if (isApkDownloaded(info))
				{
					// Already downloaded.
					buttonState = 6;
					CharSequence actionText = context.getResources().getString(
							ResString.install_label);
					this.actionText.setText(actionText);
					actionIcon.setImageResource(DrawableIds2.install_icon);
					Drawable drawable = context.getResources().getDrawable(
							DrawableIds2.action_button_bg);
					ApkInstallClickListener2 listener = new ApkInstallClickListener2(
							this, info);
					this.actionLabel = actionText;
					this.actionBackground = drawable;
					actionButton.setBackgroundDrawable(drawable);
					actionButton.setOnClickListener(listener);
				}
				// check if purchased.
				else if (com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper
						.getPurchase(context, pkgName) != null)
				{
					// purchased.
					purchased = true;
					CharSequence actionText = "";
					Drawable drawable;
					if (com.evrotia.go.gomarket.core.appgame.base.net.app.pkg.type.AppTypeChecker.matches(pkgName ))
					{
						buttonState = 6;
						actionIcon.setImageResource(DrawableIds2.open_icon);
						actionText = context.getResources().getString(ResString.apply_label);
						drawable = context.getResources().getDrawable(
								DrawableIds2.action_button_bg);
						BeanInfoClickListener l2 = new BeanInfoClickListener(this, info);
						actionButton.setOnClickListener(l2);
					} else
					{
						buttonState = 0;
						actionIcon.setImageResource(DrawableIds2.download_icon);
						actionText = context.getResources().getString(ResString.free_label);
						drawable = context.getResources().getDrawable(
								DrawableIds2.action_button_bg);
						DetailShareClickListener l2 = new DetailShareClickListener(this, info);
						actionButton.setOnClickListener(l2);
					}

					this.actionLabel = actionText;
					this.actionBackground = drawable;
					this.actionText.setText(actionText);
					actionButton.setBackgroundDrawable(actionBackground);
				} else
				{
					// Not installed, not downloaded and no purchase record. The points branch sets
					// purchased too. In updateActionButton that flag with no record makes priced
					// false, so no state is applied there.
					buttonState = 0;
					int payType = info.mJFType;
					int payPoints = info.mJF;
					int[] payTypes = info.mPayType;

					CharSequence actionText = "";
					if (payTypes != null && payTypes.length > 0 && payTypes[0] == 9
							&& payType == 2 && !info.mIsFree)
					{
						purchased = true;
						String points = "-" + payPoints
								+ context.getResources().getString(ResString.points_unit) + " ";

						String label = points + info.mPrice;
						SpannableString text = new SpannableString(label);
						text.setSpan(new StrikethroughSpan(), points.length(),
								text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						text.setSpan(
								new AbsoluteSizeSpan(DisplayUtils.dipToPx(13.3333f)),
								points.length(), text.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						actionText = text;
					} else
					{
						// The raw price string is shown unless mIsFree, which replaces it with the
						// free label.
						actionText = info.mPrice;
						if (info.mIsFree)
						{
							actionText = context.getString(ResString.free_label);
						}
					}

					Drawable drawable = context.getResources().getDrawable(
							DrawableIds2.action_button_bg);
					this.actionLabel = actionText;
					this.actionBackground = drawable;
					this.actionText.setText(actionText);
					actionIcon.setImageResource(DrawableIds2.download_icon);
					actionButton.setBackgroundDrawable(drawable);
					DetailDownloadClickListener l = new DetailDownloadClickListener(
							this, info);
					actionButton.setOnClickListener(l);
				}
			}
		}

		// The first load goes through refresh, which also consults the download service. Later
		// loads only re-derive the button.
		if (!firstLoad)
		{
			updateActionButton();
		} else
		{
			refresh();
		}
	}

	/**
	 * Needs appDetail set. It recomputes installed and applies a state without changing
	 * buttonState. priced needs both the purchased flag and a stored purchase record. For example,
	 * not installed, buttonState 0 and an APK file on disk gives state 6. Not installed with
	 * buttonState 2 matches no branch and leaves the button as it is.
	 */
	final void updateActionButton()
	{
		installed = com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker
				.isInstalled(context, appDetail.mPkgName);
		
		boolean priced = purchased && com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper.getPurchase(context, appDetail.mPkgName) != null;
		
		if (installed)
		{
			boolean hasUpdate = com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker.hasUpdate(context, appDetail.mPkgName,
					Integer.parseInt(appDetail.mVersionCode));
			if (hasUpdate)
			{
				if (isApkDownloaded(appDetail))
				{
					applyButtonState(6);
				} else
				{
					applyButtonState(1);
				}
			} else
			{
				applyButtonState(2);
			}
		} else
		{
			// Purchased without a stored record makes priced false, so nothing is applied.
			if (purchased)
			{
				if (priced)
				{
					if (AppTypeChecker.matches(appDetail.mPkgName))
					{
						applyButtonState(6);
					} else
					{
						actionLabel = context.getResources().getString(ResString.free_label);
						applyButtonState(0);
					}
				}
			} else
			{
				if (buttonState == 0)
				{
					if (isApkDownloaded(appDetail))
					{
						applyButtonState(6);
					} else
					{
						applyButtonState(0);
					}
				} else if (buttonState == 1)
				{
					if (isApkDownloaded(appDetail))
					{
						applyButtonState(6);
					} else
					{
						applyButtonState(1);
					}
				} else if (buttonState == 6)
				{
					// currentKey is passed as the package name here. It is null until selectItem
					// sets it.
					installed = com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker.isInstalled(context, currentKey);
					applyButtonState(6);
				}
			}
		}
	}

	/**
	 * Only changes views and does nothing after release nulls actionButton. Codes 3, 5, 7 and 8
	 * show a disabled button with no listener. Code 6 leaves layout visibility unchanged, and
	 * unlisted codes such as 4 do nothing.
	 */
	protected void applyButtonState(int state)
	{
		if (actionButton != null)
		{
			switch (state)
			{
				case 0:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					actionText.setText(actionLabel);
					actionIcon.setImageResource(DrawableIds2.download_icon);
					actionButton.setBackgroundDrawable(actionBackground);
					// This listener holds only this view, unlike the per-bean listeners set in
					// bindActions.
					DownloadClickListener listener0 = new DownloadClickListener(
							this);
					actionButton.setOnClickListener(listener0);
					break;
				case 1:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					actionText.setText(actionLabel);
					actionIcon.setImageResource(DrawableIds2.update_icon);
					actionButton.setBackgroundDrawable(actionBackground);
					UninstallClickListener listener1 = new UninstallClickListener(
							this);
					actionButton.setOnClickListener(listener1);
					break;
				case 2:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					// Tag 21 selects the theme-apply label here, a different string from the apply
					// label bindActions uses.
					if (appDetail.mTag == 21)
					{
						actionLabel = context.getResources().getString(
								ResString.theme_apply_label);
					} else
					{
						actionLabel = context.getResources().getString(ResString.open_label);
					}
					actionText.setText(actionLabel);
					actionIcon.setImageResource(DrawableIds2.open_icon);
					actionButton.setBackgroundDrawable(actionBackground);
					InfoClickListener listener2 = new InfoClickListener(this);
					actionButton.setOnClickListener(listener2);
					break;
				case 3:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					// An int argument is looked up as a string resource by TextView.setText.
					actionText.setText(ResString.processing_label);
					actionIcon.setImageDrawable(null);
					actionButton.setBackgroundResource(DrawableIds2.disabled_button_bg);
					actionButton.setOnClickListener(null);
					break;
				case 5:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					actionText.setText(actionLabel);
					actionIcon.setImageDrawable(null);
					actionButton.setBackgroundResource(DrawableIds2.disabled_button_bg);
					actionButton.setOnClickListener(null);
					break;
				case 6:
					// Purchased items get the apply label with an open listener. Others get
					// install.
					if (purchased)
					{
						actionText.setText(ResString.apply_label);
						actionIcon.setImageResource(DrawableIds2.open_icon);
						actionButton.setBackgroundDrawable(actionBackground);
						PkgOpenClickListener listener3 = new PkgOpenClickListener(
								this);
						actionButton.setOnClickListener(listener3);
					} else
					{
						actionText.setText(ResString.install_label);
						actionIcon.setImageResource(DrawableIds2.install_icon);
						actionButton.setBackgroundDrawable(actionBackground);
						ApkInstallClickListener listener3 = new ApkInstallClickListener(
								this);
						actionButton.setOnClickListener(listener3);
					}
					break;
				case 7:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					actionText.setText(ResString.purchasing_label);
					actionIcon.setImageDrawable(null);
					actionButton.setBackgroundResource(DrawableIds2.disabled_button_bg);
					actionButton.setOnClickListener(null);
					break;
				case 8:
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					actionText.setText(ResString.loading_label);
					actionIcon.setImageDrawable(null);
					actionButton.setBackgroundResource(DrawableIds2.disabled_button_bg);
					actionButton.setOnClickListener(null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Static forwarder to the private sendDetailMessage.
	 */
	static void access$2200(AppDetailView appDetailView,
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean appDetailInfoBean)
	{
		appDetailView.sendDetailMessage(appDetailInfoBean);
	}

	/**
	 * Throws IllegalArgumentException for a null bean, and mPkgName must be non-null. Packages
	 * with the fixed theme prefix send 223. Other tags send 232 only when the tag is not 21 and is
	 * at most 2 or exactly 20. Example: tag 1 sends 232, while tags 5 and 21 send nothing.
	 */
	private void sendDetailMessage(com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info)
	{
		if (info == null)
			throw new IllegalArgumentException("context can not be null");
		
		String pkgName = info.mPkgName;
		int type = info.mTag;
		if (pkgName.startsWith("com.evrotia.goscreenlock.theme"))
		{
			if (callbackHandler != null)
			{
				Message msg = callbackHandler.obtainMessage();
				msg.what = 223;
				msg.obj = info;
				callbackHandler.sendMessage(msg);
			}
		} else if (type != 21 && (type <= 2 || type == 20))
		{
			// Unlike the prefix branch, this returns early when no handler was supplied.
			if (callbackHandler == null)
				return;
			
			Message msg = callbackHandler.obtainMessage();
			msg.what = 232;
			msg.obj = info;
			callbackHandler.sendMessage(msg);
		}
	}

	/**
	 * Static forwarder to the private handlePurchase.
	 */
	static void access$2300(AppDetailView appDetailView, Context context,
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean appDetailInfoBean)
	{
		appDetailView.handlePurchase(context, appDetailInfoBean);
	}

	/**
	 * Takes one of three paths. Paid-only items send 224. Points-priced items either send 233 or
	 * show a shortfall dialog. Everything else starts the payment flow with this as its callback,
	 * whose outcome arrives in onResult. Messages are sent, and state 7 applied, only when
	 * callbackHandler is non-null.
	 */
	private void handlePurchase(Context context,
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info)
	{
		if (context == null || info == null)
		{
			throw new IllegalArgumentException("args can not be null");
		}

		// case 1: paid-only.
		if (com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader.isPaidOnly(info.mPayType))
		{
			if (callbackHandler != null)
			{
				Message msg = callbackHandler.obtainMessage();
				msg.what = 224;
				msg.obj = info;
				callbackHandler.sendMessage(msg);
				applyButtonState(7);
			}
		} else
		{
			int[] payTypes = info.mPayType;
			// A stored purchase record skips the balance check below and goes straight to message
			// 233.
			boolean rejected = com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper
					.getPurchase(this.context, info.mPkgName) != null;

			if (payTypes != null && payTypes.length > 0 && payTypes[0] == 9
					&& info.mJFType == 2 && !info.mIsFree)
			{
				if (!rejected)
				{
					int points = PointsHelper.getPoints();
					int consume = info.mJF;
					// Example: 500 points against mJF 200 sends 233, and the toast reports 200
					// spent and 300 left. The toast is shown even when callbackHandler is null.
					if (points >= consume)
					{
						// do purchase with coins.
						if (callbackHandler != null)
						{
							Message msg = callbackHandler.obtainMessage();
							msg.what = 233;
							msg.obj = info;
							callbackHandler.sendMessage(msg);
							applyButtonState(7);
						}

						String unit = context.getResources().getString(
								ResString.points_unit);
						int num = points - consume;
						String head = context.getResources().getString(
								ResString.points_spent_prefix);
						String tail = context.getResources().getString(
								ResString.points_left_prefix);
						Toast toast = Toast.makeText(context, new StringBuilder(
								String.valueOf(head)).append(consume).append(
								unit).append(tail).append(num).append(unit)
								.toString(), Toast.LENGTH_SHORT);
						toast.show();
					} else
					{
						// show dialog here.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppDetailView.this.context);
						String title = AppDetailView.this.context.getResources()
								.getString(ResString.points_dialog_title);
						String text = AppDetailView.this.context.getResources()
								.getString(ResString.points_lacking_prefix);
						String suffix = AppDetailView.this.context.getResources()
								.getString(ResString.points_lacking_suffix);
						builder.setTitle(title);
						// The message repeats the title, then the prefix, the shortfall and the
						// suffix. Example: 50 points against mJF 200 shows a shortfall of 150.
						builder.setMessage(new StringBuilder(String
								.valueOf(title)).append(text)
								.append(consume - points).append(suffix)
								.toString());

						builder.setPositiveButton(ResString.get_points_button,
								new RedeemPointsDialogListener(this, info));
						builder.setNegativeButton(ResString.cancel_button,
								new DismissDialogListener(this));
						builder.setCancelable(true);
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else
				{
					if (callbackHandler != null)
					{
						Message msg = callbackHandler.obtainMessage();
						msg.what = 233;
						msg.obj = info;
						callbackHandler.sendMessage(msg);
						applyButtonState(7);
					}
				}
			} else
			{
				// Payment result is delivered back through onResult.
				com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader.startPay(context, info, this);
			}
		}
	}

	/**
	 * Static forwarder to the private updateDownloadState.
	 */
	static void access$2400(AppDetailView appDetailView, int i, int i1)
	{
		appDetailView.updateDownloadState(i, i1);
	}

	/**
	 * Maps a download task state to the views. States 2, 3 and 8 are active, showing progress with
	 * the downloading icon. State 7 shows progress with the paused icon. States 4 and 5 return to
	 * the action button through updateActionButton. Any other state changes nothing.
	 */
	private void updateDownloadState(int state, int progress)
	{
		switch (state)
		{
			case 2:
				downloadActive = true;
				actionLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				favoriteIcon.setBackgroundResource(DrawableIds2.downloading_icon);
				setProgressPercent(progress);
				break;
			case 1:
				downloadActive = false;
				// Example: state 1 with progress 0 shows a disabled waiting button, while state 1
				// with progress 35 shows the bar at 35%.
				if (progress <= 0)
				{
					actionText.setText(ResString.waiting_label);
					actionButton.setBackgroundResource(DrawableIds2.disabled_button_bg);
					actionButton.setOnClickListener(null);
					actionLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
				} else
				{
					actionLayout.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
					favoriteIcon.setBackgroundResource(DrawableIds2.downloading_icon);
					setProgressPercent(progress);
				}
				break;
			case 3:
				downloadActive = true;
				actionLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				favoriteIcon.setBackgroundResource(DrawableIds2.downloading_icon);
				setProgressPercent(progress);
				break;
			case 7:
				downloadActive = false;
				actionLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				favoriteIcon.setBackgroundResource(DrawableIds2.paused_icon);
				setProgressPercent(progress);
				break;
			case 5:
				downloadActive = false;
				actionLayout.setVisibility(View.VISIBLE);
				updateActionButton();
				progressLayout.setVisibility(View.GONE);
				break;
			case 8:
				downloadActive = true;
				actionLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				favoriteIcon.setBackgroundResource(DrawableIds2.downloading_icon);
				setProgressPercent(progress);
				break;
			case 4:
				downloadActive = false;
				actionLayout.setVisibility(View.VISIBLE);
				updateActionButton();
				progressLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * No clamping: 42 becomes "42%", and the bar receives the raw value.
	 */
	private void setProgressPercent(int progress)
	{
		if (progressBar != null)
		{
			progressBar.setProgress(progress);
		}

		if (progressText != null)
		{
			progressText.setText(new StringBuilder(String.valueOf(progress))
					.append("%").toString());
		}
	}

	/**
	 * Builds DOWNLOAD_DIR + package + "_" + version + ".apk", stripping one leading "V" after
	 * trimming. Example: mPkgName "a.b" with mVersion " V2.1 " checks "a.b_2.1.apk". A null
	 * version appends "null". A null bean returns false.
	 */
	private static boolean isApkDownloaded(
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean info)
	{
		boolean downloaded = false;
		if (info != null)
		{
			String version = info.mVersion;
			if (version != null && version.trim().startsWith("V"))
			{
				version = version.trim().substring(1);
			}
			downloaded = ApkFileChecker.fileExists(new StringBuilder(String.valueOf(
					com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader.DOWNLOAD_DIR)).append(info.mPkgName)
					.append("_").append(version).append(".apk").toString());
		}
		return downloaded;
	}

	/**
	 * Offline it shows the placeholder but still builds and queues the request. The callback
	 * carries the appId current at request time. If constructing the request throws, message 220
	 * goes to detailHandler and nothing is queued.
	 */
	private void requestDetail()
	{
		if (!NetworkCodeUtils.isNetworkConnected(context))
		{
			showPlaceholder();
		}

		String url = requestBuilder.getUrl(context);
		JSONObject jsonObject = requestBuilder.buildRequestData(context, 2, appId,
				this.currentKey, 0);

		com.sytadex.utils.net.request.HttpRequest urlRequest = null;
		try
		{
			urlRequest = new com.sytadex.utils.net.request.HttpRequest(url, jsonObject.toString()
					.getBytes(), new AppDetailFetchCallback(this, appId));
		} catch (Exception ee)
		{
			ee.printStackTrace();
			detailHandler.sendEmptyMessage(220);
		}

		if (urlRequest != null)
		{
			try
			{
				// A failure here is only logged, and the request is still queued without the
				// alternate URL.
				urlRequest.setAlternateUrl(requestBuilder.getAlternateUrl(context));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Up to 10 retries, with a JSON response parser and network statistics, then the
			// request is added to the shared queue.
			urlRequest.setRetryTimes(10);
			urlRequest
					.setResponseParser(new com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser());
			urlRequest
					.setStatistics(new com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics(
							context, false));
			com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue.getInstance(context).addTask(
					urlRequest);
		}
	}

	/**
	 * Out-of-range positions or missing lists return early and leave appId unchanged. versionCode
	 * is read from appDetail, which still holds the previously shown bean at this point. The rest
	 * syncs the button with the new item's download task as refresh does.
	 */
	private void selectItem(int position)
	{
		if (appIds == null || keys == null || position >= appIds.size()
				|| position >= keys.size())
			return;
		
		appId = Integer.parseInt((String) appIds.get(position));
		currentKey = (String) keys.get(position);
		versionCode = Integer.parseInt(appDetail.mVersionCode);

		try
		{
			if (downloadService == null)
			{
				actionLayout.setVisibility(View.VISIBLE);
				updateActionButton();
				progressLayout.setVisibility(View.GONE);
			} else
			{

				com.evrotia.go.gomarket.core.appgame.download.DownloadTask task = downloadService.getTask(appId);
				if (task != null)
				{
					updateDownloadState(task.getState(), task.getProgress());
				} else
				{
					actionLayout.setVisibility(View.VISIBLE);
					updateActionButton();
					progressLayout.setVisibility(View.GONE);
				}
			}
		} catch (RemoteException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Releases every gallery bitmap and leaves a single loading page at page 0. It switches the
	 * item, shows the disabled loading button (state 8), then uses a cached bean for appId,
	 * reporting event 1, or requests the detail. Note that the cache is keyed by the boxed appId.
	 */
	@Override
	public void onPositionSelected(int position)
	{
		this.position = position;
		if (scrollGroup != null)
		{
			int count = scrollGroup.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View container = scrollGroup.getChildAt(i);
				if (container instanceof GoStoreDetailGalleryImage)
				{
					((GoStoreDetailGalleryImage) container).release();
				}
			}

			scrollGroup.removeAllViews();
			GoStoreDetailGalleryImage image = (GoStoreDetailGalleryImage) LayoutInflater
					.from(context).inflate(LayoutIds2.detail_list_gallery_image, null);
			image.showLoading();
			scrollGroup.addView(image);
			scrollGroup.scrollToPageInstant(0);
		}

		selectItem(position);
		applyButtonState(8);

		if (beanCache != null)
		{
			Object obj = beanCache.get(appId);
			if (obj != null)
			{
				com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean bean = (com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean) obj;
				updateDetail(bean);

				com.evrotia.go.gomarket.core.statistics.EventReporter.getInstance().report(context, bean.mPkgName,
						bean.mAppId, 1);
			} else
			{
				requestDetail();
			}
		} else
		{
			requestDetail();
		}
	}

	/**
	 * Only resultCode 1 with a handler counts as success. It marks the item purchased, sends 225
	 * with the current bean and shows the purchasing state. Other codes change nothing.
	 */
	@Override
	public void onResult(int resultCode, String signData)
	{
		if (resultCode == 1 && callbackHandler != null)
		{
			purchased = true;
			Message msg = callbackHandler.obtainMessage();
			msg.what = 225;
			msg.obj = appDetail;
			callbackHandler.sendMessage(msg);
			applyButtonState(7);
		}
	}

	/**
	 * Page 0 is ignored. Work is done only when there are more than 3 pages and fullscreen is
	 * enabled. Pages within one of the current page are loaded, from cache or through
	 * DetailImageLoadListener, and bitmaps elsewhere are cleared and evicted. Example: position 4
	 * with 8 pages loads pages 3 to 5 and frees pages 1, 2, 6 and 7.
	 */
	@Override
	public void onPositionChanged(int position)
	{
		if (position > 0)
		{
			if (scrollGroup != null)
			{
				int count = scrollGroup.getChildCount();

				if (count <= 3 || !AppsThemeDetailActivity.showFullscreen)
				{
					return;
				}

				for (int i = 1; i < count; i++)
				{
					View view = scrollGroup.getChildAt(i);
					if (view != null && view instanceof GoStoreDetailGalleryImage)
					{
						GoStoreDetailGalleryImage image = (GoStoreDetailGalleryImage) view;
						Bitmap mem = image.getBitmap();
						if (i >= position - 1 && i <= position + 1)
						{
							// load images next to the current page.
							if (image.isImageEmpty() || mem == null)
							{
								// An image that reports empty but still holds a bitmap is skipped.
								if (mem != null)
								{
									continue;
								}

								// first try image loader cache.
								String url2 = appDetail.mLargePicUrls.get(i - 1);
								String key = String.valueOf(url2.hashCode());
								image.setUrl(url2);
								Bitmap bitmap = imageLoader.loadImage(
										com.evrotia.go.gomarket.core.utils.CacheDirs.imagePath, key, url2, true, false, null,
										new DetailImageLoadListener(this, image));
								if (bitmap != null)
								{
									image.setImageBitmap(bitmap);
									image.setBitmap(bitmap);
								}
							}
						} else
						{
							// release bitmaps outside the visible range.
							if (mem != null)
							{
								image.clearImage();
								String url = appDetail.mLargePicUrls.get(i - 1);
								imageLoader.removeBitmap(url);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unregisters the receiver, releases gallery bitmaps, the preview strip and the info view, and
	 * recycles every cached bean and the current bean. It then detaches listeners and drawables,
	 * clears the image loader cache and nulls the references. After this, getView returns null and
	 * applyButtonState does nothing.
	 */
	public void release()
	{
		if (downloadReceiver != null)
		{
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}

		placeholderLayout = null;

		if (scrollGroup != null)
		{
			int count = scrollGroup.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View convertView = scrollGroup.getChildAt(i);
				if (convertView != null
						&& convertView instanceof GoStoreDetailGalleryImage)
				{
					((GoStoreDetailGalleryImage) convertView).release();
				}
			}
			scrollGroup.removeAllViews();
		}
		
		if (previewScroll != null)
		{
			previewScroll.release();
			previewScroll = null;
		}

		if (detailInfoView != null)
		{
			detailInfoView.recycle();
			detailInfoView = null;
		}

		// Each cached bean is recycled before the map is cleared and nulled.
		if (beanCache != null)
		{
			com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean bean = null;
			Object obj = null;
			Set keys = beanCache.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext())
			{
				Object key = iter.next();
				obj = beanCache.get(key);
				if (obj instanceof com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean)
				{
					bean = (com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean) obj;
					bean.recycle();
				}
			}

			beanCache.clear();
			beanCache = null;
		}
		// Nulls scrollGroup after the earlier block released its images.
		if (scrollGroup != null)
		{
			scrollGroup.removeAllViews();
			scrollGroup = null;
		}
		if (actionButton != null)
		{
			actionButton.setOnClickListener(null);
			actionButton.setBackgroundDrawable(null);
			actionButton = null;
		}

		if (actionText != null)
		{
			actionText.setText(null);
			actionButton = null;
		}

		if (actionIcon != null)
		{
			actionIcon.setImageDrawable(null);
			actionButton = null;
		}

		if (appDetail != null)
		{
			appDetail.recycle();
			appDetail = null;
		}

		if (titleView != null)
		{
			titleView.setText(null);
			titleView = null;
		}

		if (rootView != null)
		{
			rootView.removeAllViews();
			rootView.setBackgroundDrawable(null);
			rootView = null;
		}

		if (favoriteButton != null)
		{
			favoriteButton.setBackgroundDrawable(null);
			favoriteButton.setOnClickListener(null);
			favoriteButton = null;
		}

		if (unfavoriteButton != null)
		{
			unfavoriteButton.setBackgroundDrawable(null);
			unfavoriteButton.setOnClickListener(null);
			unfavoriteButton = null;
		}

		if (favoriteIcon != null)
		{
			favoriteIcon = null;
		}

		titles = null;
		appIds = null;
		keys = null;

		if (callbackHandler != null)
		{
			callbackHandler = null;
		}

		// Clears the cache of the ImageLoader instance obtained in the constructor.
		if (imageLoader != null)
		{
			imageLoader.clearCache();
			imageLoader = null;
		}

		if (context != null)
		{
			context = null;
		}
	}
}
