/*
 * Toggles a row's expand layout when its content area is released, and manages the pressed
 * background itself. ACTION_DOWN sets the pressed drawable, while cancel and up clear it. The bean
 * and layout are fixed when the listener is created at bind time, and the row position comes from
 * the view's Integer tag.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.res.DrawableIds2;

class ItemTouchListener implements View.OnTouchListener {
	final AppsUpdateAdapter adapter;
	private final AppBean bean;
	private final LinearLayout layout;

	ItemTouchListener(AppsUpdateAdapter adapter, final AppBean bean, final LinearLayout layout) {
		this.adapter = adapter;
		this.bean = bean;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(DrawableIds2.item_pressed_bg);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundDrawable(null);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundDrawable(null);

				int position = ((Integer) v.getTag()).intValue();
				// A stale position skips the toggle, but the background has already been cleared.
				if (adapter.apps == null || position >= adapter.apps.size()) {
					break;
				}

				if (bean.mIsOpen) {
					bean.mIsOpen = false;
					layout.setVisibility(View.GONE);
				} else {
					bean.mIsOpen = true;
					layout.setVisibility(View.VISIBLE);

					// A message is posted only when the row expands. Collapsing sends nothing.
					AppsManagementActivity.sendMessage(this, 22000, 13034, position, null, null);
				}
				break;
			default:
				break;
		}

		// Returning true consumes every event, so the view's own click handling never runs.
		return true;
	}
}
