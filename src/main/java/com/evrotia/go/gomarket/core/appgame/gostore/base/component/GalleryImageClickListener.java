/*
 * Click handler for one gallery thumbnail: it scrolls the gallery to that image, or opens the
 * full-screen viewer with the large picture URLs if the image is already on the current page.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Intent;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailImageActivity;

class GalleryImageClickListener implements View.OnClickListener {
	final AppDetailView owner;
	private final int index;
	private final AppDetailInfoBean bean;

	GalleryImageClickListener(AppDetailView view, int index,
			AppDetailInfoBean bean) {
		owner = view;
		this.index = index;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Pages are one ahead of image indices, so image 0 is page 1: with page 3 showing, a click
		// on image 0 scrolls to page 1, and a second click opens the viewer at index 0.
		int newIndex = index + 1;
		if (owner.scrollGroup != null && newIndex != owner.scrollGroup.getCurrentPage()) {
			owner.scrollGroup.scrollToPageSmooth(newIndex);
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(owner.context, AppDetailImageActivity.class);
			intent.putExtra("scanImageIds",
					bean.mLargePicUrls);
			intent.putExtra("scanImageCurIndex",
					newIndex - 1);
			owner.context.startActivity(intent);
		}
	}
}
