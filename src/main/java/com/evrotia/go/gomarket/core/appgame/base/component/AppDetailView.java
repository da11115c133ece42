/*
 * Builds and drives a detail screen for one app: bindData stores the bean and its source fields,
 * builds a FrameLayout root holding a white vertical content layout, inflates the detail layout,
 * wires the progress views, creates the UI handler, registers a download receiver and a package
 * receiver, and then fills the header and the detail views. Download progress comes from
 * DownloadService2 tasks, either queried directly or delivered by the download receiver.
 * handleDownloadTask turns each task state into a message code on mUIHandler. The main action
 * button's look and listener come from getButtonState and are applied by setButtonState.
 * mDetailView is inflated lazily by whichever method needs it first, and many child views are
 * cached in fields. bindData must run before refresh or handleDownloadTask, and release must run
 * once afterwards, because it unregisters both receivers and nulls mContext.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ColorIds;
import com.evrotia.res.ResString;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.setting.TrafficSettings;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.util.StorageState;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Several fields are package-private rather than private, so other classes in this package can
 * read and write them directly.
 */
public class AppDetailView {

	/**
	 * Singleton loader fetched in the constructor; release nulls it and both image-loading methods
	 * fetch it again when null.
	 */
	private ImageLoader mImageLoader;

	private FrameLayout mRootLayout;
	private LinearLayout mContentLayout;
	/**
	 * Created once, on the first registerPackageReceiver call, and reused after that; release
	 * unregisters it only when it is non-null.
	 */
	private BroadcastReceiver mPackageReceiver;

	/**
	 * The bean currently shown; updateAppInfo replaces it, setButtonState and getButtonState read
	 * it, and release recycles it.
	 */
	AppDetailInfoBean mAppDetail;
	RelativeLayout mDetailView;
	LinearLayout mButtonLayout = null;
	ImageView mButtonIcon = null;
	TextView mPriceText;
	TextView mDetailText;
	ImageView mDetailExpandIcon;
	TextView mUpdateLogText;
	ImageView mUpdateLogExpandIcon;
	private ArrayList<ImageView> mPicViews = null;
	private AppDetailScrollViewSlowSpeed mScrollView;
	private SimpleImageView mIconView = null;

	private RelativeLayout mHeaderLayout;
	private AppsManagementSearchView mSearchView;

	private AppDetailIndicators mIndicators = null;

	private LinearLayout mActionLayout = null;
	private GoStoreDetailScrollViewGroup mPicGallery = null;
	private RelativeLayout mMoreLayout = null;

	LinearLayout mProgressLayout = null;
	TextView mProgressText = null;
	ProgressBar mProgressBar = null;
	ImageView mPauseIcon = null;
	ImageView mDownloadIcon = null;
	LinearLayout mRightButton = null;
	LinearLayout mLeftButton = null;
	/**
	 * updateDownloadState clears this when the task is in state 7.
	 */
	boolean mDownloading = false;
	/**
	 * Controls whether the action layout and the recommendation section are shown, and which
	 * branch refresh takes; it only affects a fill that runs after setLoggedIn.
	 */
	private boolean mLoggedIn = false;

	String mPkgName = null;
	int mPageId = 0;
	int mSourceType = 0;
	String mSourceName = null;
	/**
	 * -1 by default; 0 means "use the bean's grade" in fillDetail; any other value is halved into
	 * stars.
	 */
	private int mRating = -1;
	private Handler mUIHandler = null;
	/**
	 * Time of the last state-3 progress message sent, used by handleDownloadTask to drop bursts.
	 */
	private long mLastProgressTime = 0l;

	private DownloadService2 mDownloadManager = null;
	/**
	 * A value of 1 keeps the recommendation section hidden even when there are recommended apps.
	 */
	private int mShowMode = 1;

	Context mContext = null;
	private Drawable mDefaultIcon;

	/**
	 * Handler supplied by the caller of bindData; it receives message codes 222, 223, 224, 232 and
	 * 234 from this class.
	 */
	Handler mCallbackHandler = null;
	/**
	 * Screenshot placeholder loaded on first use and shared by every gallery slot that has no
	 * image.
	 */
	private Drawable mCachedDefaultDrawable = null;

	/**
	 * Built together with the object, registered for "Action_Download" in bindData and
	 * unregistered in release.
	 */
	private BroadcastReceiver mDownloadReceiver = new DownloadProgressReceiver(this);

