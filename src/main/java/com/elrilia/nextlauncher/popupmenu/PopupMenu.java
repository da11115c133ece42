/*
 * Built by PopupMenuBuilder with one ItemMenuGLView per id, placed in a PopupMenuHolder above a
 * fading background view. Animations drive its flags: show and hide set isAnimating, and
 * layoutItems sets layoutBusy while items move. The end callbacks onShowAnimationEnd,
 * onHideAnimationEnd and onSettleAnimationEnd clear these flags. The container removes the menu
 * when it is told through onHideAnimationEnd.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.theme.bean.ResourceHolder;
import com.elrilia.util.DensityUtil;

import java.util.List;

/**
 * An item's popup menu: round items on an arc above the long-pressed view, over a faint
 * background. Items bounce in one after another; a tapped item plays its click animation and is
 * then reported to the select listener with its id and the target view.
 */
public class PopupMenu extends GLFrameLayout implements GLView.OnClickListener {
	private static final int SHOW_DURATION = 300;
	private static final int ITEM_DELAY = 40;

	final GLView targetView;
	final GLImageView backgroundView;
	final PopupMenuHolder itemContainer;
	final ItemSelectListener itemSelectListener;
	final int type;
	int itemCount;
	boolean expanded;
	boolean isAnimating;
	boolean reversing;
	boolean itemClicked;
	/**
	 * Set while items move to new places; clicks are ignored until onSettleAnimationEnd clears it.
	 */
	boolean layoutBusy;
	int pendingAnimations;
	int anchorX;
	int anchorY;
	private boolean touchEnabled = true;

	/**
	 * ids and icons are the menu's entries in order; anchor is the target's centre in the
	 * container.
	 */
	PopupMenu(Context context, GLView target, int[] anchor, int type, List<Integer> ids,
			List<ResourceHolder> icons, ItemSelectListener listener) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		targetView = target;
		this.type = type;
		itemSelectListener = listener;
		anchorX = anchor[0];
		anchorY = anchor[1];
		backgroundView = new GLImageView(context);
		backgroundView.setImageDrawable(PopupMenuResources.getMenuBackground(context));
		addView(backgroundView);
		int itemSize = DensityUtil.dipToPx(48f);
		itemContainer = new PopupMenuHolder(context, this, DensityUtil.dipToPx(90f), itemSize);
		addView(itemContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// ids and icons are read by the same index, so icons must have at least as many entries as
		// ids.
		itemCount = ids.size();
		expanded = itemCount <= 7;
		for (int i = 0; i < itemCount; i++) {
			ItemMenuGLView item = new ItemMenuGLView(context, ids.get(i).intValue(), icons.get(i));
			item.setOnClickListener(this);
			itemContainer.addView(item);
		}
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While touch is disabled, every event is refused before it reaches the items or the menu
		// itself, including events outside the items.
		return touchEnabled && super.dispatchTouchEvent(event);
	}

	/**
	 * Items bounce out from the target one after another.
	 */
	void startShowAnimation() {
		isAnimating = true;
		reversing = false;
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(SHOW_DURATION);
		fade.setAnimationListener(new ViewShowAnimListener(this, backgroundView));
		backgroundView.startAnimation(fade);
		for (int i = 0; i < itemCount; i++) {
			ItemMenuGLView item = (ItemMenuGLView) itemContainer.getChildAt(i);
			ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(SHOW_DURATION);
			// Each item starts 40 ms after the previous one. With four items the last starts at
			// 120 ms and settles at 420 ms, while the background fades in over 300 ms.
			scale.setStartOffset(i * ITEM_DELAY);
			scale.setInterpolator(new PopupBounceInterpolator(this));
			scale.setAnimationListener(new MenuShowAnimListener(this, item, false, i + 1));
			item.startAnimation(scale);
		}
	}

	/**
	 * Items shrink back into the target; the menu goes once the middle one is done.
	 */
	void startHideAnimation() {
		isAnimating = true;
		reversing = true;
		for (int i = 0; i < itemCount; i++) {
			ItemMenuGLView item = (ItemMenuGLView) itemContainer.getChildAt(i);
			ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Items shrink in 150 ms, half the show time, and all start together with no stagger.
			scale.setDuration(SHOW_DURATION / 2);
			scale.setAnimationListener(new MenuDismissAnimListener(this, item, false, i + 1));
			item.startAnimation(scale);
		}
		// With no items there is no animation to end the hide, so the end is reported here
		// directly. layoutItems does the same below.
		if (itemCount == 0) {
			onHideAnimationEnd();
		}
	}

	void onShowAnimationEnd() {
		isAnimating = false;
	}

	void onHideAnimationEnd() {
		isAnimating = false;
		// Only a PopupMenuContainer parent is told; that call removes the menu and clears
		// PopupMenuBuilder.currentMenu.
		if (getGLParent() instanceof PopupMenuContainer) {
			((PopupMenuContainer) getGLParent()).onMenuHidden(this);
		}
	}

	void onSettleAnimationEnd() {
		isAnimating = false;
		layoutBusy = false;
	}

	/**
	 * Moves each item to its new place; the last one to arrive ends the layout.
	 */
	void layoutItems(int[][] positions) {
		layoutBusy = true;
		pendingAnimations = itemCount;
		for (int i = 0; i < itemCount; i++) {
			ItemMenuGLView item = (ItemMenuGLView) itemContainer.getChildAt(i);
			// Positions are offsets from the anchor, and dx, dy are measured from the item's
			// current place. Anchor (200, 300), offset (-50, -90) and left 180 give dx = -30.
			int dx = anchorX + positions[i][0] - item.getLeft();
			int dy = anchorY + positions[i][1] - item.getTop();
			TranslateAnimation move = new TranslateAnimation(0, dx, 0, dy);
			move.setDuration(SHOW_DURATION);
			move.setAnimationListener(new ItemLayoutAnimListener(this, item, dx, dy, i, false));
			item.startAnimation(move);
		}
		if (itemCount == 0) {
			onSettleAnimationEnd();
		}
	}

	/**
	 * A tap on an item: it bounces while the others fade, and the item is reported once its
	 * animation ends; the last item's animation takes the menu down.
	 */
	@Override
	public void onClick(GLView view) {
		// Ignores taps on anything but an item, taps after an item was chosen, and taps while a
		// layout is running.
		if (!(view instanceof ItemMenuGLView) || itemClicked || layoutBusy) {
			return;
		}
		for (int i = 0; i < itemCount; i++) {
			ItemMenuGLView item = (ItemMenuGLView) itemContainer.getChildAt(i);
			Animation animation;
			if (item == view) {
				animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setAnimationListener(new ItemClickAnimListener(this, item, i, itemCount + 1));
			} else {
				animation = new AlphaAnimation(1f, 0f);
				animation.setAnimationListener(new MenuOpenAnimListener(this, item, i, itemCount + 1));
			}
			animation.setDuration(SHOW_DURATION / 2);
			// Keeps each item at its end state, grown or faded out, until the menu is removed,
			// instead of snapping back.
			animation.setFillAfter(true);
			item.startAnimation(animation);
		}
	}
}
