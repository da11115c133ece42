/*
 * Flips an app tile between unselected (0) and selected (1) when a touch is pressed and then
 * released on it. The tile is identified by the Long app id that getView stores as its tag. The
 * state lives in the adapter's mSelectedStates map, which getView reads back when it redraws.
 * After each release the adapter's listener, if set, is notified. A cancelled or outside touch
 * only restores the background.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.res.ColorIds;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

class ItemTouchListener implements View.OnTouchListener {
	final RecommendAdapter adapter;
	/**
	 * Tile slot 0-3 within its row; it picks which item_check_N icon to show or hide.
	 */
	private final int index;
	/**
	 * Cleared on ACTION_DOWN and set again only by a cancel or outside touch. Starting true means
	 * an UP that arrives before any DOWN toggles nothing.
	 */
	boolean released;

	ItemTouchListener(RecommendAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
		released = true;
	}

	@Override
	public boolean onTouch(View target, MotionEvent event) {
		// Holds the app id that getView placed on the tile; it is the key into mSelectedStates.
		Long selectedId = (Long) target.getTag();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			released = false;
			// Pressed look while the finger is down; the selected or normal background returns on
			// UP or on cancel.
			target.setBackgroundResource(DrawableIds2.item_pressed_bg);
		} else if (!((MotionEvent.ACTION_OUTSIDE == event.getAction()) || (MotionEvent.ACTION_CANCEL == event
				.getAction()))) {
			if (!released) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					// Swaps 1 and 0. Any other value, such as 2 for downloading, is left as is, so
					// the switch below then changes nothing.
					if ((Integer) adapter.mSelectedStates.get(selectedId) == 1) {
						adapter.mSelectedStates.put(selectedId, 0);
					} else if ((Integer) adapter.mSelectedStates.get(selectedId) == 0) {
						adapter.mSelectedStates.put(selectedId, 1);
					}
					// An index outside 0-3 skips the visual update, although the state has already
					// flipped.
					switch (index) {
						case 0 : 
							if((Integer) adapter.mSelectedStates.get(selectedId) == 1) {
								target.setBackgroundResource(DrawableIds2.item_selected_bg);
								ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_0);
								mCheckImageView0.setVisibility(View.VISIBLE);
							} else if ((Integer) adapter.mSelectedStates.get(selectedId) == 0) {
								target.setBackgroundResource(ColorIds.item_normal_bg);
								ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_0);
								mCheckImageView0.setVisibility(View.GONE);
							}
							break;
						case 1 : if((Integer) adapter.mSelectedStates.get(selectedId) == 1) {
							target.setBackgroundResource(DrawableIds2.item_selected_bg);
							ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_1);
							mCheckImageView0.setVisibility(View.VISIBLE);
						} else if ((Integer) adapter.mSelectedStates.get(selectedId) == 0) {
							target.setBackgroundResource(ColorIds.item_normal_bg);
							ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_1);
							mCheckImageView0.setVisibility(View.GONE);
						}
							break;
						case 2 : if((Integer) adapter.mSelectedStates.get(selectedId) == 1) {
							target.setBackgroundResource(DrawableIds2.item_selected_bg);
							ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_2);
							mCheckImageView0.setVisibility(View.VISIBLE);
						} else if ((Integer) adapter.mSelectedStates.get(selectedId) == 0) {
							target.setBackgroundResource(ColorIds.item_normal_bg);
							ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_2);
							mCheckImageView0.setVisibility(View.GONE);
						}
							break;
						case 3 : if((Integer) adapter.mSelectedStates.get(selectedId) == 1) {
							target.setBackgroundResource(DrawableIds2.item_selected_bg);
							ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_3);
							mCheckImageView0.setVisibility(View.VISIBLE);
						} else if ((Integer) adapter.mSelectedStates.get(selectedId) == 0) {
							target.setBackgroundResource(ColorIds.item_normal_bg);
							ImageView mCheckImageView0 = (ImageView) target.findViewById(IdRes.item_check_3);
							mCheckImageView0.setVisibility(View.GONE);
						}
							break;
					}
					
					
					// Fires after every release, even when the state was neither 0 nor 1.
					if (adapter.mSelectionListener != null) {
						adapter.mSelectionListener.onComplete();
					}
				}
			}
		} else {
			// A cancelled or outside touch drops the pressed background without toggling.
			released = true;
			if((Integer) adapter.mSelectedStates.get(selectedId) == 1) {
				target.setBackgroundResource(DrawableIds2.item_selected_bg);
			} else if ((Integer) adapter.mSelectedStates.get(selectedId) == 0){
				target.setBackgroundResource(ColorIds.item_normal_bg);
			}
		}
		// Returning true for every action, DOWN included, keeps the gesture's later events coming
		// to this listener. It also stops the view's own touch handling from running.
		return true;
	}
}
