/*
 * Shows one gallery image inside a relative layout whose loading view, detail view and
 * ImageSwitcher are shown one at a time. loadImage or showSwitcher must run first, because they
 * look up the child views by id and install the switcher's view factory. Until then the visibility
 * setters skip views that have not been found, and setImageBitmap only stores its bitmap. A bitmap
 * arrives either straight from ImageLoader in loadIntoSwitcher or through setImageBitmap. Both
 * paths scale it only when a positive target size is set and differs, show the switcher and hide
 * the other two pieces. release drops every view reference and the loader.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

public class GoStoreDetailGalleryImage extends RelativeLayout {
	private ImageLoader imageLoader;
	
	// pieces that can be shown exclusively
	private RelativeLayout loadingView = null;
	private RelativeLayout detailLayout = null;
	private RelativeLayout touchLayout = null; 
	private ImageSwitcher imageSwitcher = null;
	
	// keep the target size for bitmap scaling 
	private int targetWidth = -1;
	private int targetHeight = -1;
	
	/**
	 * Field initializers run after the RelativeLayout constructor, so getContext() is already set
	 * when this 6 dp value is converted to pixels.
	 */
	int padding = GoStoreUtils.dipToPx(getContext(), 6);
	public boolean detailVisible = false;
	/**
	 * Written by clearImage and setBitmap, but isImageEmpty recomputes it from currentBitmap, so
	 * currentBitmap is what decides emptiness.
	 */
	private boolean imageEmpty = false;
	private Drawable placeholder = null;
	private Bitmap currentBitmap = null;
	private String currentUrl = null;
	
	public GoStoreDetailGalleryImage(Context context) {
		super(context);
	}
	
	public GoStoreDetailGalleryImage(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Obtained only after inflation; loadIntoSwitcher fetches it again if it is null, for
		// example after release.
		imageLoader = ImageLoader.getInstance();
		placeholder = this.getResources().getDrawable(
				DrawableIds2.galleryImageDefault);
	}
	
	private void findLoadingView() {
		// Looked up once and cached; if no view has this id it stays null and every later
		// visibility call skips it.
		if (loadingView == null) {
			loadingView = (RelativeLayout) findViewById(
					IdRes.galleryLoading);
		}
	}
	
	/**
	 * Shows the loading view alone; the detail view and the switcher are hidden only if they were
	 * already found.
	 */
	public void showLoading() {
		if (loadingView == null) {
			loadingView = (RelativeLayout) findViewById(
					IdRes.galleryLoading);
		}
		setLoadingVisibility(View.VISIBLE);
		setDetailVisibility(View.GONE);
		setSwitcherVisibility(View.GONE);
	}
	
	private void findDetailViews() {
		// detailLayout is the cache key, so touchLayout is looked up only together with it and the
		// touch listener is attached just once.
		if (detailLayout == null) {
			detailLayout = (RelativeLayout) findViewById(
					IdRes.galleryDetail);
			touchLayout = (RelativeLayout) findViewById(
					IdRes.galleryTouch);
			if (touchLayout != null) {
				touchLayout.setOnTouchListener(new GalleryTouchListener(this));
			}
		}
	}
	
	private void initImageSwitcher() {
		// The factory is installed only on the first lookup, since ImageSwitcher.setFactory
		// creates the switcher's child views on each call.
		if (imageSwitcher == null) {
			imageSwitcher = (ImageSwitcher) findViewById(
					IdRes.galleryImageSwitcher);
			imageSwitcher.setFactory(new GalleryImageViewFactory(this));
		}
		// Runs on every call and resets the switcher to the placeholder background with no image,
		// ready for a fresh load.
		if (imageSwitcher != null) {
			imageSwitcher.setBackgroundDrawable(placeholder);
			imageSwitcher.setImageDrawable(null);
		}
	}
	
	public void setImageBitmap(Bitmap src) {
		// A null source is ignored and leaves the current image in place.
		if (src != null) {
			// Stored even before the switcher is set up, so getBitmap and isImageEmpty reflect it.
			currentBitmap = src;
			if (imageSwitcher != null) {
				int widthSrc = src.getWidth();
				int heightSrc = src.getHeight();
				// The bitmap is shown unscaled when no target is set or it already matches the
				// target exactly. For example, a 200x150 bitmap with targets 200x150 skips
				// scaling, while a 400x300 bitmap goes through scaleBitmap.
				if ((targetWidth < 0 && targetHeight < 0)
						||
						(widthSrc == targetWidth
						&&
						heightSrc == targetHeight)) {
					imageSwitcher.setBackgroundDrawable(null);
					imageSwitcher.setImageDrawable(new BitmapDrawable(src));
				} else {
					Bitmap bitmapOut = scaleBitmap(src);
					imageSwitcher.setBackgroundDrawable(null);
					imageSwitcher.setImageDrawable(new BitmapDrawable(bitmapOut));
				}
				setLoadingVisibility(View.GONE);
				setDetailVisibility(View.GONE);
				setSwitcherVisibility(View.VISIBLE);
			}
		}
	}
	
	public void clearImage() {
		if (imageSwitcher != null) {
			imageSwitcher.setBackgroundDrawable(placeholder);
			// ImageSwitcher holds two ImageViews, and setImageDrawable fills only the next one
			// before flipping. Both children are therefore cleared, so neither keeps the old
			// drawable.
			View viewTmp = imageSwitcher.getCurrentView();
			if (viewTmp != null) {
				if (viewTmp instanceof ImageView) {
					((ImageView) viewTmp).setImageDrawable(null);
				}
			}
			viewTmp = imageSwitcher.getNextView();
			if (viewTmp != null) {
				if (viewTmp instanceof ImageView) {
					((ImageView) viewTmp).setImageDrawable(null);
				}
			}
			imageSwitcher.setImageDrawable(null);
			currentBitmap = null;
			imageEmpty = true;
		}
	}
	
	public boolean isImageEmpty() {
		// Recomputed on each call, so a flag set by clearImage or setBitmap never outlives a later
		// change of currentBitmap.
		if (currentBitmap == null)
			imageEmpty = true;
		else 
			imageEmpty = false;
		return imageEmpty;
	}
	
	public void setLoadingVisibility(int visibility) {
		if (loadingView != null) {
			loadingView.setVisibility(visibility);
		}
	}
	
	private void setDetailVisibility(int visibility) {
		if (detailLayout != null) {
			detailLayout.setVisibility(visibility);
			// detailVisible changes only once the detail layout has been found; before that it
			// keeps its old value.
			if (visibility == View.VISIBLE)
				detailVisible = true;
			else
				detailVisible = false;
		}
	}
	
	private void setSwitcherVisibility(int visibility) {
		if (imageSwitcher != null) {
			imageSwitcher.setVisibility(visibility);
		}
	}
	
	public void setImageClickListener(android.view.View.OnClickListener listener) {
		// The switcher must first be initialized by loadImage or showSwitcher, because it is used
		// here without a null check.
		imageSwitcher.setOnClickListener(listener);
	}
	
	public void loadImage(String url) {
		// The views are found and the switcher reset before clearImage, which needs imageSwitcher.
		// The load runs last so that a bitmap returned immediately is not wiped.
		currentUrl = url;
		findDetailViews();
		findLoadingView();
		initImageSwitcher();
		setLoadingVisibility(View.GONE);
		setDetailVisibility(View.GONE);
		clearImage();
		loadIntoSwitcher(imageSwitcher, url, CacheDirs.IMAGE_CACHE_PATH);
	}
	
	public void showSwitcher() {
		// show the image switcher only
		findDetailViews();
		findLoadingView();
		initImageSwitcher();
		setLoadingVisibility(View.GONE);
		setDetailVisibility(View.GONE);
		setSwitcherVisibility(View.VISIBLE);
	}
	
	public void loadIntoSwitcher(ImageSwitcher switcher,
			String imageUrl,
			String storePath) {
		// Fetched again because release may have cleared it.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		setSwitcherVisibility(View.VISIBLE);
		// With loading disabled, only the switcher is made visible and it keeps the placeholder.
		if (AppsThemeDetailActivity.imageLoadEnabled) {
			// The cache id is the URL's hash code as a decimal string, so imageUrl must be
			// non-null here. The URL is also stored as the switcher's tag.
			String id = String.valueOf(imageUrl.hashCode());
			switcher.setTag(imageUrl);
			currentBitmap = imageLoader.loadImage(storePath, id,
					imageUrl, true, false, null,
					new GalleryImageCallback(this, switcher));
			// A non-null return is a bitmap available right away and is shown at once. The
			// GalleryImageCallback built above is handed this view and the switcher.
			if (currentBitmap != null) {
				applyBitmap();
			}
		}
	}
	
	private void applyBitmap() {
		// Shows the bitmap in the imageSwitcher field rather than the switcher passed to
		// loadIntoSwitcher; the size test mirrors setImageBitmap.
		if (currentBitmap != null && imageSwitcher != null) {
			int widthSrc = currentBitmap.getWidth();
			int heightSrc = currentBitmap.getHeight();
			if ((targetWidth < 0 && targetHeight < 0)
					||
					(widthSrc == targetWidth
					&&
					heightSrc == targetHeight)) {
				imageSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
				imageSwitcher.setBackgroundDrawable(null);
			} else {
				Bitmap bitmapOut = scaleBitmap(currentBitmap);
				imageSwitcher.setImageDrawable(new BitmapDrawable(bitmapOut));
				imageSwitcher.setBackgroundDrawable(null);
			}
			setLoadingVisibility(View.GONE);
			setDetailVisibility(View.GONE);
			setSwitcherVisibility(View.VISIBLE);
		}
	}
	
	private Bitmap scaleBitmap(Bitmap src) {
		Bitmap scalebitmap = src;
		// Returns src itself unless both target sizes are positive.
		if (scalebitmap != null
				&&
				(targetWidth > 0 && targetHeight > 0)) {
			scalebitmap = GoStoreUtils.scaleBitmap(getContext(),
					src, targetWidth, targetHeight);
		}
		return scalebitmap;
	}
	
	public Bitmap getBitmap() {
		return currentBitmap;
	}
	
	public void setUrl(String url) {
		currentUrl = url;
	}
	
	/**
	 * Stores the bitmap without displaying it; setImageBitmap both stores and displays.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null)
			imageEmpty = true;
		else
			imageEmpty = false;
		currentBitmap = bitmap;
	}
	
	public void releaseSwitcher() {
		if (currentBitmap != null) {
			currentBitmap = null;
		}
		if (imageSwitcher != null) {
			// Animation, image, background and click listener are detached before the reference is
			// dropped.
			imageSwitcher.setAnimation(null);
			imageSwitcher.setImageDrawable(null);
			imageSwitcher.setBackgroundDrawable(null);
			imageSwitcher.setOnClickListener(null);
			imageSwitcher = null;
		}
	}
	
	public void release() {
		// The switcher goes first, then the touch, detail and loading views, each losing its
		// background and listeners. Last, pending loads are cancelled and the loader is released,
		// so loadImage must run again before the view is reused.
		releaseSwitcher();
		this.setBackgroundDrawable(null);
		if (touchLayout != null) {
			touchLayout.setBackgroundDrawable(null);
			touchLayout.setOnTouchListener(null);
			touchLayout = null;
		}
		if (detailLayout != null) {
			detailLayout.setBackgroundDrawable(null);
			detailLayout = null;
		}
		if (loadingView != null) {
			loadingView.setBackgroundDrawable(null);
			loadingView = null;
		}
		if (imageLoader != null) {
			imageLoader.cancelPending();
			imageLoader.release();
			imageLoader = null;
		}
	}
}
