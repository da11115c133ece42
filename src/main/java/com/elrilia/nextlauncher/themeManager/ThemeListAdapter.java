/*
 * Lays out themes in rows of fixed width for a list view, and appends a store bar as an extra last
 * row when the rows overflow or cover the screen. setThemes drops themes without a package name,
 * groups the rest into arrays of itemCount themes, and sets layout flags from the first theme's
 * type; getCount, getView and isGoStoreItem then read those rows. Image results arrive through
 * onDataChanged, which caches bitmaps and posts to an AdapterMessageHandler so the list refresh
 * runs on that handler's thread.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrilia.data.DataListener;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThemeListAdapter extends BaseAdapter implements DataListener
{

	Context context;
	private boolean overscreen;
	private LayoutInflater inflater;
	private int itemCount;
	private SpaceCalculator spaceCalculator;
	private RelativeLayout goStoreBar;
	private int layoutType;
	private BroadcastReceiver receiver;
	private boolean special;
	/**
	 * Type of the current theme set, taken from the first theme. It defaults to 2, and
	 * GoStoreClickListener reads it to pick the store package.
	 */
	int themeType;
	private View.OnClickListener itemClickListener;
	/**
	 * Each element is a Theme array holding one row. It is null until setThemes runs and becomes
	 * null again after clearThemes.
	 */
	private ArrayList rows;
	private Handler handler;
	private boolean scaled;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Bitmaps received through onDataChanged, keyed by the string key passed with them.
	 */
	private HashMap bitmapCache;
	private HashMap drawableMap;
	
	public ThemeListAdapter(Context context1)
	{
		context = null;
		inflater = null;
		itemCount = 0;
		goStoreBar = null;
		receiver = null;
		special = false;
		themeType = 2;
		handler = new AdapterMessageHandler(this);
		context = context1;
		inflater = LayoutInflater.from(context);
		spaceCalculator = SpaceCalculator.getInstance(context);
		drawableMap = new HashMap();
		bitmapCache = new HashMap();
		initSizes();
		initGoStoreBar();
	}
	
	private void initGoStoreBar()
	{
		goStoreBar = (RelativeLayout)inflater.inflate(R.layout.theme_gostore, null);
		// The bar spans the full width (-1); its height is then replaced by SpaceCalculator's bar
		// height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
		params.height = spaceCalculator.getGoStoreBarHeight();
		goStoreBar.setLayoutParams(params);
		goStoreBar.setOnClickListener(new GoStoreClickListener(this));
	}

	private void initSizes()
	{
		int picwidth = context.getResources().getDimensionPixelSize(R.dimen.mytheme_pic_width);
		int picheight = context.getResources().getDimensionPixelSize(R.dimen.mytheme_pic_height);
		int maxw = 480;
		// The reference dimension is the width when SpaceCalculator.isPortrait is set and the height
		// otherwise.
		if (SpaceCalculator.isPortrait)
			maxw = context.getResources().getDisplayMetrics().widthPixels;
		else
			maxw = context.getResources().getDisplayMetrics().heightPixels;
		float dense = DensityUtil.density;
		// Scaling applies only at density 1.5 with a reference size other than 480. For example, a
		// 540 px reference gives a factor of 1.125, so a 100 px wide preview becomes 112 px.
		// Otherwise itemWidth and itemHeight stay 0 and createItemView keeps the layout's sizes.
		if (dense == 1.5F)
		{
			if (maxw != 480)
				scaled = true;
		}
		if (scaled)
		{
			float scalefactor = (float)maxw / 480F;
			itemWidth = (int)((float)picwidth * scalefactor);
			itemHeight = (int)((float)picheight * scalefactor);
		}
	}

	public void setItemClickListener(android.view.View.OnClickListener onclicklistener)
	{
		itemClickListener = onclicklistener;
	}

	@SuppressWarnings("unchecked")
	public boolean setThemes(ArrayList themes)
	{
		if (themes == null)
			return false;
		// Removing through the iterator edits the caller's list in place.
		for (Iterator it = themes.iterator(); it.hasNext();)
		{
			Theme next = (Theme)it.next();
			if (next.getPackageName() == null)
				it.remove();
		}

		clearThemes();
		rows = new ArrayList();
		itemCount = SpaceCalculator.getThemeListItemCount();
		// For an empty list, themeType keeps its previous value.
		if (themes.size() > 0)
			themeType = ((Theme)themes.get(0)).getThemeType();
		if (themeType != 2 && themeType != 4)
			layoutType = 1;
		else
			layoutType = 0;
		if (themeType == 2)
			special = true;
		else
			special = false;
		ArrayList array = new ArrayList();
		// For example, 7 themes with itemCount 3 give rows of 3, 3 and 1; the partial last row is
		// added after the loop.
		for (Iterator iterator = themes.iterator(); iterator.hasNext(); )
		{
			Theme theme = (Theme)iterator.next();
			array.add(theme);
			if (array.size() == itemCount)
			{
				rows.add(array.toArray(new Theme[0]));
				array.clear();
			}
		}

		if (array.size() > 0)
		{
			rows.add(array.toArray(new Theme[0]));
			array.clear();
		}
		// The row count decides overflow, and the result is returned so the caller learns whether
		// the list overflows the screen.
		int cellHeight = rows.size();
		overscreen = spaceCalculator.isOverscreen(cellHeight, false);
		notifyDataSetChanged();
		return overscreen;
	}

    public void clearThemes()
    {
        if (this.rows != null)
        {
            this.rows.clear();
            this.rows = null;
            notifyDataSetChanged();
        }
    }

	@Override
	public int getCount()
	{
		// An empty list shows no positions at all, not even the store bar.
		if(this.rows == null || this.rows.isEmpty()) {
            return 0;
        }
        int number = this.rows.size();
        // One extra position is added for the store bar when the rows overflow or, failing that,
        // cover the screen; for example, 4 overflowing rows give a count of 5.
        if(this.overscreen) {
            ++number;
        }
        else if(this.spaceCalculator.calculateIsCover(number, false)) {
            ++number;
        }
        return number;
	}

	@Override
	public Object getItem(int position)
	{
        return this.rows == null?null:((Theme[])this.rows.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		return (long)position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
        // The store bar is inflated anew on every call for its position rather than recycled.
        if(this.isGoStoreItem(position)) {
        	this.initGoStoreBar();
            return goStoreBar;
        }
            
        Theme[] array;
        if(this.rows != null) {
            array = (Theme[]) this.rows.get(position);
        }
        else {
            array = new Theme[this.itemCount];
        }
            
        ItemThemeScanView themeScanView = null;
        // A recycled scan view is reused only when its child count matches this row's length. Its
        // children are rebound with a 1-based index across the whole list: position 2, column 1
        // with itemCount 3 gives index 8. On a mismatch, b() is called and new item views are
        // added to the same view.
        if(view != null && view instanceof ItemThemeScanView) {
        	themeScanView = (ItemThemeScanView) view;
        	ArrayList itemThemeViews = themeScanView.a();
            if(itemThemeViews.size() != array.length) {
                themeScanView.b();
            }
            else {
            	themeScanView.c();
                for(int k = 0; k < array.length; ++k) {
                	ItemThemeView t = (ItemThemeView) itemThemeViews.get(k);
                	t.a(array[k], position * this.itemCount + k + 1);
                }   
                    
                return view;
            }
                
        }
        else {
            themeScanView = this.createScanView();
        }
        
        for(int m = 0; m < array.length; ++m) {
        	themeScanView.a(this.createItemView(array[m], position * this.itemCount + m + 1));
        }
            
        return themeScanView;
	}

	private ItemThemeScanView createScanView()
	{
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(-2, -2);
		ItemThemeScanView themeScanView = new ItemThemeScanView(context, true);
		params.height = spaceCalculator.calculateItemThemeScanViewHeight();
		themeScanView.setLayoutParams(params);
		return themeScanView;
	}
	
	private ItemThemeView createItemView(Theme theme, int index)
	{
		ItemThemeView themeView = (ItemThemeView)inflater.inflate(R.layout.item_theme_view, null);
		themeView.a(theme, index);
		// A failure while resizing the preview image, such as a missing R.id.image view, is
		// swallowed and leaves the inflated size.
		if (scaled)
		{
			RelativeLayout.LayoutParams params;
			try
			{
				params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
				ImageView imageview =  (ImageView) themeView.findViewById(R.id.image);
				imageview.setLayoutParams(params);
			}
	        catch (Exception exception) { }
		}
		
		themeView.setOnClickListener(itemClickListener);
		return themeView;
	}

	/**
	 * Only the row width changes here; the rows are regrouped only when setThemes runs again.
	 */
	public void refreshItemCount()
	{
		itemCount = SpaceCalculator.getThemeListItemCount();
	}

	@Override
	public void onDataChanged(int what, int arg, Object data, Object key)
	{
        Message msg;
        switch(what)
        {
        case 930000:
        case 930001:
        case 930002:
        case 930003:
        default:
            break;

        // Only this code acts. A Bitmap or BitmapDrawable payload is cached under key, which must
        // be a String, and a refresh message is posted even when data is null or of another type.
        case 930004:
            msg = Message.obtain();
            msg.what = what;
            if(data != null) {
                if(data instanceof Bitmap) {
                    bitmapCache.put(((String)(key)), ((Bitmap)data));
                }
                else if(data instanceof BitmapDrawable) {
                	bitmapCache.put(((String)(key)), ((BitmapDrawable)data).getBitmap());
            	}      
            }
            handler.sendMessage(msg);
            break;
            
        }
	}

	private boolean isGoStoreItem(int index)
	{
        boolean ret = false;
        if(this.rows == null);
        else {
            int row_size = this.rows.size();
            // The last position is the store bar when the rows overflow or cover the screen,
            // matching the extra position added in getCount.
            if (index == getCount() - 1 &&
                    (overscreen || spaceCalculator.calculateIsCover(row_size, false) || getCount() == index)) {
                    ret = true;
                }
        }
        return ret;
	}

}
