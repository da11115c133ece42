/*
 * Builds a tile holding an image and a single-line title banner, both half the screen wide, which
 * callers fill through the two getters. Every constructor creates the same views once, so the
 * layout is identical however the tile is made.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;

public class GridSortItem extends RelativeLayout {

	private ImageView imageView = null;
	private TextView titleView = null;

	private int halfWidth = 0;

	public GridSortItem(Context context) {
		super(context);
		initViews();
	}

	public GridSortItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GridSortItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Example: a 720 px screen gives a 360 x 216 image; the height is fixed at 0.6 of the
		// width regardless of the bitmap, and FIT_XY stretches the bitmap to fill it.
		halfWidth = DisplayUtils.screenWidth / 2;

		int padding = GoStoreUtils.dipToPx(getContext(), 4);
		this.setPadding(padding, padding, padding, padding);

		// 创建实例

		RelativeLayout.LayoutParams layoutParams;
		// 图标视图
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layoutParams =
				new RelativeLayout.LayoutParams(halfWidth, (int) (halfWidth * 0.6));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(imageView, layoutParams);

		titleView = new TextView(getContext());
		titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		titleView.setSingleLine(true);
		titleView.setBackgroundResource(DrawableIds2.sort_item_label_bg);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		titleView.setTextSize(16);
		layoutParams =
				new RelativeLayout.LayoutParams(halfWidth, LayoutParams.WRAP_CONTENT);
		// The title is pinned to the tile's bottom edge rather than placed below the image, so it
		// can lie over the image.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, layoutParams);

	}

	public ImageView getImageView() {
		return this.imageView;
	}

	public TextView getTitleView() {
		return this.titleView;
	}

}