	/**
	 * Only stores dependencies and the default icon; no views exist until bindData runs.
	 */
	public AppDetailView(Context context, DownloadService2 downloadService) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		mDefaultIcon = mContext.getResources().getDrawable(DrawableIds2.default_app_icon);
		mDownloadManager = downloadService;
	}

	/**
	 * The set-up order matters: the root layout must exist before fillDetail adds the detail view
	 * to it, and the progress views and mUIHandler must exist before updateDownloadState, which
	 * can post to the handler.
	 */
	public void bindData(AppDetailInfoBean appDetail, String pkgName, int pageId, int sourceType, String sourceName,
			int rating, String headerTitle, int showMode, Handler handler) {

		mAppDetail = appDetail;
		mPkgName = pkgName;
		mPageId = pageId;
		mSourceType = sourceType;
		mSourceName = sourceName;
		mRating = rating;
		mShowMode = showMode;

		mCallbackHandler = handler;

		// Source type 16 reports three statistics events before any view is built; other source
		// types report nothing here.
		if (mSourceType == 16) {
			EventReporter.getInstance().reportEvent(mContext, 12);
			EventReporter.getInstance().reportEntry(mContext, mPkgName, mPageId, 1);
			EventReporter.getInstance().reportEntrySource(mContext, mPkgName, mPageId, mSourceName);
		}

		initRootLayout();
		initProgressViews();
		initHandler();
		registerDownloadReceiver();
		registerPackageReceiver(mContext);
		updateDownloadState();

		// With a null bean the root, the progress views and both receivers are still set up, but
		// the header and the details are skipped, so the root holds only the empty white content
		// layout.
		if (mAppDetail != null) {
			showHeader(headerTitle);
			fillDetail(mAppDetail);
		}
	}

	/**
	 * The content layout fills the FrameLayout, so anything added later to mRootLayout, such as
	 * the search view, is drawn on top of it.
	 */
	private void initRootLayout() {
		mRootLayout = new FrameLayout(mContext);
		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams contentLayoutLlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mRootLayout.addView(mContentLayout, contentLayoutLlp);

		initDetailViewLayout();
	}

	private void initDetailViewLayout() {
		// A detail view inflated earlier is reused, so the views cached from it stay valid.
		if (mDetailView == null) {
			mDetailView = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutIds2.app_detail,
					null);
		}
		// Cached so that hideMoreLayout can hide it later without another lookup.
		mMoreLayout = (RelativeLayout) mDetailView.findViewById(IdRes.more_layout);
	}

	/**
	 * When logged in, recomputes the button and the progress display from the current task;
	 * otherwise it asks the caller's handler, with code 234, to deal with it. It needs bindData to
	 * have run with a non-null handler.
	 */
	public void refresh() {
		if (mLoggedIn) {
			setButtonState(getButtonState(mAppDetail));
			updateDownloadState();
		} else {
			Message msg = mUIHandler.obtainMessage();
			msg.what = 234;
			mCallbackHandler.sendMessage(msg);
		}
	}

	/**
	 * Null until bindData has built the layout.
	 */
	public View getRootView() {
		return mRootLayout;
	}

	/**
	 * Inflates the header, sets its title and attaches the back and action listeners; the header
	 * icon starts out GONE.
	 */
	private void showHeader(String headerTitle) {
		mHeaderLayout = (RelativeLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutIds2.detail_header, null);
		((TextView) mHeaderLayout.findViewById(IdRes.header_title)).setText(headerTitle);
		final ImageView btn = (ImageView) mHeaderLayout.findViewById(IdRes.header_icon);
		btn.setVisibility(View.GONE);
		// For these four source types only a background drawable is assigned; the visibility set
		// just above is not changed.
		if (1 == mSourceType
				|| 2 == mSourceType
				|| 16 == mSourceType
				|| 17 == mSourceType) {
			btn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(DrawableIds2.header_button_bg));
		} else {
			btn.setVisibility(View.GONE);
		}
		mHeaderLayout.findViewById(IdRes.header_back).setOnClickListener(new AppsManagementClickListener(this));
		mHeaderLayout.findViewById(IdRes.header_action).setOnClickListener(new GroupHideRunnable(this));
	}

	/**
	 * Any existing search view is removed first, so at most one is ever attached; the new one
	 * fills the root FrameLayout and covers the content.
	 */
	final void showSearchView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (inflater != null) {
			if (mSearchView != null) {
				removeSearchView();
			}

			mSearchView = (AppsManagementSearchView) inflater.inflate(
					LayoutIds2.search_view, null);
			if (mRootLayout != null) {
				mRootLayout.addView(mSearchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// A clickable view consumes touches, so taps on the overlay do not reach the detail
			// views beneath it.
			mSearchView.setClickable(true);
			mSearchView.setVisibility(View.VISIBLE);
			mSearchView.setBackListener(new AnimEndRunnable(this));

			final EditText edittext = (EditText) mSearchView.findViewById(IdRes.search_edit);
			// The focus listener is taken off while focus is requested and then put back, so that
			// programmatic focus does not fire it.
			if (!edittext.isFocused()) {
				final View.OnFocusChangeListener listener = edittext
						.getOnFocusChangeListener();

				edittext.setOnFocusChangeListener(null);
				edittext.requestFocus();
				edittext.setOnFocusChangeListener(listener);
			}
		}
	}

	/**
	 * Does nothing if no search view is showing or the root has not been built.
	 */
	final void removeSearchView() {
		if (mSearchView != null && mRootLayout != null) {
			mRootLayout.removeView(mSearchView);
			mSearchView = null;
		}
	}

	/**
	 * Each lookup runs only while its field is null, so repeat calls keep the existing references
	 * and do not attach a second click listener to the buttons.
	 */
	private void initProgressViews() {
		if (mDetailView == null) {
			mDetailView = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutIds2.app_detail,
					null);
		}
		if (mProgressLayout == null) {
			mProgressLayout = (LinearLayout) mDetailView.findViewById(IdRes.progress_layout);
		}
		if (mProgressText == null) {
			mProgressText = (TextView) mDetailView.findViewById(IdRes.progress_text);
		}
		if (mDownloadIcon == null) {
			mDownloadIcon = (ImageView) mDetailView.findViewById(IdRes.download_icon);
			// The left and right buttons are looked up together with their icons, so they share
			// the same null check.
			mLeftButton = (LinearLayout) mDetailView.findViewById(IdRes.left_button);
			mLeftButton.setOnClickListener(new GesturePickerDialog(this));
		}
		if (mPauseIcon == null) {
			mPauseIcon = (ImageView) mDetailView.findViewById(IdRes.pause_icon);
			mRightButton = (LinearLayout) mDetailView.findViewById(IdRes.right_button);
			mRightButton.setOnClickListener(new PageRefreshRunnable(this));
		}
		if (mProgressBar == null) {
			mProgressBar = (ProgressBar) mDetailView.findViewById(IdRes.progress_bar);
		}
	}

	/**
	 * Package add, remove and change broadcasts carry a package: URI, so the filter needs the
	 * "package" data scheme to match them.
	 */
	private void registerPackageReceiver(Context context) {
		if (context != null) {
			if (mPackageReceiver == null) {
				mPackageReceiver = new WallpaperUpdateRunnable(this);
			}

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			intentFilter.addDataScheme("package");
			context.registerReceiver(mPackageReceiver, intentFilter);
		}
	}

	/**
	 * Reads the task for the bean's app id. State 7 shows the bar at the task's progress (for
	 * example 42 gives "42%") with the pause icon and sets button state 7. State 1 posts message
	 * 205. Any existing task leaves the progress layout visible, while no task hides it. Without a
	 * download manager nothing changes.
	 */
	private void updateDownloadState() {
		if (mAppDetail == null) {
			return;
		}

		try {
			long appId = mAppDetail.mAppId;
			DownloadTask task = null;
			if (mDownloadManager != null) {
				task = mDownloadManager.getTask(appId);
				if (task != null) {
					// Also covers the case where this runs before initProgressViews, so the views
					// used below exist.
					if (mProgressLayout == null) {
						initProgressViews();
					}
					if (task.getState() == 7) {
						mProgressLayout.setVisibility(View.VISIBLE);
						int progress = task.getProgress();
						mPauseIcon.setBackgroundDrawable(mContext.getResources().getDrawable(
										DrawableIds2.download_pause_icon));
						mDownloading = false;
						mProgressText.setText(progress + "%");
						mProgressBar.setProgress(progress);
						setButtonState(7);
					} else if (task.getState() == 1) {
						mUIHandler.sendEmptyMessage(205);
					}
					if (mProgressLayout != null) {
						mProgressLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (mProgressLayout != null) {
						mProgressLayout.setVisibility(View.GONE);
					}
				}
			}
		} catch (RemoteException e) {
			// A failed remote call is only logged; the progress views keep whatever state they
			// already had.
			e.printStackTrace();
		}
	}

	private void registerDownloadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Action_Download");
		mContext.registerReceiver(mDownloadReceiver, intentFilter);
	}

	private void unregisterDownloadReceiver() {
		mContext.unregisterReceiver(mDownloadReceiver);
	}

	/**
	 * Turns the task state into a message on mUIHandler: 7→202, 3→206, 2→201, 1→205, 6→203, 4→204,
	 * 5→207. Any other state is ignored. States 3 and 2 carry the progress in arg1. It needs
	 * mUIHandler, which is created in bindData.
	 */
	void handleDownloadTask(DownloadTask task) {

		if (mProgressLayout == null) {
			initProgressViews();
		}

		if (task.getState() == 7) {
			mUIHandler.sendEmptyMessage(202);
		} else if (task.getState() == 3) {
			// throttle progress updates to one every 500 ms
			long currentTime = System.currentTimeMillis();
			// The comparison is strict: with the last update at 1000 ms, an update at 1500 is
			// dropped and one at 1501 is sent and becomes the new reference.
			if (currentTime - mLastProgressTime > 500) {
				mLastProgressTime = currentTime;
				int progress = task.getProgress();
				Message m = Message.obtain(mUIHandler, 206,
						progress, 0);
				m.sendToTarget();
			}
		} else if (task.getState() == 2) {
			int progress = task.getProgress();
			// Unlike state 3, state 2 is never throttled.
			Message m = Message.obtain(mUIHandler, 201, progress, 0);
			m.sendToTarget();
		} else if (task.getState() == 1) {
			mUIHandler.sendEmptyMessage(205);
		} else if (task.getState() == 6) {
			mUIHandler.sendEmptyMessage(203);
		} else if (task.getState() == 4) {
			mUIHandler.sendEmptyMessage(204);
		} else if (task.getState() == 5) {
			mUIHandler.sendEmptyMessage(207);
		}
	}

	/**
	 * Shows a cached bitmap at once if the loader returns one. Otherwise the loader's callback
	 * gets the view for a later result, and the view meanwhile shows the default app icon when
	 * scaleTouchEffect is true, or nothing when it is false.
	 */
	private void loadImage(final ImageView imageView, final String url, final String directory, String name,
			final boolean scaleTouchEffect) {
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
		}
		imageView.setTag(url);
		final Bitmap cached = mImageLoader.loadImage(directory, name, url, true, false,
				AnimationHelper.getInstance().defaultProvider, new DockLayoutInflater(this, imageView));
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else {
			if (scaleTouchEffect) {
				imageView.setImageDrawable(mDefaultIcon);
			} else {
				imageView.setImageDrawable(null);
			}
		}
	}

	/**
	 * The cache file name is the url's hashCode as a decimal string. An empty url leaves the view
	 * untouched, and after release (mContext null) no drawable is set. Cached and placeholder
	 * images are both shown through setPressedImage over the placeholder colour.
	 */
	private void loadHashedImage(final ImageView imageView, final String url, final String directory, int listSampleWidth, int listSampleHeight) {
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
		}
		if (!TextUtils.isEmpty(url)) {
			final String name = String.valueOf(url.hashCode());
			final Bitmap cached = mImageLoader.loadImage(directory, name, url, true, false, null,
					new IconCache(this, imageView));
			if (cached != null) {
				if (mContext != null) {
					AnimationHelper.setPressedImage(mContext, imageView, new BitmapDrawable(cached),
							new ColorDrawable(mContext.getResources().getColor(ColorIds.pic_placeholder_bg)));
				}
			} else {
				if (mContext != null) {
					AnimationHelper.setPressedImage(mContext, imageView, getDefaultDrawable(), new ColorDrawable(
							mContext.getResources().getColor(ColorIds.pic_placeholder_bg)));
				}
			}
		}
	}

	/**
	 * Loaded once from resources and reused on every later call.
	 */
	private Drawable getDefaultDrawable() {
		if (mCachedDefaultDrawable == null) {
			mCachedDefaultDrawable = mContext.getResources().getDrawable(
					DrawableIds2.default_screenshot);
		}
		return mCachedDefaultDrawable;
	}

	/**
	 * Writes every section of the bean into mDetailView and then makes sure mDetailView sits
	 * inside mContentLayout. Calling it again, for example from updateAppInfo, rewrites the same
	 * views in place.
	 */
	private void fillDetail(AppDetailInfoBean info) {
		if (info == null) {
			return;
		}

		if (mDetailView == null) {
			mDetailView = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutIds2.app_detail,
					null);
		}

		if (mDetailView != null) {
			mIconView = (SimpleImageView) mDetailView.findViewById(IdRes.app_icon);

			String iconDirectory = CacheDirs.imageDir;
			// The derived name is written back into the bean, so later fills reuse it; for example
			// the url "abc" gives "96354".
			if (!TextUtils.isEmpty(info.mIconUrl) && TextUtils.isEmpty(info.mLocalIconName)) {
				info.mLocalIconName = String.valueOf(info.mIconUrl.hashCode());
			}
			// The icon is reloaded only while the view is empty or still shows the default icon,
			// so a refill does not replace an icon that has already loaded.
			if (null == mIconView.getDrawable() || mIconView.getDrawable() == mDefaultIcon) {
				loadImage(mIconView, info.mIconUrl, iconDirectory, info.mLocalIconName, true);
			}

			((ScrollForeverTextView) mDetailView.findViewById(IdRes.app_name)).setText(info.mName);

			TextView updateTimeView = ((TextView) mDetailView.findViewById(IdRes.update_time));
			String timeStr = info.mUpdateTime;
			if (timeStr != null && !"".equals(timeStr.trim())) {
				// Keeps only the text before the first space: "abc def" becomes "abc". A leading
				// space gives index 0, which keeps the whole string.
				int index = timeStr.indexOf(" ");
				if (index > 0) {
					timeStr = timeStr.substring(0, index);
				}
				String time = mContext.getString(ResString.update_time_label) + " " + timeStr;
				updateTimeView.setText(time);
			} else {
				updateTimeView.setText(mContext.getString(ResString.update_time_label) + " " + mContext.getString(ResString.update_time_unknown));
			}

			((TextView) mDetailView.findViewById(IdRes.app_type)).setText(info.mAtype);
			((TextView) mDetailView.findViewById(IdRes.app_size)).setText(info.mSize);

			RelativeLayout securityLayout = (RelativeLayout) mDetailView.findViewById(IdRes.security_layout);
			// The security row is filled only when a security entry exists with score 1; any other
			// score hides the row.
			if (info.mSecurityInfo != null && info.mSecurityInfo.mScore == 1) {
				((TextView) mDetailView.findViewById(IdRes.security_name)).setText(info.mSecurityInfo.mName);
				ImageView securityImageView = (ImageView) mDetailView.findViewById(IdRes.security_icon);
				if (!TextUtils.isEmpty(info.mSecurityInfo.mIcon)) {
					loadImage(securityImageView, info.mSecurityInfo.mIcon, iconDirectory, String.valueOf(info.mSecurityInfo.mIcon
									.hashCode()), true);
				}

				securityLayout.setOnClickListener(new DownloadClickListener4(this, info));
			} else {
				securityLayout.setVisibility(View.GONE);
			}

			RelativeLayout remdLayout = (RelativeLayout) mDetailView.findViewById(IdRes.remd_layout);
			if (TextUtils.isEmpty(info.mRemdmsg)) {
				remdLayout.setVisibility(View.GONE);
			} else {
				remdLayout.setVisibility(View.VISIBLE);
				TextView remdmsgTextView = (TextView) mDetailView.findViewById(IdRes.remd_msg);
				remdmsgTextView.setText(info.mRemdmsg);
			}

			TextView downView = ((TextView) mDetailView.findViewById(IdRes.download_count));
			String app_down = info.mDownloadCount;
			// A missing or blank download count shows the unknown-count string instead.
			if (app_down == null || "".equals(app_down.trim())) {
				downView.setText(mContext.getResources().getString(ResString.download_count_unknown));
			} else {
				downView.setText(app_down);
			}

			mScrollView = (AppDetailScrollViewSlowSpeed) mDetailView
					.findViewById(IdRes.detail_scroll_view);

			// Sets up the main action button before the rating and text sections are filled.
			fillPrice(info);

			float rating = 0;
			// For example, with mRating 0 and a grade of 7 the bar shows 3.5; with mRating 8 it
			// shows 4; with the default -1 it gives -0.5, so the bar is made invisible.
			if (mRating == 0) {
				rating = info.mGrade / 2.0f;
			} else {
				rating = mRating / 2.0f;
			}

			RatingBar appScore = (RatingBar) mDetailView
					.findViewById(IdRes.app_rating);

			if (rating > 0) {
				appScore.setVisibility(View.VISIBLE);
				appScore.setRating(rating);
			} else {
				appScore.setVisibility(View.INVISIBLE);
			}

			((TextView) mDetailView.findViewById(IdRes.app_version)).setText(mContext.getString(ResString.version_label)
					+ info.mVersion);
			((TextView) mDetailView.findViewById(IdRes.app_developer)).setText(mContext
					.getString(ResString.developer_label)
					+ info.mDeveloper);

			((RelativeLayout) mDetailView.findViewById(IdRes.extra_info_layout)).setVisibility(View.GONE);

			if (TextUtils.isEmpty(info.mDetail)) {
				((RelativeLayout) mDetailView.findViewById(IdRes.detail_layout)).setVisibility(View.GONE);
			} else {
				((RelativeLayout) mDetailView.findViewById(IdRes.detail_layout)).setVisibility(View.VISIBLE);
				mDetailText = (TextView) mDetailView.findViewById(IdRes.detail_text);
				mDetailText.setText(info.mDetail);

				mDetailExpandIcon = (ImageView) mDetailView.findViewById(IdRes.detail_expand);
				// countTextLines only estimates the wrapped line count. Above 4 lines the text is
				// clamped to 4 with an ellipsis, and the same toggle listener goes on both the
				// text and the expand icon.
				int detailLines = countTextLines(mDetailText);
				if (detailLines > 4) {
					mDetailExpandIcon.setVisibility(View.VISIBLE);
					mDetailText.setMaxLines(4);
					mDetailText.setEllipsize(TextUtils.TruncateAt.END);
					DescriptionToggleListener descListener = new DescriptionToggleListener(
							this);
					mDetailExpandIcon.setOnClickListener(descListener);
					mDetailText.setOnClickListener(descListener);
				}
			}

			if (TextUtils.isEmpty(info.mUpdateLog)) {
				((RelativeLayout) mDetailView.findViewById(IdRes.update_log_layout)).setVisibility(View.GONE);
			} else {
				((RelativeLayout) mDetailView.findViewById(IdRes.update_log_layout)).setVisibility(View.VISIBLE);
				mUpdateLogText = (TextView) mDetailView.findViewById(IdRes.update_log_text);
				mUpdateLogText.setText(info.mUpdateLog);
				mUpdateLogExpandIcon = (ImageView) mDetailView.findViewById(IdRes.update_log_expand);
				int summaryLine = countTextLines(mUpdateLogText);
				// Same four-line rule and toggle set-up as the description section above.
				if (summaryLine > 4) {
					mUpdateLogExpandIcon.setVisibility(View.VISIBLE);
					mUpdateLogText.setMaxLines(4);
					mUpdateLogText.setEllipsize(TextUtils.TruncateAt.END);
					SummaryToggleListener summaryListener = new SummaryToggleListener(
							this);
					mUpdateLogExpandIcon.setOnClickListener(summaryListener);
					mUpdateLogText.setOnClickListener(summaryListener);
				}
			}

			mActionLayout = (LinearLayout) mDetailView.findViewById(IdRes.action_layout);
			// The action layout and its listener are shown only to logged-in users.
			if (mLoggedIn) {
				mActionLayout.setVisibility(View.VISIBLE);
				FeedbackClickListener listener = new FeedbackClickListener(this, info);
				mActionLayout.setOnClickListener(listener);
			} else {
				mActionLayout.setVisibility(View.GONE);
			}

			// 设置展示图画廊
			final ArrayList<String> uris = info.mSmallPicUrls;
			mPicGallery = (GoStoreDetailScrollViewGroup) mDetailView
					.findViewById(IdRes.pic_gallery);
			mIndicators = (AppDetailIndicators) mDetailView
					.findViewById(IdRes.pic_indicators);
			// A fresh list on every fill; the views from an earlier fill are no longer tracked
			// here.
			mPicViews = new ArrayList<ImageView>();
			// The gallery is given the enclosing scroll view.
			mPicGallery.setSlowSpeedHelper(mScrollView);
			int pic_sample_width = mContext.getResources().getDimensionPixelSize(
					DimenRes.pic_width);
			int pic_sample_height = mContext.getResources().getDimensionPixelSize(
					DimenRes.pic_height);
			mPicGallery.setItemWidth(pic_sample_width);
			mPicGallery.setItemHeight(pic_sample_height);
			mPicGallery.setItemSpacing(DisplayUtils.dipToPx(11.0f));

			if (uris != null && uris.size() > 0) {
				final int count = uris.size();

				mPicGallery.removeAllViews();

				mIndicators.removeAllViews();
				mIndicators.setCount(count);
				mPicGallery.setIndicators(mIndicators);

				// Pictures are requested only when storage is ready or the traffic mode is 2;
				// otherwise each slot shows the placeholder and gets no click listener.
				boolean shouldLoadPics = StorageState.isStorageReady(AppContext.getContext())
						|| TrafficSettings.getInstance(mContext).getMode() == 2;

				for (int i = 0; i < count; i++) {
					final ImageView imageView = new ImageView(mContext);

					if (shouldLoadPics) {
						String imageUrl = uris.get(i);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						loadHashedImage(imageView,
								imageUrl,
								CacheDirs.imageDir,
								pic_sample_width, pic_sample_height);
						// The listener receives the picture's position, so that slot i maps to
						// uris.get(i).
						imageView.setOnClickListener(new ImageClickListener(this, i));
					} else {
						AnimationHelper.setPressedImage(mContext, imageView, getDefaultDrawable(), new ColorDrawable(mContext
										.getResources().getColor(ColorIds.pic_placeholder_bg)));
					}
					mPicViews.add(imageView);
					mPicGallery.addView(imageView);
				}
				// Always starts the gallery on the first page after rebuilding it.
				mPicGallery.setCurrentPage(0, true);
			} else {
				// 无图的情况下，预留2张展示图位置
				mPicGallery.removeAllViews();
				mIndicators.setCount(2);
				mPicGallery.setIndicators(mIndicators);
				// These placeholder slots never get a click listener.
				for (int i = 0; i < 2; i++) {
					final ImageView imageView = new ImageView(mContext);
					AnimationHelper.setPressedImage(mContext, imageView, getDefaultDrawable(), new ColorDrawable(mContext
							.getResources().getColor(ColorIds.pic_placeholder_bg)));
					mPicViews.add(imageView);
					mPicGallery.addView(imageView);
				}
				mPicGallery.setCurrentPage(0, true);
			}
		}

		// Recommendations are filled only for logged-in users; otherwise the whole section is
		// hidden.
		if (mLoggedIn) {
			fillRecommendApps(info);
			hideMoreLayout();
		} else {
			mDetailView.findViewById(IdRes.recommend_section).setVisibility(View.GONE);
		}
		if (mContentLayout != null) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A view that already has a parent cannot be added to another one (addView throws
			// IllegalStateException), so it is detached first and added only if the detach worked.
			if (mDetailView.getParent() != null) {
				try {
					((ViewGroup) mDetailView.getParent()).removeView(mDetailView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mDetailView.getParent() == null) {
				mContentLayout.addView(mDetailView, llp);
			}
		}
	}

	/**
	 * Lays out recommended apps two per row, so rows = size / 2 and an odd last app is dropped:
	 * five apps give two rows and the fifth never shows. Nothing is built for a null or empty
	 * list.
	 */
	private void fillRecommendApps(final AppDetailInfoBean info) {
		if (info == null) {
			return;
		}
		final List<BoutiqueApp> otherApps = info.mRecomApps;
		if (otherApps == null || otherApps.size() == 0) {
			return;
		}
		String iconDirectory = CacheDirs.imageDir;

		LinearLayout layout = (LinearLayout) mDetailView
				.findViewById(IdRes.recommend_list);
		layout.removeAllViews();

		RelativeLayout moreLayout = (RelativeLayout) mDetailView
				.findViewById(IdRes.recommend_more);
		moreLayout.setOnClickListener(new MoreAppsClickListener(this, info));
		moreLayout.setVisibility(View.VISIBLE);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (inflater != null) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int count = otherApps.size() / 2;
			for (int index = 0; index < count; index++) {
				LinearLayout itemLayout = (LinearLayout) inflater.inflate(
						LayoutIds2.recommend_item, null);
				View app_1 = itemLayout.findViewById(IdRes.recommend_item_left);
				BoutiqueApp app = otherApps.get(index * 2);
				// The same hashCode naming as the main icon, stored back into the item so later
				// fills reuse it.
				if (!TextUtils.isEmpty(app.info.icon) && TextUtils.isEmpty(app.picLocalFileName)) {
					app.picLocalFileName = String.valueOf(app.info.icon.hashCode());
				}
				ImageView iconView = (ImageView) app_1
						.findViewById(IdRes.recommend_icon);
				// Shown until loadImage supplies a cached or loaded bitmap.
				iconView.setImageDrawable(mDefaultIcon); // Ensure that some
															// icon will be
															// visible
				loadImage(iconView, app.info.icon, iconDirectory,
						app.picLocalFileName, true);
				((TextView) app_1.findViewById(IdRes.recommend_name))
						.setText(app.info.name);
				((RatingBar) app_1.findViewById(IdRes.recommend_rating)).setRating(app.info.grade / 2.0f);

				View app_2 = itemLayout.findViewById(IdRes.recommend_item_right);
				app = otherApps.get(index * 2 + 1);
				if (!TextUtils.isEmpty(app.info.icon) && TextUtils.isEmpty(app.picLocalFileName)) {
					app.picLocalFileName = String.valueOf(app.info.icon.hashCode());
				}
				iconView = (ImageView) app_2.findViewById(IdRes.recommend_icon);
				iconView.setImageDrawable(mDefaultIcon);
				loadImage(iconView, app.info.icon, iconDirectory,
						app.picLocalFileName, true);
				((TextView) app_2.findViewById(IdRes.recommend_name)).setText(app.info.name);
				((RatingBar) app_2.findViewById(IdRes.recommend_rating)).setRating(app.info.grade / 2.0f);

				// Positions passed to the listeners are 1-based: row 1 gets apps 2 and 3 as
				// positions 3 and 4.
				app_1.setOnTouchListener(new RecommendTouchListener(this, app_1,
						otherApps.get(index * 2), info, index * 2 + 1));
				app_2.setOnTouchListener(new BannerTouchListener(this, app_2, otherApps
						.get(index * 2 + 1), info, index * 2 + 2));

				// With show mode 1 the rows are built but never added, and the section stays
				// hidden. Otherwise each row is followed by a 1-pixel divider.
				if (mShowMode == 1) {
					mDetailView.findViewById(IdRes.recommend_section).setVisibility(View.GONE);
				} else {
					mDetailView.findViewById(IdRes.recommend_section).setVisibility(View.VISIBLE);
					layout.addView(itemLayout, llp);
					ImageView line = new ImageView(mContext);
					line.setBackgroundDrawable(mContext.getResources().getDrawable(
							DrawableIds2.list_divider));
					layout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				}
			}
		}
	}

	/**
	 * Caches the button views if needed and applies the state that getButtonState computes.
	 */
	private void fillPrice(AppDetailInfoBean info) {
		if (info == null || mDetailView == null) {
			return;
		}

		if (mPriceText == null) {
			mPriceText = (TextView) mDetailView.findViewById(IdRes.price_text);
		}
		if (mButtonLayout == null) {
			mButtonLayout = (LinearLayout) mDetailView.findViewById(IdRes.button_layout);
		}
		if (mButtonIcon == null) {
			mButtonIcon = (ImageView) mDetailView.findViewById(IdRes.button_icon);
		}

		final int state = getButtonState(info);
		setButtonState(state);
	}

	/**
	 * Returns -1 for a null bean. A task state of 7 gives 7, and task states 1, 2, 3 or 8 give 3.
	 * Otherwise the package is checked: installed and up to date gives 6 if the apk file exists,
	 * else 1; an update gives 2; not installed gives 6 if the apk exists, else 0. The task is
	 * looked up for mAppDetail, while the install check uses the argument.
	 */
	final int getButtonState(AppDetailInfoBean info) {
		int tag = 7;
		if (info == null) {
			tag = -1;
		} else {
			int downloadState = getDownloadState(mAppDetail, mDownloadManager);
			if (downloadState == 7) {
				tag = 7;
			} else if (downloadState == 1
					|| downloadState == 3
					|| downloadState == 8 || downloadState == 2) {
				tag = 3;
			} else {
				String pkg = info.mPkgName;
				if (InstallChecker.isInstalled(mContext, pkg)) {
					if (info.mVersionCode != null && !"".equals(info.mVersionCode)) {
						// A non-numeric version code throws NumberFormatException out of this
						// method.
						int versionCode = Integer.parseInt(info.mVersionCode);
						if (!InstallChecker.hasUpdate(mContext, pkg, versionCode)) {
							if (isApkDownloaded(info)) {
								tag = 6;
							} else {
								tag = 1;
							}
						} else {
							tag = 2;
						}
					} else {
						if (isApkDownloaded(info)) {
							tag = 6;
						} else {
							tag = 1;
						}
					}
				} else {
					if (isApkDownloaded(info)) {
						tag = 6;
					} else {
						tag = 0;
					}
				}
			}
		}

		return tag;
	}

	/**
	 * Gives -1 when the bean or the manager is null, when no task exists, or when the remote call
	 * fails.
	 */
	private int getDownloadState(AppDetailInfoBean info,
			DownloadService2 downloadManager) {
		int state = -1;
		if (info != null && downloadManager != null) {
			long appId = info.mAppId;
			DownloadTask task = null;
			try {
				task = downloadManager.getTask(appId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (task != null) {
				state = task.getState();
			}
		}

		return state;
	}

	/**
	 * Sends the bean to the caller's handler: packages with the given prefix get code 223;
	 * otherwise tag 21 gets 222, and tag 2 or below or tag 20 gets 232. Other tags send nothing,
	 * and a null handler makes each branch a no-op.
	 */
	public void dispatchAppMessage(AppDetailInfoBean app) {

		if (app == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		String pkgname = app.mPkgName;
		int tag = app.mTag;

		if (pkgname.startsWith("com.evrotia.goscreenlock.theme")) {
			if (mCallbackHandler != null) {
				Message msg = mCallbackHandler.obtainMessage();
				msg.what = 223;
				msg.obj = app;
				mCallbackHandler.sendMessage(msg);
			}

		} else {
			if (tag == 21) {
				if (mCallbackHandler != null) {
					Message msg = mCallbackHandler.obtainMessage();
					msg.what = 222;
					msg.obj = app;
					mCallbackHandler.sendMessage(msg);
				}
			} else if (tag <= 2
					|| tag == 20) {
				if (mCallbackHandler != null) {
					Message msg = mCallbackHandler.obtainMessage();
					msg.what = 232;
					msg.obj = app;
					mCallbackHandler.sendMessage(msg);
				}
			}
		}

	}

	/**
	 * Created only once, so messages already queued on an existing handler are kept.
	 */
	private void initHandler() {
		if (mUIHandler == null) {
			mUIHandler = new UiMessageHandler(this);
		}
	}

	/**
	 * Builds DOWNLOAD_DIR + package + "_" + version + ".apk" after trimming the version and
	 * removing one leading "V". For example, package "a.b" with version " V1.2 " checks
	 * "a.b_1.2.apk". A null version is concatenated as "null".
	 */
	private static boolean isApkDownloaded(AppDetailInfoBean status) {
		boolean result = false;

		if (status != null) {
			String version = status.mVersion;

			if (version != null && version.trim().startsWith("V")) {
				version = version.trim().substring(1);
			}

			final String apkPath = GoStoreDownloader.DOWNLOAD_DIR
					+ status.mPkgName + "_" + version
					+ ".apk";
			result = ApkFileChecker.fileExists(apkPath);
		}

		return result;
	}

	/**
	 * Ensures the views exist, then sets visibility, icon, text, colour, background and click
	 * listener for the tag. Cases 0, 6 and 7 change nothing while mAppDetail is null, and case 5
	 * changes nothing unless the app is also paid. Tags with no case, including -1 and 4, leave
	 * the button as it is.
	 */
	protected void setButtonState(int tag) {
		if (mDetailView == null) {
			mDetailView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					LayoutIds2.app_detail, null);
		}
		if (mPriceText == null) {
			mPriceText = (TextView) mDetailView.findViewById(IdRes.price_text);
		}
		if (mButtonLayout == null) {
			mButtonLayout = (LinearLayout) mDetailView.findViewById(IdRes.button_layout);
		}
		if (mButtonIcon == null) {
			mButtonIcon = (ImageView) mDetailView.findViewById(IdRes.button_icon);
		}

		switch (tag) {
		case 0:
			if (mAppDetail != null) {
				mPriceText.setVisibility(View.VISIBLE);
				mButtonIcon.setVisibility(View.VISIBLE);
				mButtonLayout.setVisibility(View.VISIBLE);
				// Free apps show the free label instead of the price field.
				String priceText = mAppDetail.mPrice;
				if (mAppDetail.mIsFree) {
					priceText = mContext.getString(ResString.free);
				}
				mButtonIcon.setBackgroundResource(DrawableIds2.download_icon);
				mPriceText.setText(priceText);
				mPriceText.setTextColor(Color.WHITE);
				mButtonLayout.setBackgroundResource(DrawableIds2.action_button_bg);
				mButtonLayout.setOnClickListener(new PrimaryDownloadClickListener(this));
			}
			break;
		case 1:
			mButtonIcon.setVisibility(View.VISIBLE);
			mButtonLayout.setVisibility(View.VISIBLE);
			mPriceText.setVisibility(View.VISIBLE);
			mButtonIcon.setBackgroundResource(DrawableIds2.open_icon);
			// This overload takes a string resource id and shows the resolved text.
			mPriceText.setText(ResString.open);
			mPriceText.setTextColor(Color.WHITE);
			mButtonLayout.setBackgroundResource(DrawableIds2.open_button_bg);
			mButtonLayout.setOnClickListener(new ActionClickListener(this));
			break;
		case 2:
			mButtonIcon.setBackgroundResource(DrawableIds2.update_icon);
			mButtonIcon.setVisibility(View.VISIBLE);
			mButtonLayout.setVisibility(View.VISIBLE);
			mPriceText.setVisibility(View.VISIBLE);
			mPriceText.setText(ResString.update);
			mPriceText.setTextColor(mContext.getResources().getColor(ColorIds.update_text));
			mButtonLayout.setBackgroundResource(DrawableIds2.action_button_bg);

			// The update button uses the download listener with extra arguments, unlike the plain
			// download button in case 0.
			mButtonLayout.setOnClickListener(new PrimaryDownloadClickListener(this, 227, "d000"));
			break;
		// Reached from getButtonState while a task is in state 1, 2, 3 or 8; the whole button is
		// hidden.
		case 3:
			mPriceText.setVisibility(View.GONE);
			mButtonLayout.setVisibility(View.GONE);
			mButtonIcon.setVisibility(View.GONE);
			break;
		case 5:
			// getButtonState never returns 5, so only direct callers of setButtonState reach this
			// case.
			if (mAppDetail != null && !mAppDetail.mIsFree) {
				mButtonIcon.setVisibility(View.GONE);
				mButtonLayout.setVisibility(View.VISIBLE);
				mPriceText.setVisibility(View.VISIBLE);
				mPriceText.setText(mAppDetail.mPrice);

				mPriceText.setTextColor(Color.WHITE);
				mButtonLayout.setBackgroundResource(DrawableIds2.price_button_bg);
				mButtonLayout.setOnClickListener(new DockHandler(this));
			}
			break;
		case 6:
			if (mAppDetail != null) {
				mButtonIcon.setVisibility(View.VISIBLE);
				mButtonLayout.setVisibility(View.VISIBLE);
				mPriceText.setVisibility(View.VISIBLE);
				mButtonIcon.setBackgroundResource(DrawableIds2.install_icon);
				mButtonLayout.setBackgroundDrawable(mContext.getResources().getDrawable(DrawableIds2.action_button_bg));
				mPriceText.setText(ResString.install);
				mPriceText.setTextColor(Color.WHITE);
				mButtonLayout.setOnClickListener(new IconEditClickListener(this));
			}
			break;
		case 7:
			// The button is hidden here, but its text and colour are still set and its listener is
			// removed.
			if (mAppDetail != null) {
				mButtonIcon.setVisibility(View.GONE);
				mButtonLayout.setVisibility(View.GONE);
				mPriceText.setVisibility(View.GONE);

				mButtonLayout.setBackgroundDrawable(null);
				mPriceText.setText((ResString.download_complete));
				mPriceText.setTextColor(mContext.getResources().getColor(ColorIds.success_text));
				mButtonLayout.setOnClickListener(null);
			}
			break;
		case 8:
			mButtonIcon.setVisibility(View.GONE);
			// mProgressLayout must already be set by initProgressViews for this case.
			mProgressLayout.setVisibility(View.GONE);
			mPriceText.setVisibility(View.VISIBLE);
			mButtonLayout.setVisibility(View.VISIBLE);
			mPriceText.setText(ResString.unavailable);
			mButtonIcon.setImageDrawable(null);
			mButtonLayout.setBackgroundResource(DrawableIds2.unavailable_button_bg);
			mButtonLayout.setOnClickListener(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing without a callback handler; otherwise it sends code 224 with the bean and then
	 * switches the button to state 8.
	 */
	final void showUnavailable(Context context, AppDetailInfoBean info,
			boolean showStateDialog) {
		if (mCallbackHandler != null) {
			Message msg = mCallbackHandler.obtainMessage();
			msg.what = 224;
			msg.obj = info;
			mCallbackHandler.sendMessage(msg);
			setButtonState(8);
		}
	}

	/**
	 * Estimates wrapped lines as chars-per-line = screenWidth / textSize, then adds 1 + length /
	 * chars-per-line for each newline-separated piece. For example, a 720 px screen with 30 px
	 * text gives 24 chars, so a 50-char piece counts 3 and a 24-char piece counts 2. A zero
	 * quotient or a null view returns 0.
	 */
	private int countTextLines(TextView textView) {
		if (textView != null) {
			float textSize = textView.getTextSize();
			int width = (int) (DisplayUtils.screenWidth / textSize);
			if (width != 0) {
				String text = textView.getText().toString();
				String[] lines = text.split("\n");
				int result = 0;
				for (String line : lines) {
					int currentLines = 1 + (line.length() / width);
					result += currentLines;
				}
				return result;
			}
		}
		return 0;
	}

	/**
	 * Must follow bindData, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException. Afterwards mContext and the views are null, so the object cannot
	 * be bound again.
	 */
	public void release() {
		if (mPackageReceiver != null) {
			mContext.unregisterReceiver(mPackageReceiver);
		}
		unregisterDownloadReceiver();

		mButtonLayout = null;
		mButtonIcon = null;
		mPriceText = null;
		mDetailText = null;
		mUpdateLogText = null;
		mUpdateLogExpandIcon = null;
		mScrollView = null;

		if (mIndicators != null) {
			mIndicators = null;
		}

		if (mDetailExpandIcon != null) {
			mDetailExpandIcon.setOnClickListener(null);
			mDetailExpandIcon.setBackgroundDrawable(null);
			mDetailExpandIcon = null;
		}

		if (mUpdateLogExpandIcon != null) {
			mUpdateLogExpandIcon.setOnClickListener(null);
			mUpdateLogExpandIcon.setBackgroundDrawable(null);
			mUpdateLogExpandIcon = null;
		}

		if (mIconView != null) {
			// Lets the icon view drop its image before the reference is cleared.
			mIconView.detachImage();
			mIconView = null;
		}

		if (mDetailView != null) {
			mDetailView.removeAllViews();
			mDetailView.setBackgroundDrawable(null);
			mDetailView = null;
		}

		if (mContentLayout != null) {
			mContentLayout.removeAllViews();
			mContentLayout.setBackgroundDrawable(null);
			mContentLayout = null;
		}

		if (mAppDetail != null) {
			// The bean passed to bindData or updateAppInfo is recycled here, so callers should not
			// keep using it after release.
			mAppDetail.recycle();
			mAppDetail = null;
		}

		if (mHeaderLayout != null) {
			mHeaderLayout.removeAllViews();
			mHeaderLayout.setBackgroundDrawable(null);
			mHeaderLayout = null;
		}

		if (mPicViews != null) {
			for (ImageView view : mPicViews) {
				if (view != null) {
					view.setBackgroundDrawable(null);
					view.setImageDrawable(null);
					view.setOnClickListener(null);
				}
			}
			mPicViews.clear();
			mPicViews = null;
		}

		if (mCallbackHandler != null) {
			mCallbackHandler = null;
		}
		if (mContext != null) {
			mContext = null;
		}
		mImageLoader = null;
	}

	/**
	 * Safe before initDetailViewLayout has run, because of the null check.
	 */
	private void hideMoreLayout() {
		if (mMoreLayout != null) {
			mMoreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Refills the views but does not re-register receivers or refresh the progress display; an
	 * icon that has already loaded is kept.
	 */
	public void updateAppInfo(AppDetailInfoBean info) {
		mAppDetail = info;
		fillDetail(mAppDetail);
	}

	/**
	 * The Boolean is unboxed, so passing null throws NullPointerException; call this before
	 * bindData or updateAppInfo for the fill to reflect it.
	 */
	public void setLoggedIn(Boolean isLoggedIn) {
		mLoggedIn = isLoggedIn;
	}

}
