/*
 * Views without an Integer tag are ignored; otherwise the tag is passed to GridTitleBar.selectTab
 * with -1 as the second argument.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

/**
 * 标题栏标签的点击：标签以Integer tag记着自己的位置，点击即选中该标签
 */
class TabItemClickListener implements View.OnClickListener {
	final GridTitleBar bar;

	TabItemClickListener(GridTitleBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			bar.selectTab((Integer) tag, -1);
		}
	}
}
