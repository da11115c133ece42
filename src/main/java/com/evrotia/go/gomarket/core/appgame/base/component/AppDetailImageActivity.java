/*
 * Full-screen image pager: it shows the image URLs passed in the intent as pages of a horizontal
 * scroller and loads each page's image only when that page becomes current. readIntent fills
 * imageIds, imageCount and currentIndex. initScroller then builds one ImageView per URL and
 * selects the starting page. updateCurrentImage hands the current page to loadImage, which records
 * the URL in pendingUrls and posts messages to the handler. showLoadedBitmap scales the bitmap,
 * puts it in the ImageView whose index matches the URL, then clears the pending entry and hides
 * the progress bar. While the activity is resumed, a "navigation_time" broadcast advances the
 * page.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.ImageCache;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ImageResultListener;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ScrollerViewGroup;
import com.evrotia.go.gomarket.core.scroll.ScrollHost;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.Iterator;

public class AppDetailImageActivity extends Activity implements ScrollHost {
	
	private final int defaultMode = 1;
	@SuppressWarnings("unused")
	private final int secondaryMode = 2;
	AppDetailImageActivity activityRef = null;
	private boolean isLoading = false;
	/**
	 * Each URL's position in this list is also its page index and its index into imageViews.
	 */
	ArrayList imageIds = null;
	private int currentIndex = 0;
	/**
	 * Set only for a non-empty list, so it stays 0 without images, which turns off broadcast
	 * navigation.
	 */
	private int imageCount = 0;
	private RelativeLayout hintView = null;
	private RelativeLayout loadingView;
	private IndicatorView indicator = null;
	private final int switchInterval = 2500;
	private BroadcastReceiver navigationReceiver = null;
	@SuppressWarnings("unused")
	private AlarmManager alarmManager = null;
	@SuppressWarnings("unused")
	private PendingIntent pendingIntent = null;
	boolean imageLoaded = false;
	private LinearLayout progressLayout = null;
	private ImageResultListener imageListener = null;
	private ScrollerViewGroup scrollerView = null;
	ArrayList<ImageView> imageViews = null;
	ImageView currentImageView = null;
	private View.OnTouchListener touchListener = null;
	/**
	 * URLs already requested. loadImage skips any URL found here, and showLoadedBitmap removes it
	 * once the image is shown.
	 */
	ArrayList pendingUrls = null;
	private ImageLoader imageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		imageLoader = ImageLoader.getInstance();
		activityRef = this;
		pendingUrls = new ArrayList();
		// Must run before initLayout, because initScroller builds its pages from imageIds and
		// currentIndex.
		readIntent();
		initReceiver();
		initImageListener();
		initLayout();
	}
	
	private void initLayout() {
		// requestWindowFeature has to be called before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(LayoutIds2.appDetailImage);
		
		initProgressBar();
		initLoadingView();
		initScroller();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed and unregistered in onPause, so broadcasts have no effect
		// while the activity is paused.
		if(navigationReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("navigation_time");
			this.registerReceiver(navigationReceiver, filter);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(navigationReceiver != null) {
			this.unregisterReceiver(navigationReceiver);
		}
	}
	private void initReceiver() {
		navigationReceiver = new AppDetailImageReceiver(this);
	}
	
	private void initProgressBar() {
		progressLayout = (LinearLayout)this.findViewById(IdRes.progressLayout);
		if(progressLayout != null) {
			ProgressBar progressBar = (ProgressBar)progressLayout.findViewById(IdRes.progressBar);
			progressBar.setScrollBarStyle(ProgressBar.SCROLLBARS_OUTSIDE_OVERLAY);
			progressBar.setIndeterminateDrawable(this.getResources().getDrawable(DrawableIds2.progressDrawable));
		}
	}
	private void initLoadingView() {
		loadingView = (RelativeLayout)LayoutInflater.from(this).inflate(LayoutIds2.appDetailImageLoading, null);
		loadingView.setBackgroundColor(0xffffffff);
	}
	final void hideHint() {
		isLoading = false;
		if(hintView != null) {
			hintView.setVisibility(View.GONE);
		}
	}
	final void onLoadFailed() {
		hideProgress();
		if(hintView != null) {
			hintView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Each "navigation_time" broadcast moves on one image, back to the first after the last.
	 */
	final void onBroadcastReceived() {
		// Needs at least two images. With 3 images on screen 2, (2 + 1) % 3 = 0.
		if(scrollerView != null && imageCount > 1) {
			scrollerView.setCurrentScreen((scrollerView.getCurrentScreen() + 1) % imageCount);
			updateCurrentImage();
		}
	}
	private void readIntent() {
		Intent intent = this.getIntent();
		if(intent != null) {
			imageIds = intent.getStringArrayListExtra("scanImageIds");
			if(imageIds != null && imageIds.size() > 0) {
				imageCount = imageIds.size();
			}
			// Not range-checked here. initScroller applies it only when it lies within 0 to size -
			// 1.
			currentIndex = intent.getIntExtra("scanImageCurIndex", 0);
		}
	}
	private void initScroller() {
		LinearLayout layout = (LinearLayout)this.findViewById(IdRes.scrollerContainer);
		scrollerView = new ScrollerViewGroup(this, this);
		if(layout != null && scrollerView != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout.addView(scrollerView, lp);
			if(imageIds != null && imageIds.size() > 0) {
				// Shadows the field but holds the same value, since readIntent copied the same
				// size.
				int imageCount = imageIds.size();
				scrollerView.setScreenCount(imageCount);
				imageViews = new ArrayList();
				for(int i = 0; i < imageCount; i++) {
					ImageView imageView = new ImageView(this);
					imageView.setOnTouchListener(touchListener);
					imageViews.add(imageView);
					scrollerView.addScreen(imageView);
				}
				// An out-of-range index leaves the scroller on its default screen, and no image is
				// loaded at start.
				if(currentIndex >= 0 && currentIndex < imageCount) {
					scrollerView.setCurrentScreen(currentIndex);
					updateCurrentImage();
				}
			}
		}
		indicator = (IndicatorView)this.findViewById(IdRes.indicator);
		// Receives the field count (0 when there are no images) and the raw index from the intent.
		indicator.setPageCount(imageCount);
		indicator.setCurrentIndex(currentIndex);
		hintView = (RelativeLayout)findViewById(IdRes.hintView);
	}
	Handler handler = new ImageHandler(this);
	private void initImageListener() {
		imageListener = new AppDetailImageCallback(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}
	
	void showLoadedBitmap(Bitmap bitmap, String url) {
		if (bitmap != null && url != null) {
			// When scaleBitmap returns a different bitmap, the scaled copy is stored in ImageCache
			// under the URL.
			Bitmap toShowBitmap = GoStoreUtils.scaleBitmap(getApplicationContext(), bitmap);
			try {
				BitmapDrawable b = new BitmapDrawable(toShowBitmap);
				if (!bitmap.equals(toShowBitmap)) {
					ImageCache ic = ImageCache.getInstance();
					if (ic != null) {
						ic.putBitmap(toShowBitmap, url);
					}
				}
				b.setTargetDensity(this.getResources().getDisplayMetrics());
				// The page is found by the URL's position. With duplicate URLs, indexOf returns
				// the first match, so only that page receives the image.
				if (imageIds != null && imageIds.contains(url)) {
					int index = imageIds.indexOf(url);
					if (this.imageViews != null && index < this.imageViews.size()) {
						ImageView imageView = this.imageViews.get(index);
						if (imageView != null) {
							imageView.setImageDrawable(b);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}
				}
				imageLoaded = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if(pendingUrls != null) {
				pendingUrls.remove(url);
			}
			this.hideProgress();
		}
	}
	
	private void loadImage(ImageView imageView, int index) {
		if(imageIds != null && imageIds.size() > 0 && index < imageIds.size()) {
			String url = (String)imageIds.get(index);
			if(pendingUrls != null) {
				// A URL still in flight returns early. It is removed only in showLoadedBitmap, so
				// a load that never delivers a bitmap keeps that page from being requested again.
				if(pendingUrls.contains(url)) {
					return;
				}
				pendingUrls.add(url);
			}
			if(imageView.getDrawable() == null) {
				// 1: image starts loading
				this.handler.sendEmptyMessage(1);
			}
			if (!TextUtils.isEmpty(url)) {
				// The cache file name is the URL's hashCode as a decimal string, so two URLs with
				// equal hash codes share a file name.
				String localPath = String.valueOf(url.hashCode());
				imageView.setTag(url);
				Bitmap bitmap = imageLoader.loadImage(CacheDirs.IMAGE_CACHE_PATH, localPath, url, true, true, null, new AppDetailImageCallback2(this));
				// A non-null return means the bitmap was available at once. It is sent through the
				// handler with its URL, in the same form the display step expects.
				if (bitmap != null) {
					Message msg = new Message();
					// 2: bitmap ready to show
					msg.what = 2;
					Bundle b = new Bundle();
					b.putString("url", url);
					msg.setData(b);
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}	
			}
		}
	}
	
	final void showLoadingView() {
		if(loadingView !=null ) {
			// Replaces the whole content view, including the scroller, with the loading layout.
			this.setContentView(loadingView);
		}
	}
	final void showProgress() {
		if(progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}
	final void hideProgress() {
		if(progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Called from onDestroy. It detaches listeners and drops views and lists so that bitmaps are
	 * no longer referenced.
	 */
	private void releaseResources() {
		if(currentImageView != null) {
			currentImageView.setImageDrawable(null);
			currentImageView = null;
		}
		indicator = null;
		if(imageIds != null) {
			Iterator iter = imageIds.iterator();
			while(iter.hasNext()) {
				String url = (String)iter.next();
				// Must run before imageIds is cleared, because the URLs are the keys the listener
				// was registered under.
				ImageCache.getInstance().removeListener(imageListener, url);
			}
			imageIds.clear();
			imageIds = null;
		}
		hintView = null;
		loadingView = null;
		progressLayout = null;
		navigationReceiver = null;
		alarmManager = null;
		pendingIntent = null;
		if(scrollerView != null) {
			scrollerView.removeAllViews();
			scrollerView.destroy();
			scrollerView = null;
		}
		if(imageViews != null) {
			Iterator iter = imageViews.iterator();
			while(iter.hasNext()) {
				ImageView imageView = (ImageView)iter.next();
				if(imageView != null) {
					imageView.setOnTouchListener(null);
					imageView.setImageDrawable(null);
				}
			}
			imageViews.clear();
			imageViews = null;
		}
		if(pendingUrls != null) {
			pendingUrls.clear();
			pendingUrls = null;
		}
		touchListener = null;
		if(indicator != null) {
			indicator.release();
			indicator = null;
		}
	} 

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDragStart() {
		
	}

	@Override
	public void onScrollChanged(int x, int y) {
		
	}

	@Override
	public void onPageChanged(int as, int page) {
		
	}

	@Override
	public void onPageSelected(int currentPage) {
		// Loads the image for the page that was just selected. loadImage's pending check makes
		// repeated selections cheap.
		updateCurrentImage();
	}

	@Override
	public void invalidate() {
		
	}

	@Override
	public int getScrollX() {
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}
	

	@Override
	public void scrollBy(int x, int y) {
		
	}

	@Override
	public void prepareAnimation() {
		// The progress bar is hidden whenever a page animation starts.
		this.hideProgress();
		
	}

	@Override
	public void startAnimation() {
		if(this.indicator != null) {
			// Keeps the indicator in step with the scroller's current screen.
			indicator.setCurrentIndex(scrollerView.getCurrentScreen());
		}
		
	}
	
	private void updateCurrentImage() {
		if(scrollerView != null) {
			// The scroller is the source of truth for the page. currentIndex and currentImageView
			// are refreshed from it before loading.
			currentIndex = scrollerView.getCurrentScreen();
			if(currentIndex >=0) {
				if(imageViews != null && currentIndex < imageViews.size()) {
					currentImageView = imageViews.get(currentIndex);
					if(currentImageView != null) {
						loadImage(currentImageView, currentIndex);
					}
				}
			}
		}
	}
	
}
