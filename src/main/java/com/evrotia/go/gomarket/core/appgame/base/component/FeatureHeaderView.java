/*
 * Holds a GalleryView backed by a BoutiqueBannerAdapter and acts as the gallery's own click
 * listener. setData loads the banners and positions the gallery. A click reads the banner back
 * from the tapped view's tag.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.IdRes;

import java.util.List;

/**
 * The featured list's header: its banners in a gallery that moves on by itself (GalleryView with
 * BoutiqueBannerAdapter); a tap on a banner does the banner's action (BoutiqueBannerAdapter.performAction).
 */
public class FeatureHeaderView extends FrameLayout implements AdapterView.OnItemClickListener {

	final GalleryView gallery;

	final BoutiqueBannerAdapter adapter;

	public FeatureHeaderView(Context context) {
		this(context, null);
	}

	public FeatureHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new BoutiqueBannerAdapter(context);
		gallery = new GalleryView(context);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
		addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The banners; the endless gallery starts at the first one, midway so it can move either way. */
	public void setData(List banners) {
		adapter.setItems(banners);
		adapter.notifyDataSetChanged();
		// Example: with 4 banners, middle is 1073741823 and middle % 4 is 3, so the selection is
		// 1073741820, a multiple of the banner count. An empty or null list cannot be used here,
		// so setBannerApps calls this only with at least one banner.
		int middle = Integer.MAX_VALUE / 2;
		gallery.setSelection(middle - middle % banners.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object app = view.getTag(IdRes.banner_app_tag);
		// Views without a BoutiqueApp tag are ignored.
		if (app instanceof BoutiqueApp) {
			adapter.performAction(getContext(), (BoutiqueApp) app);
		}
	}
}
