/*
 * Shows at most one PopupMenu as its first child. It closes that menu either through the menu's
 * hide animation, with closing set until onMenuHidden, or at once. onMenuHidden empties and hides
 * the layer, and clears PopupMenuBuilder.currentMenu if it still points at that menu.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.view.GLFrameLayout;

/**
 * The layer the icon popup menus show in. A touch outside the menu closes it.
 */
public class PopupMenuContainer extends GLFrameLayout {
	private boolean closing;
	private int effect;

	public PopupMenuContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isShowing() {
		return isVisible() && getChildCount() > 0 && getChildAt(0).isVisible();
	}

	public boolean isClosing() {
		return closing;
	}

	public boolean isHideable() {
		return isShowing() && !closing;
	}

	/**
	 * Whether the open menu is the multi-select (gather) menu.
	 */
	public boolean isGatherMenu() {
		return isShowing() && getChildAt(0) instanceof PopupMenu
				&& ((PopupMenu) getChildAt(0)).type == 7;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public int getEffect() {
		return effect;
	}

	/**
	 * Closes the open menu, with its hide animation or at once.
	 */
	public void close(boolean animated) {
		// A second close while an animated one runs is ignored, so the hide animation is not
		// restarted.
		if (!isShowing() || closing) {
			return;
		}
		PopupMenu menu = getChildAt(0) instanceof PopupMenu ? (PopupMenu) getChildAt(0) : null;
		if (animated && menu != null) {
			closing = true;
			menu.startHideAnimation();
		} else {
			onMenuHidden(menu);
		}
	}

	public void dismiss(boolean animated) {
		close(animated);
	}

	void onMenuHidden(PopupMenu menu) {
		closing = false;
		removeAllViews();
		setVisibility(GONE);
		// The check keeps a newer menu created by PopupMenuBuilder from being forgotten when an
		// older one finishes hiding.
		if (PopupMenuBuilder.currentMenu == menu) {
			PopupMenuBuilder.currentMenu = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
			close(true);
		}
		// After an animated close starts the menu is still showing, so the rest of the gesture is
		// consumed; once the menu is hidden, touches are no longer taken.
		return isShowing();
	}
}
