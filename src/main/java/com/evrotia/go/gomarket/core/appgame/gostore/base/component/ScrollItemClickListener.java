/*
 * Selects the clicked thumbnail in the horizontal scroll view; its position is the index of its
 * url in the list given at construction, and nothing happens when that index equals the current
 * position.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import java.util.ArrayList;

class ScrollItemClickListener implements View.OnClickListener {
	final GoStoreDetailHorizontalScrollView scrollView;
	private final ArrayList items;
	private final String item;

	ScrollItemClickListener(GoStoreDetailHorizontalScrollView scrollView, ArrayList thumbs, String url) {
		this.scrollView = scrollView;
		items = thumbs;
		item = url;
	}

	@Override
	public void onClick(View v) {
		int position = items.indexOf( item );
		if ( position != scrollView.currentPosition ) {
			// currentPosition changes even when no callback is set, but onPositionSelected and
			// selectItem run only when one is; a url missing from the list gives position -1.
			scrollView.currentPosition = position;
			if ( scrollView.callback != null ) {
				scrollView.callback.onPositionSelected( position );
				scrollView.selectItem( position );
			}
		}
	}
}
