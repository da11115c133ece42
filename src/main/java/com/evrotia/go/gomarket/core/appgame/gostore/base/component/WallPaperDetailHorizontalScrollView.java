/*
 * Shows a row of wallpaper thumbnails that scrolls one page at a time. setItemWidth and
 * setItemHeight size the items and work out how many fit on a screen. setData then builds one
 * bordered ImageView per URL inside the thumb_container child and records each position's page.
 * Touch handling drags the content and, on release, either flings one page by velocity or snaps by
 * drag distance through scrollToPage, which animates a Scroller that computeScroll drains. Each
 * page change loads images on the current page and its neighbours, and selectItem moves the
 * highlight and jumps to the selected item's page.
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
import android.view.ViewConfiguration;
import android.view.View;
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

/**
 * 壁纸详情的缩略图横向滚动栏，按页吸附滚动
 */
public class WallPaperDetailHorizontalScrollView extends HorizontalScrollView {
	
    /**
     * Container that populate looks up on first use; selectItem and scrollToPage index its
     * children by list position.
     */
    private LinearLayout mInflater = null;
    /**
     * Chooses which thumbnails populate loads right away.
     */
    int mSelectedPosition = 0;
    OnTabSelectedListener mListener = null;
    /**
     * Stays -1 until the first selectItem, which then scrolls to its page with no animation.
     */
    private int mLastSelected = -1;
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    /**
     * Items per page: screen width divided by mPageWidth. It stays zero until setItemWidth runs.
     */
    private int mMaxItems = 0;
    /**
     * Despite its name, this is the width one item takes up, with its border and both margins.
     */
    private int mPageWidth = 0;
    private int mPageCount = 0;
    /**
     * Stays -1 until the first scrollToPage, which takes the requested page as it is.
     */
    private int mCurrentPage = -1;
    private ImageLoader mImgLoader;
	private Drawable mImgPlaceHolder;
	/**
	 * Reflection of the placeholder bitmap, shown for every thumbnail whose image is not loaded.
	 */
	private Bitmap mReflection;
	private Scroller mScroller = null;
	private Context mContext = null;
	/**
	 * Makes the next scrollToPage jump with zero duration; it is cleared once used.
	 */
	private boolean mInstantScroll = false;
	/**
	 * URL list and its size kept from setData so scrollToPage can reload images by position.
	 */
	private ArrayList mUrlList = null;
	private int mCount = 0;
    
