/*
 * Creates each child of a cell's ImageSwitcher as a FIT_XY ImageView filling its frame; the
 * adapter and ImageSwitcherLoadCallback cast switcher children to ImageView, which holds for views
 * made here.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * <br>类描述:图片视图工厂
 */
class ImageViewFactory implements ViewSwitcher.ViewFactory {

	/**
	 * <br>功能简述:构造函数
	 * @param item
	 */
	ImageViewFactory(GridThreeCellItem item) {
		super();
		this.item = item;
	}

	final GridThreeCellItem item;

	/*         (non-Javadoc)
	 * @see android.widget.ViewSwitcher.ViewFactory#makeView()
	 */
	@Override
	public View makeView() {
		ImageView imgView = new ImageView(item.getContext());
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return imgView;
	}

}
