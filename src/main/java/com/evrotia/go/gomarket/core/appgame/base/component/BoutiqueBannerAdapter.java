/*
 * Feeds a looping image banner from a list of BoutiqueApp entries. setItems gives each app a cache
 * file name derived from its picture url, and getView maps the endless position back onto the list
 * and tags the view with its app. loadImage either shows a cached bitmap at once or shows a
 * placeholder while ImageLoader fetches it. Fetched bitmaps come back through
 * SwitcherImageCallback, which queues them on the shared handler for ImageUpdateHandler to swap
 * in. performAction routes a tapped app by its acttype.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.appgame.recommend.AppKitsActivity;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoutiqueBannerAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private Context context;
	private Drawable placeholderDrawable = null;
	/**
	 * Every SwitcherImageCallback built by loadImage enqueues its result on this handler, so
	 * loaded bitmaps reach the views through ImageUpdateHandler rather than through the loader's
	 * callback.
	 */
	MessageHandler handler = new ImageUpdateHandler(this);
	private List items;

	public BoutiqueBannerAdapter(Context context) {
		imageLoader = ImageLoader.getInstance();
		items = new ArrayList();
		this.context = context;
	}

	// A non-empty list reports an effectively endless count so the banner can loop
	@Override
	public int getCount() {
		return items == null || items.size() <= 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {			
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(LayoutIds2.banner_item, null);
		}

		if (items != null && items.size() > 0) {
			// The position wraps onto the real list: with 3 items, position 7 gives 7 % 3 = 1, the
			// second app.
			int i = position % items.size();
			BoutiqueApp app = (BoutiqueApp) items.get(i);
			// Storing the app on the view lets code holding only the view find which app it shows.
			convertView.setTag(IdRes.banner_app_tag, app);
			ImageSwitcher outerImageView = (ImageSwitcher) convertView
					.findViewById(IdRes.banner_image_switcher);
			loadImage(outerImageView, app.pic, app.picLocalPath,
					app.picLocalFileName);
		}
		return convertView;
	}

	public void setItems(List itemList) {
		if (items == null) {
			items = new ArrayList();
		} else {
			items.clear();
		}

		for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {
			BoutiqueApp app = (BoutiqueApp) iterator.next();
			String url = app.pic;
			if (url != null && !url.equals("")) {
				// The cache name is the url's hashCode as a decimal string, so equal urls share
				// one cache file. Apps with a null or empty url keep their old path fields.
				String fileName = String.valueOf(url.hashCode());
				app.picLocalPath = CacheDirs.iconCacheDir;
				app.picLocalFileName = fileName;
			}
			items.add(app);
		}

	}

	private void loadImage(ImageSwitcher switcher, String url,
			String picLocalPath, String picLocalFileName) {
		// A switcher already tagged with this url is left alone, so a recycled view showing the
		// same picture does not restart its load or animation.
		if (switcher.getTag() == null || !switcher.getTag().equals(url)) {
			(switcher.getCurrentView()).clearAnimation();
			(switcher.getNextView()).clearAnimation();
			// The tag is set before loading so that ImageUpdateHandler can discard a bitmap that
			// arrives for an earlier url.
			switcher.setTag(url);
			Bitmap image = imageLoader.loadImage(picLocalPath, picLocalFileName,
					url, true, true, null,
					new SwitcherImageCallback(this, switcher));
			ImageView currentView = (ImageView) switcher.getCurrentView();
			if (image != null) {
				currentView.setBackgroundDrawable(null);
				currentView.setImageBitmap(image);
			} else {
				// The placeholder is read from resources once and then reused for every view still
				// waiting.
				if (placeholderDrawable == null) {
					int placeholderImageResId = DrawableIds2.banner_default;
					placeholderDrawable = context.getResources().getDrawable(
							placeholderImageResId);
				}
				currentView.setImageBitmap(null);
				currentView.setBackgroundDrawable(placeholderDrawable);
			}
		}
	}

	public void performAction(Context context, BoutiqueApp app) {
		if (app != null)
			switch (app.acttype) {
			case 1:
				LoadManager.showAppDetail(app.rid, app.name, -1, true, -1, -1, null);
				break;

			case 2:
			case 3:
			case 4:
				AppDetailNavigator.openBoutiqueApp(context, app,
						2, app.index, true);
				break;
			case 5:
				StatisticsManager.getInstance();
				StatisticsManager.recordClick(this.context, app.rid, null);
				Intent intent = new Intent(this.context, AppKitsActivity.class);
				intent.putExtra("AppKitsActivity_Entrance_Key",
						1002);
				this.context.startActivity(intent);
				break;
			default:
				break;
			}
	}
}
