/*
 * List adapter that binds AppItem rows (name, subtitle and icon) into a recycled row layout.
 * setItems copies the caller's list. getView fills one row. When showImages is on and the item has
 * an icon URL, getView hands the row's ImageSwitcher to loadImage, which asks the shared
 * ImageLoader for the bitmap from a disk cache keyed by the URL's hash. Every other case shows
 * placeholderBitmap, which is set through setPlaceholder. Nothing here notifies observers, so
 * callers must call notifyDataSetChanged after setItems.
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
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppItem;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.ImageSizeConfig;
import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    /**
     * Always non-null. It holds AppItem objects copied in by setItems, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List items = new ArrayList();
    private Context context = null;
    private ImageLoader imageCache = ImageLoader.getInstance();
    /**
     * Bitmap shown for missing or not-yet-loaded icons. It stays null until setPlaceholder gets a
     * BitmapDrawable, and until then setImageBitmap(null) leaves the icon empty.
     */
    Bitmap placeholderBitmap = null;
    private boolean showImages = false;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, then casts each element. A non-AppItem element throws ClassCastException with
     * only the elements before it kept, and a null list just empties the adapter.
     */
    public void setItems(List appInfos) {
        items.clear();
        if (appInfos != null) {
            for (Object appInfo : appInfos) {
                items.add((AppItem) appInfo);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int paramInt, View paramView,
                        ViewGroup paramViewGroup) {
        // A position past the end leaves the row unbound and returns the given convertView as is.
        if (items != null && paramInt < items.size()) {
            if (paramView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                paramView = inflater.inflate(com.evrotia.res.LayoutIds2.app_list_item, null);
            }
            AppItem info = (AppItem) items
                    .get(paramInt);
            // The row carries its AppItem under app_item_tag, so code holding the view can read
            // the item back.
            paramView.setTag(com.evrotia.res.IdRes.app_item_tag, info);
            TextView categoryName = (TextView) paramView
                    .findViewById(com.evrotia.res.IdRes.app_name);
            String appname = info.name;
            // Names and subtitles are trimmed; a null value goes to setText unchanged.
            categoryName.setText(appname != null ? appname.trim() : appname);
            TextView subTitleTextView = (TextView) paramView
                    .findViewById(com.evrotia.res.IdRes.app_subtitle);
            String apppackName = info.subtitle;
            subTitleTextView.setText(apppackName != null ? apppackName.trim()
                    : apppackName);
            ImageSwitcher iconImageSwitcher = (ImageSwitcher) paramView
                    .findViewById(com.evrotia.res.IdRes.app_icon_switcher);

            if (showImages) {
                if (!TextUtils.isEmpty(info.iconUrl)) {
                    // The disk cache file name is the decimal String.hashCode of the URL, so it
                    // may start with a minus sign.
                    String sdKey1 = String.valueOf(info.iconUrl.hashCode());
                    String sdPath2 = CacheDirs.iconCacheDir;
                    loadImage(paramInt, iconImageSwitcher, info.iconUrl, sdPath2,
                            sdKey1);
                } else {
                    // show the placeholder if the icon url is empty
                    ImageView imageView = (ImageView) iconImageSwitcher
                            .getCurrentView();
                    imageView.setImageBitmap(placeholderBitmap);
                }
            } else {
                ImageView imageView = (ImageView) iconImageSwitcher
                        .getCurrentView();
                imageView.setImageBitmap(placeholderBitmap);
            }
        }
        return paramView;
    }

    /**
     * The switcher's tag remembers the URL it last requested. If the tag matches and the current
     * view already holds a real bitmap rather than the placeholder, the method returns early, so a
     * recycled row for the same URL is neither reloaded nor reset to the placeholder.
     */
    private void loadImage(final int position2,
                           final ImageSwitcher switcher, String key1, String sdPath2, String sdKey2) {

        // skip if this switcher already shows the loaded image for the same url
        if (switcher.getTag() != null && switcher.getTag().equals(key1)) {
            Drawable drawable = ((ImageView) switcher.getCurrentView())
                    .getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null && bitmapDrawable
                        .getBitmap() != placeholderBitmap) {
                    return;
                }
            }
        }
        // The tag is set before the request, so a later call for the same URL can be recognised
        // and a different URL overwrites it.
        switcher.setTag(key1);

        ImageSizeConfig imageSize = ImageSizeConfig.getInstance();
        // The loader returns a cached bitmap at once or null; null shows the placeholder for now.
        Bitmap bitmap = imageCache.loadBitmap(position2, sdPath2, sdKey2, key1,
                true, false, imageSize.iconSize,
                new ListSwitcherImageCallback(this, switcher));
        ImageView currentView = (ImageView) switcher
                .getCurrentView();
        if (bitmap != null) {
            currentView.setImageBitmap(bitmap);
        } else {
            currentView.setImageBitmap(placeholderBitmap);
        }
    }

    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    /**
     * Null or non-bitmap drawables are ignored and the previous placeholder stays.
     */
    public void setPlaceholder(Drawable drawable) {
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            placeholderBitmap = bitmapDrawable.getBitmap();
        }
    }
}
