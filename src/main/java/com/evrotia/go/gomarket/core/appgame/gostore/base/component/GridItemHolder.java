/*
 * Caches the views of one three-cell grid row so a recycled row can be rebound without looking its
 * children up again; BoutiqueGridAdapter fills every field when it builds the row and stores the
 * holder as the row view's tag.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <br>类描述: 控件帧持有者
 */
public class GridItemHolder {
	public RelativeLayout cell1Layout;
	public ImageSwitcher cell1Image;
	public TextView cell1Name;
	public RelativeLayout cell1PriceLayout;
	public TextView cell1Price;
	public TextView cell1PriceTotal;
	public ThemesFeatureTag cell1Tag;

	public RelativeLayout cell2Layout;
	public ImageSwitcher cell2Image;
	public TextView cell2Name;
	public RelativeLayout cell2PriceLayout;
	public TextView cell2Price;
	public TextView cell2PriceTotal;
	public ThemesFeatureTag cell2Tag;

	public RelativeLayout cell3Layout;
	public ImageSwitcher cell3Image;
	public TextView cell3Name;
	public RelativeLayout cell3PriceLayout;
	public TextView cell3Price;
	public TextView cell3PriceTotal;
	public ThemesFeatureTag cell3Tag;

	final BoutiqueGridAdapter owner;

	/**
	 * <br>功能简述:构造函数
	 * @param owner_
	 */
	public GridItemHolder(BoutiqueGridAdapter owner_) {
		owner = owner_;
	}

	/**
	 * <br>功能简述:恢复可见性
	 */
	public void resetVisibility() {
		// Puts all three cells back to their base state before rebinding: cell, picture and name
		// shown, price row and corner tag GONE. getView then reveals price and tag only when the
		// bound app calls for them and hides empty trailing cells, so a row last used as a short
		// final row comes back whole. Every field must be set first or this throws
		// NullPointerException.
		cell1Layout.setVisibility(View.VISIBLE);
		cell1Image.setVisibility(View.VISIBLE);
		cell1Name.setVisibility(View.VISIBLE);
		cell1PriceLayout.setVisibility(View.GONE);
		cell1Tag.setVisibility(View.GONE);

		cell2Layout.setVisibility(View.VISIBLE);
		cell2Image.setVisibility(View.VISIBLE);
		cell2Name.setVisibility(View.VISIBLE);
		cell2PriceLayout.setVisibility(View.GONE);
		cell2Tag.setVisibility(View.GONE);

		cell3Layout.setVisibility(View.VISIBLE);
		cell3Image.setVisibility(View.VISIBLE);
		cell3Name.setVisibility(View.VISIBLE);
		cell3PriceLayout.setVisibility(View.GONE);
		cell3Tag.setVisibility(View.GONE);
	}
}
