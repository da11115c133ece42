/*
 * Shows three effect-model items in the dock, one for each preview effect type (3, 1 and 2), and
 * keeps the selected one enlarged. initItems must run before setType or onClick, because both
 * dereference selectedItem and items. Clicking a different type sets the effector on the Preview
 * screen, shrinks the old item and enlarges the new one with two animations, and notifies the
 * listener. animating and pendingAnimations follow those two animations until both end and a clear
 * runnable is posted. While theme mixing is on, a click only opens the mix dialog.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnClickListener;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.dock.DockLinearLayout;
import com.elrilia.nextlauncher.preview.Preview;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.EffectBean;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController.MixType;

public class ShowPreviewLayout extends DockLinearLayout implements Animation.AnimationListener, OnClickListener {

	/**
	 * Fixed slots: index 0 holds type 3, index 1 holds type 1 and index 2 holds type 2, which
	 * matches the mapping in setType.
	 */
	DockEffectModelItem[] items = new DockEffectModelItem[3];
	DockEffectModelItem selectedItem;
	private int currentType;
	
	private PreviewIndexListener listener;

	/**
	 * Icons are sized as if five would fit, so with three children each slot is wider than its
	 * icon and the spare width becomes padding.
	 */
	private final int maxItems = 5;
	boolean animating = false;
	private int pendingAnimations = 0;
	
	/**
	 * Both animations scale by 1.3 about the same pivot, so the shrink exactly reverses the
	 * enlarge.
	 */
	private Animation enlargeAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, 1, 0.5f, 1, 0.8f);
	private Animation shrinkAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, 1, 0.5f, 1, 0.8f);
	{
		 // This initializer runs before the constructor body, so both animations are configured
		 // before any click can arrive.
		 enlargeAnimation.setFillAfter(true);
		 enlargeAnimation.setDuration(300);
		 shrinkAnimation.setDuration(300);
		 shrinkAnimation.setFillAfter(true);
	}
	
	public ShowPreviewLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		// With no children there is nothing to place, and returning here also avoids dividing by
		// zero below.
		if(childCount == 0) return;
		int width = right - left;
		int iconWidth = width / maxItems;
		// Example: width 500 with 3 children gives iconWidth 100, slot 166 and pad (166-100)/2 =
		// 33, so children start at 33, 199 and 365.
		int pad = (width / childCount - iconWidth) / 2;
		for (int i=0; i<childCount; i++) {
			GLView child = getChildAt(i);
			// Layout drops any fill-after scale, and the selected item is marked enlarged again
			// through setEnlarged.
			child.clearAnimation();
			if(selectedItem != null && selectedItem == child)
				selectedItem.setEnlarged(true);
			int l = i * (width / childCount) + pad;
			child.layout(l, top, l + iconWidth, bottom);
		}
	}
	
	public void setType(int type, PreviewIndexListener listener) {
		if(currentType != type) {
			// selectedItem must already have been set by initItems, otherwise this throws.
			selectedItem.setEnlarged(false);
			currentType = type;
			int index = 0;
			// Type 1 maps to index 1 and type 2 to index 2; any other type, 3 included, maps to
			// index 0.
			switch (currentType) {
			case 1:
				index = 1;
				break;
			case 2:
				index = 2;
				break;
			}
			selectedItem = items[index];
			selectedItem.setEnlarged(true);
		}
		// The listener is replaced even when the type does not change.
		this.listener = listener;
	}
	
	@Override
	public void onClick(GLView v) {
		// With theme mixing on, the click only shows the mix dialog and changes neither the effect
		// nor the selection.
		if (applyThemeMix()) {
			return;
		}
		int type = (Integer)v.getTag();
		if(currentType == type) return;
		LauncherHost activity = LauncherApplication.getInstance().getLauncherActivity();
		if(activity == null) return;
		Preview preview = (Preview)activity.getScreenView(3);
		selectedItem.setEnlarged(false);
		// While an earlier swap is still animating, the effector, currentType and selection stay
		// as they are.
		if(!animating) {
			preview.setEffector(type);
			currentType = type;
			animateSelection(v);
			if (listener != null) {
				listener.onIndexSelected(type);
			}
		}
	}
	
	private boolean applyThemeMix() {
		ThemeMixController themeMixController = ThemeMixController.getInstance();
		boolean enabled = themeMixController.isEnabled();
		if (enabled) {
			themeMixController.showMixDialog(mContext, MixType.dock);
		} 
		return enabled;
	}
	
	private void animateSelection(GLView view) {
		// The counter is reset and then incremented once for each animation started, so
		// onAnimationEnd posts the clear only after both the shrink and the enlarge have finished.
		pendingAnimations = 0;
		animating = true;
		shrinkAnimation.setAnimationListener(this);
		selectedItem.startAnimation(shrinkAnimation);
		pendingAnimations ++;
		enlargeAnimation.setAnimationListener(this);
		view.startAnimation(enlargeAnimation);
		pendingAnimations ++;
		// The clicked view becomes the selection straight away, before either animation ends;
		// later layouts and setType read it.
		selectedItem =(DockEffectModelItem) view;
	}
	
	public void initItems() {
		EffectBean b = ThemeManager.getInstance().previewTheme.getEffectBean();
		// effect 3
		DockEffectModelItem item = new DockEffectModelItem(mContext);
		item.setImageDrawable(b.getCornerEffect().getDrawable());
		item.setTag(3);
		item.setOnClickListener(this);
		addView(item);
		items[0] = item;
		
		// effect 1
		item = new DockEffectModelItem(mContext);
		item.setImageDrawable(b.getColumnEffect().getDrawable());
		item.setTag(1);
		item.setOnClickListener(this);
		addView(item);
		items[1] = item;
		
		// effect 2
		item = new DockEffectModelItem(mContext);
		item.setImageDrawable(b.getFlatEffect().getDrawable());
		item.setTag(2);
		item.setOnClickListener(this);
		addView(item);
		items[2] = item;
		
		currentType = 1;
		selectedItem = items[1];
		selectedItem.setEnlarged(true);
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pendingAnimations --;
		if(pendingAnimations == 0) {
			// The clear is posted to run later instead of happening inside the animation callback.
			post(new ClearPreviewAnimRunnable(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public void refreshItems() {
		if (items == null || items.length <= 0) {
			return;
		}
		EffectBean b = ThemeManager.getInstance().previewTheme.getEffectBean();
		Drawable drawable = null;
		// Each item's tag picks the drawable it gets from the current effect bean. drawable is
		// reset to null after each use, so an item with an unknown tag keeps its current image.
		for (DockEffectModelItem item : items) {
			int effectType = (Integer) item.getTag();
			if (effectType == 3) {
				drawable = b.getCornerEffect().getDrawable();
			} else if (effectType == 1) {
				drawable = b.getColumnEffect().getDrawable();
			} else if (effectType == 2) {
				drawable = b.getFlatEffect().getDrawable();
			}
			if (drawable != null) {
				item.setImageDrawable(drawable);
				drawable = null;
			}
		}
	}
}
