/*
 * Shows a horizontal strip of thumbnails, one per URL, grouped into pages of as many items as fit
 * the screen width, and scrolls page by page with a Scroller. setItemWidth and setItemHeight must
 * run before setData. setData builds one LinearLayout holder per URL inside the thumbnailContainer
 * child, records each position's page and loads only thumbnails near the selected position; the
 * rest get a reflected placeholder. Touches are intercepted once a horizontal drag passes the
 * touch slop. On release, a fast fling or the drag direction picks the page handed to
 * scrollToPage. Each scrollToPage animates toward that page, reloads thumbnails within one page of
 * it and resets the others to the placeholder.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GoStoreDetailHorizontalScrollView extends HorizontalScrollView {
	private ImageLoader imageLoader;
	private Drawable placeholder;
	private Bitmap placeholderBitmap;
	
	private LinearLayout contentLayout = null;
	// keep the position and page info for scrolling and loading images on demand
	private HashMap positionToPage;
	int currentPosition = 0;
	OnTabSelectedListener callback = null;
	/**
	 * Stays -1 until selectItem first runs; that first selection scrolls without animation.
	 */
	private int selectedIndex = -1; 

	// size related
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int itemsPerPage = 0;
	/**
	 * Width of one item slot, not of a page: the holder width plus its side margins.
	 */
	private int pageWidth = 0;
	private int pageCount = 0;
	/**
	 * Stays -1 until the first scrollToPage, which then takes its target page directly.
	 */
	private int currentPage = -1;

	private Scroller scroller = null;
	private Context context = null;
	private boolean instantScroll = false;
	private ArrayList urls = null;
	private int itemCount = 0;
	private ArrayList itemLayouts = null;

	// the following is for horizontal scroll view by touch events
	private int touchState = 0;
	private int touchSlop = 0;
	private float touchDownX = 0;
	private float lastX = 0;
	private VelocityTracker velocityTracker = null;

	public GoStoreDetailHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GoStoreDetailHorizontalScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init();
	}

	public GoStoreDetailHorizontalScrollView(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		// load the placeholder, calculate the reflection
		placeholder = this.getResources().getDrawable(
				DrawableIds2.thumbnailDefault);
		// The placeholder resource must be a BitmapDrawable for this cast. Its bitmap goes through
		// AnimationHelper.createReflection, and the result is what thumbnails that are not loaded
		// show.
		Bitmap placeholderION = ((BitmapDrawable) placeholder).getBitmap();
		placeholderBitmap = AnimationHelper.getInstance()
				.createReflection(getContext(), placeholderION);

		scroller = new Scroller(context);
		// Pixels a finger must travel from the down point before onInterceptTouchEvent takes over
		// the gesture.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setItemWidth(int width) {
		itemWidth = width;
		// The slot is the holder (2 dp wider than the item) plus 7 dp of margin on each side,
		// matching the params built in populateItems. For example, itemWidth 100 px at density 1
		// gives 100 + 2 + 14 = 116, and a 480 px screen fits 480 / 116 = 4 items.
		pageWidth = itemWidth + GoStoreUtils.dipToPx(getContext(), 2)
				+ GoStoreUtils.dipToPx(getContext(), 7) * 2;
		// Must come out above zero, because populateItems divides by it; a slot wider than the
		// screen makes setData throw ArithmeticException.
		itemsPerPage = DisplayUtils.screenWidth / pageWidth;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
	}

	public void setData(ArrayList urls, int index, OnTabSelectedListener cb) {
		currentPosition = index;
		callback = cb;
		this.urls = urls;
		// urls must be non-null, since its size is read before populateItems runs.
		itemCount = urls.size();
		populateItems(urls);
	}

	private void populateItems(ArrayList urls) {
		// The container is looked up and configured only on the first call.
		if (contentLayout == null) {
			contentLayout = (LinearLayout) findViewById(IdRes.thumbnailContainer);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.setGravity(Gravity.CENTER);
		}
		if (urls != null) {
			int size = urls.size();
			itemLayouts = new ArrayList(size);
			// Ceiling division: 10 URLs at 4 per page give 10 / 4 = 2, plus one for the remainder,
			// so 3 pages.
			pageCount = size / itemsPerPage;
			if (size % itemsPerPage != 0) {
				pageCount++;
			}

			// calculate the page mapping and preview
			int page = 0;
			int index = 0;
			int indexPos = 0;
			positionToPage = new HashMap(size);
			Iterator iter = urls.iterator();
			// create the layouts and content in the layouts
			while (iter.hasNext()) {
				String url = (String) iter.next();
				// Positions fill pages in order: at 4 per page, positions 0-3 map to page 0, 4-7
				// to page 1 and 8-9 to page 2.
				if (indexPos >= itemsPerPage) {
					// switch another page
					page++;
					indexPos = 0;
				}
				positionToPage.put(index, page);
				// index is incremented before the loads below, so there index - 1 is the position
				// of the current URL.
				index++;
				indexPos++;
				ImageView imageView = new ImageView(getContext());
				LinearLayout layout = new LinearLayout(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						itemWidth + GoStoreUtils.dipToPx(getContext(), 2),
						itemHeight + GoStoreUtils.dipToPx(getContext(), 2));
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						itemWidth, itemHeight);
				// The same 7 dp per side that setItemWidth counts in the slot width.
				int padding = GoStoreUtils.dipToPx(getContext(), 7);
				layoutParams.setMargins(padding, 0, padding, 0);
				layout.setLayoutParams(layoutParams);
				layout.setGravity(Gravity.CENTER);

				// if not loaded before, load thumbnails into holders
				String id = String.valueOf(url.hashCode());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// When the selection lies within the first itemsPerPage + 1 positions, positions 0
				// through itemsPerPage are loaded; at 4 per page that is positions 0-4.
				if (currentPosition < itemsPerPage + 1) {
					// for the first page, boot up of this
					// need to load the first and second page
					if (index <= itemsPerPage + 1) {
						Bitmap bitmap = imageLoader.loadImage(index - 1,
								CacheDirs.IMAGE_CACHE_PATH,
								id, url, true, false,
								AnimationHelper.getInstance().defaultProvider,
								new HorizontalScrollImageCallback(this,
										imageView));
						// A non-null return is shown at once; otherwise the reflected placeholder
						// is shown, and the callback has been handed this image view.
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						else
							imageView.setImageBitmap(placeholderBitmap);
					} else {
						// load placeholder if there is no need to load
						imageView.setImageBitmap(placeholderBitmap);
					}
				} else {
					// for other page, need to judge if thumbnails are needed
					// load thumbnails for current page and one before and one
					// after
					if (index - 1 <= currentPosition + itemsPerPage
							&& index - 1 >= currentPosition - itemsPerPage) {
						// Positions within itemsPerPage of the selection are loaded: at 4 per page
						// with selection 6, that is positions 2 through 10.
						Bitmap bitmap = imageLoader.loadImage(
								CacheDirs.IMAGE_CACHE_PATH,
								id, url, true, false,
								AnimationHelper.getInstance().defaultProvider,
								new HorizontalScrollThumbCallback(this,
										imageView));
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else
							imageView.setImageBitmap(placeholderBitmap);
					} else {
						// load placeholder if there is no need to
						imageView.setImageBitmap(placeholderBitmap);
					}
				}
				layout.setBackgroundResource(DrawableIds2.thumbnailBackground);
				// The click listener receives the whole URL list and this holder's URL.
				layout.setOnClickListener(new ScrollItemClickListener(this,
						urls, url));
				itemLayouts.add(layout);
				// Recorded in itemLayouts so that release can clear the holder's image and
				// listener.
				layout.addView(imageView, imageParams);
				contentLayout.addView(layout);
			}
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller is animating, each call moves the view to the next offset and
		// requests another frame, which drives the page animation started by scrollToPage.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true hands the rest of the gesture to onTouchEvent, and a move during an
		// ongoing drag is claimed at once.
		final int action = ev.getAction();
		// can be dragged?
		if (action == MotionEvent.ACTION_MOVE && touchState != 0)
			return true;
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// record the start x and motion x
			touchDownX = x;
			lastX = x;
			// keep intercepting while still scrolling
			touchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the down point, so the slop is cumulative.
			int xDiff = (int) Math.abs(touchDownX - x);
			if (xDiff > touchSlop)
				touchState = 1;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		}
		// Intercepts during a drag, or already on the down event when a page animation was still
		// running.
		return touchState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// dragging, calculate and proceed
		if (velocityTracker == null) {
			// One tracker covers one gesture; it is recycled and cleared on up or cancel.
			velocityTracker = velocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		try {
			// The base HorizontalScrollView handles the event first; an IllegalArgumentException
			// it throws is printed, and handling continues.
			super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		final float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// stop the current animation if running
			if (scroller != null && !scroller.isFinished()) {
				scroller.abortAnimation();
			}
			touchDownX = x;
			lastX = touchDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			// get the position and scroll
			int deltaX = (int) (touchDownX - x);
			scrollBy(deltaX, 0);
			// record the last motion x
			touchDownX = x;
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is in pixels per second. Beyond 400 a flick moves one page, and a positive
			// value (finger moving right) goes back a page. Otherwise the total drag since the
			// down event decides, through settleScroll.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > 400 && currentPage > 0) {
				scrollToPage(currentPage - 1, false);
			} else if (velocityX < -400 && currentPage < pageCount - 1) {
				scrollToPage(currentPage + 1, false);
			} else {
				// settle on a page by the drag direction
				settleScroll((int) (x - lastX));
				lastX = x;
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			settleScroll((int) (x - lastX));
			lastX = x;
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;
		}
		return true;
	}

	private void settleScroll(int DeltaX) {
		int targetPage = 0;
		// A left drag (negative DeltaX) rounds forward once the offset is 20% into the next page.
		// With 4 items of 116 px (464 px per page), scrollX 100 gives (100 + 371.2) / 464 = 1.01,
		// so page 1, while scrollX 80 gives 0.97, so page 0. A right drag subtracts the same 80%
		// instead, and a DeltaX of 0 leaves the position unchanged.
		if (DeltaX < 0) {
			targetPage = (int) ((getScrollX() + itemsPerPage
					* pageWidth * 0.8)
					/ (itemsPerPage * pageWidth));
			scrollToPage(targetPage, false);
		} else if (DeltaX > 0) {
			targetPage = (int) ((getScrollX() - itemsPerPage
					* pageWidth * 0.8)
					/ (itemsPerPage * pageWidth));
			scrollToPage(targetPage, false);
		}
	}

	private void scrollToPage(int page, boolean immediately) {
		// On the very first call currentPage takes the target directly. After that, a
		// non-immediate call moves only one page toward the target, however far away it is.
		if (currentPage < 0) {
			currentPage = page;
		} else {
			if (immediately) {
				// if scroll immediately, scroll to the target page
				currentPage = page;
				instantScroll = true;
			} else {
				// through a nice procedure
				if (page > currentPage)
					currentPage++;
				else if (page < currentPage)
					currentPage--;
			}
		}
		// Clamped to the range 0 to pageCount.
		if (currentPage > pageCount)
			currentPage = pageCount;
		else if (currentPage < 0)
			currentPage = 0;
		// calculate the total distance
		int distance = currentPage * itemsPerPage * pageWidth - getScrollX();
		if (instantScroll) {
			scroller.startScroll(getScrollX(), 0, distance, 0, 0);
			instantScroll = false;
		} else {
			scroller.startScroll(getScrollX(), 0, distance, 0,
					Math.abs(distance) * 4);
		}
		invalidate();
		// now check if there are any thumbnails to load/reload
		for (int i = 0; i < itemCount; i++) {
			if (positionToPage != null) {
				// Child i of the container is taken to be the holder built for URL i.
				ImageView holder = (ImageView) ((LinearLayout) contentLayout
						.getChildAt(i)).getChildAt(0);
				String url = (String) urls.get(i);
				// find if here is in current page or within one page away
				if (((Integer) positionToPage.get(i)).intValue() <= currentPage + 1
						&& ((Integer) positionToPage.get(i)).intValue() >= currentPage - 1) {
					// reload
					String id = String.valueOf(url.hashCode());
					Bitmap bitmap = imageLoader.loadImage(i,
							CacheDirs.IMAGE_CACHE_PATH, id,
							url, true, false,
							AnimationHelper.getInstance().defaultProvider,
							new HorizontalScrollPreviewCallback(this, holder));
					if (bitmap != null) {
						holder.setImageBitmap(bitmap);
					}
					else
						holder.setImageBitmap(placeholderBitmap);
				} else {
					// unload and replace with placeholder bitmap
					try {
						holder.setImageBitmap(placeholderBitmap);
					} catch (OutOfMemoryError err) {
						System.gc();
					}
				}
			}
		}
	}

	public void selectItem(int index) {
		// Indexes outside the container's children are ignored.
		if (index >= 0 && index < contentLayout.getChildCount()) {
			currentPosition = index;
			if (positionToPage != null) {
				int page = ((Integer) positionToPage.get(index)).intValue();
				// A later selection on another page jumps there without animation.
				if (page != currentPage && selectedIndex != -1) {
					// not the same page, scroll to the page
					scrollToPage(page, true);
				}
				// change status of the current
				View view = contentLayout.getChildAt(index);
				if (view instanceof LinearLayout) {
					((LinearLayout) view).setBackgroundResource(DrawableIds2.thumbnailSelectedBackground);
				}
				// On the first selection, the index is remembered and the view jumps instantly to
				// its page, which also sets currentPage for the first time.
				if (selectedIndex == -1) {
					selectedIndex = index;
					instantScroll = true;
					scrollToPage(page, true);
				} else {
					// change the last selected
					view = contentLayout.getChildAt(selectedIndex);
					if (view instanceof LinearLayout) {
						((LinearLayout) view)
								.setBackgroundResource(DrawableIds2.thumbnailBackground);
					}
					selectedIndex = index;
				}
			}
		}
	}

	public void release() {
		Iterator iterator = null;
		if (itemLayouts != null) {
			// Each holder loses its image and click listener before the page map, the container
			// and the callback are dropped and the loader is released.
			iterator = itemLayouts.iterator();
			while (iterator.hasNext()) {
				LinearLayout layoutV = (LinearLayout) iterator.next();
				View viewV = layoutV.getChildAt(0);
				if (viewV != null) {
					if (viewV instanceof ImageView) {
						((ImageView) viewV).setImageBitmap(null);
					}
				}
				layoutV.setOnClickListener(null);
				layoutV.removeAllViews();
			}
			itemLayouts.clear();
			itemLayouts = null;
		}
		if (positionToPage != null) {
			positionToPage.clear();
			positionToPage = null;
		}
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout.setBackgroundDrawable(null);
			contentLayout = null;
		}
		if (callback != null) {
			callback = null;
		}
		if (imageLoader != null) {
			imageLoader.release();
			imageLoader = null;
		}
	}
}