    public WallPaperDetailHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public WallPaperDetailHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WallPaperDetailHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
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
    	// 图片异步加载
		mImgLoader = ImageLoader.getInstance();
		//占位图
		mImgPlaceHolder = getResources().getDrawable(DrawableIds2.thumb_placeholder);
        // The placeholder resource must be a BitmapDrawable, or this cast throws
        // ClassCastException.
        Bitmap bitmaps = ((BitmapDrawable)mImgPlaceHolder).getBitmap();
		mReflection = AnimationHelper.getInstance().createReflection(getContext(), bitmaps);
        mScroller = new Scroller(mContext);
        // Distance in pixels a move must pass before onInterceptTouchEvent treats it as a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    /**
     * 设置单项的宽度，并据此计算每页可显示的项数
     */
    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
        // 2 是边框差
        mPageWidth = itemWidth + GoStoreUtils.dipToPx(getContext(), 2) + GoStoreUtils.dipToPx(getContext(), 7) * 2;
        // Example at density 1: itemWidth 100 gives mPageWidth 100+2+14 = 116, so a 480 px screen
        // fits 480/116 = 4 items; integer division drops the spare 16 px.
        mMaxItems = DisplayUtils.screenWidth / mPageWidth;
    }

    /**
     * 设置单项的高度
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }
    
    /**
     * 设置图片地址列表、选中项和监听器，并生成各项view
     */
    public void setData(ArrayList list, int selectedPosition, OnTabSelectedListener listener) {
    	// Call setItemWidth first, because populate divides by mMaxItems and a zero value throws
    	// ArithmeticException.
    	mSelectedPosition = selectedPosition;
    	mListener = listener;
    	mUrlList = list;
    	mCount = list.size();
    	populate(list);
    }
    
	private void populate(ArrayList list) {
		// The container is looked up only on the first call, because the child views exist only
		// after inflation.
		if (mInflater == null) {
			mInflater = (LinearLayout) findViewById(IdRes.thumb_container);
			mInflater.setOrientation(LinearLayout.HORIZONTAL);
	        mInflater.setGravity(Gravity.CENTER);
		} 
		if (list == null) {
			return;
		}
		int listLen = list.size();
		mItemViews = new ArrayList(listLen);
		// Page count rounds up: 10 items with mMaxItems 4 give 10/4 = 2, plus 1 for the remainder,
		// so 3 pages.
		mPageCount = listLen / mMaxItems;
		if (listLen % mMaxItems != 0) {
			mPageCount += 1;
		}
		int currentPage = 0;
		//存储view对应页数
		mPositionToPage = new HashMap(listLen);
		int itemIndex = 0;
		int itemCountInPage = 0;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String url = (String) iterator.next();
			// Starts a new page after every mMaxItems items. With 4 per page, positions 0-3 map to
			// page 0, 4-7 to page 1 and 8-9 to page 2.
			if (itemCountInPage >= mMaxItems) {
				currentPage += 1;
				itemCountInPage = 0;
			}
			mPositionToPage.put(itemIndex, currentPage);
			// itemIndex is now one past this item, so below itemIndex - 1 is this item's position.
			itemIndex++;
			itemCountInPage++;
			// 实际图片
			ImageView iconImgView = new ImageView(getContext());
			// layout
			LinearLayout item = new LinearLayout(getContext());
			//外框比图片宽高各大 2dp 作为边框
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth + GoStoreUtils.dipToPx(getContext(), 2), 
					mItemHeight + GoStoreUtils.dipToPx(getContext(), 2));
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(mItemWidth, 
					mItemHeight);
			//左右各留 7dp 间距
			int length = GoStoreUtils.dipToPx(getContext(), 7);
			params.setMargins(length, 0, length, 0);
			item.setLayoutParams(params);
			item.setGravity(Gravity.CENTER);
			
  		    // The image cache key is the decimal string of the URL's hashCode.
  		    String imageUrlMD5 = String.valueOf(url.hashCode());
  		    iconImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		// If the selection is within the first mMaxItems+1 positions, that many leading items
    		// load (mMaxItems 4 loads positions 0-4). Otherwise items within mMaxItems of the
    		// selection load, so selected 10 loads 6-14. All others show the reflection until
    		// scrollToPage reaches them.
    		if (mSelectedPosition < (mMaxItems + 1)) {
    			if (itemIndex <= mMaxItems + 1) {
    				Bitmap bitmaps = mImgLoader.loadImage(itemIndex - 1, CacheDirs.imageDir, imageUrlMD5,
            					  	url, true, false, AnimationHelper.getInstance()
        							.defaultProvider, new ScrollThumbLoadListener(this, iconImgView));
    				// A null result means the bitmap is not at hand yet, so the reflection is
    				// shown. The listener is handed the ImageView.
    				if (bitmaps != null) {
    					iconImgView.setImageBitmap(bitmaps);
    				} else {
    					iconImgView.setImageBitmap(mReflection);
    				}
    			} else {
					iconImgView.setImageBitmap(mReflection);
    			}
    		} else {
    			if (itemIndex - 1 <= mSelectedPosition + mMaxItems
    					&& itemIndex - 1 >= mSelectedPosition - mMaxItems) {
    				//预加载
    				Bitmap bitmaps = mImgLoader.loadImage(CacheDirs.imageDir, imageUrlMD5,
        					url, true, false, AnimationHelper.getInstance()
    							.defaultProvider, new ScrollBannerLoadListener(this, iconImgView));
    				if (bitmaps != null) {
    					iconImgView.setImageBitmap(bitmaps);
    				} else {
    					iconImgView.setImageBitmap(mReflection);
    				}
    			} else {
					iconImgView.setImageBitmap(mReflection);
    			}
    		}
			
			item.setBackgroundResource(DrawableIds2.thumb_bg);
			// Each click listener gets the whole list and this item's URL.
			item.setOnClickListener(new WallpaperTagClickListener(this, list, url));
			mItemViews.add(item);
			item.addView(iconImgView, imgParams);
			mInflater.addView(item);
		}
	}
    
    //各项位置对应的页号
    private HashMap mPositionToPage;
    //所有缩略图项的view
    private ArrayList mItemViews = null;

    @Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current offset and posts a redraw, which keeps the
		// animation going until it finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

    private int mTouchState = 0;
    private int mTouchSlop = 0;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int action = ev.getAction();
		// mTouchState is 0 at rest and 1 while dragging. Once dragging, every move is intercepted
		// without checking again.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != 0) {
			intercept = true;
		} else {
			float currentXPosition = ev.getX();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					mLastTouchX = mDownTouchX = currentXPosition;
					// A down press while a scroll animation runs is intercepted at once, so
					// onTouchEvent can stop the animation.
					mTouchState = mScroller.isFinished() ? 0 : 1;
					break;
				case MotionEvent.ACTION_MOVE:
					// mLastTouchX changes here only on down, so this is the distance from the
					// press point.
					int xDiff = (int) Math.abs(mLastTouchX - currentXPosition);
					if (xDiff > mTouchSlop) {
						mTouchState = 1;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mTouchState = 0;
					break;
			}
			if (mTouchState == 0) {
				intercept = false;
			} else {
				intercept = true;
			}
		}
		return intercept;
	}
    
	private float mLastTouchX = 0;
	private float mDownTouchX = 0;
	private VelocityTracker mVelocityTracker = null;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily and recycled on up or cancel, so each gesture starts
		// fresh.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		// The base class still gets the event. An IllegalArgumentException from it is printed and
		// ignored so this class's own paging still runs.
		try {
			super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		float currentXPosition = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(mScroller != null && !mScroller.isFinished()){
					mScroller.abortAnimation();
				}
				mLastTouchX = mDownTouchX = currentXPosition;
				break;
			case MotionEvent.ACTION_MOVE:
				float delatX = mLastTouchX - currentXPosition;
				// Drags scroll by hand by the finger's movement. A finger moving left gives a
				// positive delta and moves the content forward.
				scrollBy((int) delatX, 0);
				mLastTouchX = currentXPosition;
				break;
			case MotionEvent.ACTION_UP:
				// Velocity in pixels per second. A positive value means the finger moves right,
				// which goes back a page.
				mVelocityTracker.computeCurrentVelocity(1000);
				int speed = (int) mVelocityTracker.getXVelocity();
				//快速右滑，往前一页
				if (speed > 400 && mCurrentPage > 0) {
					scrollToPage(mCurrentPage - 1, false);
				} else if (speed < -400 && mCurrentPage < mPageCount - 1){//快速左滑，往后一页
					scrollToPage(mCurrentPage + 1, false);
				} else {
					// A slow release snaps by the total drag measured from the press point.
					snapByDelta((int) (currentXPosition - mDownTouchX));
					mDownTouchX = currentXPosition;
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				snapByDelta((int) (currentXPosition - mDownTouchX));
				mDownTouchX = currentXPosition;
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = 0;
				break;
		}
		return true;
	}
	
	/**
	 * Example with 4 items of 116 px: a page spans 464 px and its 80% is 371.2. Dragging left to
	 * scrollX 100 gives (100+371.2)/464 = 1.01, so page 1; scrollX 80 gives 0.97, so it stays on
	 * page 0. The int cast truncates toward zero. A zero delta does nothing, leaving the view
	 * where the drag ended.
	 */
	private void snapByDelta(int deltaX) {
		if (deltaX < 0) {
			//手指左移，吸附到后面的页
			scrollToPage((int) ((getScrollX() + (mMaxItems * mPageWidth * 0.80)) / (mMaxItems * mPageWidth)), false);
		} else if (deltaX > 0) {
			//手指右移，吸附到前面的页
			scrollToPage((int) ((getScrollX() - (mMaxItems * mPageWidth * 0.80)) / (mMaxItems * mPageWidth)), false);
		}
	}
	
    /**
     * Without snap, the page moves at most one step from mCurrentPage toward the target, however
     * far away it is. With snap it jumps straight there with zero duration.
     */
    private void scrollToPage(int page, boolean snap) {
    	if (mCurrentPage < 0) {
    		mCurrentPage = page;
		} else {
	    	if (snap) {
				mCurrentPage = page;
				mInstantScroll = true;
			} else if (page > mCurrentPage) {
				mCurrentPage += 1;
			} else if (page < mCurrentPage) {
				mCurrentPage -= 1;
			}
		}
		if (mCurrentPage > mPageCount) {
			mCurrentPage = mPageCount;
		} else if (mCurrentPage < 0) {
			mCurrentPage = 0;
		}
		int startXPosition = getScrollX();
		// Destination offset: page 2 with 4 items of 116 px gives 2*4*116 = 928.
		int destXPosition = mCurrentPage * mMaxItems * mPageWidth;
		int deltaX = destXPosition - startXPosition;
		if (mInstantScroll) {
			mScroller.startScroll(startXPosition, 0, deltaX, 0, 0);
			mInstantScroll = false;
		} else {
			// Animation lasts 4 ms per pixel, so one 464 px page takes 1856 ms.
			mScroller.startScroll(startXPosition, 0, deltaX, 0, Math.abs(deltaX) * 4);
		}
        invalidate(); //重绘
        // Loads images for items on pages mCurrentPage-1 to mCurrentPage+1 and sets all other
        // items back to the reflection.
        for (int i = 0; i < mCount; i++) {
        	if (mPositionToPage != null) {
        		ImageView iconImgView = (ImageView) ((LinearLayout) mInflater.getChildAt(i)).getChildAt(0);
        		String tabInfo = (String) mUrlList.get(i);
				if (((Integer) mPositionToPage.get(i)) <= mCurrentPage + 1
						&& (Integer) mPositionToPage.get(i) >= mCurrentPage - 1) {
					
					String imageUrlMD5 = String.valueOf(tabInfo.hashCode());
					Bitmap bitmaps = mImgLoader.loadImage(i, CacheDirs.imageDir, imageUrlMD5,
            					  	tabInfo, true, false, AnimationHelper.getInstance()
        							.defaultProvider, new ScrollPreviewLoadListener(this, iconImgView));
					if (bitmaps != null) {
						iconImgView.setImageBitmap(bitmaps);
					} else {
						iconImgView.setImageBitmap(mReflection);
					}
				} else {
					try {
						iconImgView.setImageBitmap(mReflection);
        			} catch (OutOfMemoryError e) {
						System.gc();
					}
				}
        	}
        }
    }
	
	/**
	 * 选中某项/设定选中项
	 */
    public void selectItem(int currentIndex) {
		// Indexes outside the container's children are ignored.
		if (currentIndex >= 0 && currentIndex < mInflater.getChildCount()) {
        	//记录当前选中项
        	mSelectedPosition = currentIndex;
        	if (mPositionToPage != null) {
        		//当前view表示的对应页内容
				int page = (Integer) mPositionToPage.get(currentIndex);
				// After the first selection, a change of page jumps there with no animation.
				if (page != mCurrentPage && (mLastSelected != -1)) {
					scrollToPage(page, true);
				}
        		View currentItem = mInflater.getChildAt(currentIndex);
				if (currentItem instanceof LinearLayout) {
					((LinearLayout) currentItem).setBackgroundResource(DrawableIds2.thumb_bg_selected);
				}
				// On the first call there is no earlier highlight to clear. It records the index
				// and jumps to the page at once.
				if (mLastSelected == -1) {
					mLastSelected = currentIndex;
					mInstantScroll = true;
					scrollToPage(page, true);
				} else {
					// Puts the normal background back on the previously selected item.
					View lastItem = mInflater.getChildAt(mLastSelected);
					if (lastItem instanceof LinearLayout) {
						((LinearLayout) lastItem).setBackgroundResource(DrawableIds2.thumb_bg);
					}
					mLastSelected = currentIndex;
				}
			}
		}
    }
}
