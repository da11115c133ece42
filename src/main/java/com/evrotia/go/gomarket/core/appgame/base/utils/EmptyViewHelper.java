/*
 * Adds one centered tip TextView that fills the given container, and reuses it for every later
 * showTip. showTip sets the text for the type, the click listener and the visibility. hideTip
 * hides only the tip, while hideContainer hides the whole container. A null container makes every
 * method do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.res.ResString;

/**
 * 列表为空时在容器中显示一行提示；提示可点（如重试）。
 * 提示类型：1 无网络，2 无数据，3 搜索无结果，4 没有应用
 */
public class EmptyViewHelper {

	private final ViewGroup container;

	private TextView tipView;

	public EmptyViewHelper(ViewGroup container) {
		this.container = container;
	}

	public void showTip(View.OnClickListener listener, int type) {
		if (container == null) {
			return;
		}
		if (tipView == null) {
			tipView = new TextView(container.getContext());
			tipView.setGravity(Gravity.CENTER);
			container.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		tipView.setText(tipText(type));
		tipView.setOnClickListener(listener);
		// A null listener also makes the tip unclickable, so it ignores taps.
		tipView.setClickable(listener != null);
		tipView.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
	}

	private static int tipText(int type) {
		switch (type) {
		case 1:
			return ResString.network_unavailable;
		case 3:
			return ResString.search_no_result;
		case 4:
			return ResString.no_app_to_show_tip;
		// Type 2 and any unknown type fall back to the no-data text.
		default:
			return ResString.no_data_tip;
		}
	}

	public void hideTip() {
		if (tipView != null) {
			tipView.setVisibility(View.GONE);
		}
	}

	public void hideContainer() {
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}
}
