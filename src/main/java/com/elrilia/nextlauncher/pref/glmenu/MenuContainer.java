/*
 * Builds a bottom panel of five equal-width items, each an icon above a white one-line title,
 * inside a full-size frame, and plays a fade-and-slide animation to open or close it.
 * animateVisibility sets the opening and closing flags and onAnimationEnd clears them; while
 * either is set, taps are ignored. A tap outside the panel or on an item closes the menu through
 * hide, and an item tap then starts its action by index.
 */
package com.elrilia.nextlauncher.pref.glmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.DockShortcutManager;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.activity.DeskSettingMainActivity;

/**
 * 桌面菜单（菜单键或Dock菜单图标切换）：底部一排功能项，
 * 点击后关闭菜单并执行对应功能。
 */
public class MenuContainer extends GLFrameLayout implements
		Animation.AnimationListener, GLView.OnClickListener {
	// 菜单项：壁纸、主题、屏幕预览、小部件管理、设置
	private static final int[] ITEM_ICONS = { R.drawable.dock_wallpaper_cover,
			R.drawable.popupmenu_theme, R.drawable.preview_home,
			R.drawable.dock_widget_manager, R.drawable.popupmenu_setting };
	/**
	 * Must match ITEM_ICONS in length and order: an item's tag is its index into both arrays and
	 * its case number in onClick.
	 */
	private static final int[] ITEM_TITLES = { R.string.configure_wallpaper,
			R.string.theme_title, R.string.glmenu_preview,
			R.string.next_widget_manage, R.string.settings };
	/**
	 * Length of the open and close animations, in milliseconds.
	 */
	private static final long DURATION = 250;

	private GLLinearLayout menuPanel;
	private GLView menuIcon;
	private boolean opening = false;
	private boolean closing = false;

	public MenuContainer(Context context) {
		this(context, null);
	}

	public MenuContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuPanel = new GLLinearLayout(context);
		menuPanel.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < ITEM_ICONS.length; i++) {
			GLLinearLayout item = new GLLinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			GLImageView icon = new GLImageView(context);
			icon.setImageResource(ITEM_ICONS[i]);
			item.addView(icon, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			GLTextViewWrapper title = new GLTextViewWrapper(context);
			title.setText(context.getString(ITEM_TITLES[i]));
			title.setTextColor(Color.WHITE);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine();
			item.addView(title, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			item.setTag(Integer.valueOf(i));
			item.setOnClickListener(this);
			// Zero width with weight 1 makes the five items share the panel's width equally.
			menuPanel.addView(item, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Gravity.BOTTOM keeps the panel at the foot of the frame; the rest of the frame is the
		// area whose taps close the menu.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		addView(menuPanel, lp);
	}

	public void setMenuIcon(GLView icon) {
		menuIcon = icon;
	}

	public boolean isOpening() {
		return opening;
	}

	public boolean isClosing() {
		return closing;
	}

	public boolean isAnimating() {
		return opening || closing;
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 播放显示或隐藏菜单的动画，结束时更新状态
	 */
	public void animateVisibility(boolean show) {
		// Exactly one flag stays set until onAnimationEnd clears both. Visibility is not changed
		// here; on a close, GONE is applied only when the animation ends.
		opening = show;
		closing = !show;
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
		// Y moves by the panel's own height: opening slides up from one height below into place
		// and closing slides back down, while alpha fades alongside.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, show ? 1f : 0f,
				Animation.RELATIVE_TO_SELF, show ? 0f : 1f));
		set.setDuration(DURATION);
		set.setAnimationListener(this);
		menuPanel.startAnimation(set);
		invalidate();
	}

	/**
	 * 打开中途被打断（如回到前台）：直接收起
	 */
	public void cancelOpening(boolean animate) {
		if (animate) {
			animateVisibility(false);
			return;
		}
		// Without animation, the flags are reset and the container is hidden at once instead of in
		// onAnimationEnd.
		menuPanel.clearAnimation();
		opening = false;
		closing = false;
		setVisibility(View.GONE);
	}

	public void onOrientationChanged() {
		requestLayout();
	}

	/**
	 * Stops any running animation, drops the menu icon reference and resets both flags; visibility
	 * is left as it is.
	 */
	public void release() {
		menuPanel.clearAnimation();
		menuIcon = null;
		opening = false;
		closing = false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// closing is read before both flags are cleared, because it decides whether the container
		// must now be hidden.
		if (closing) {
			setVisibility(View.GONE);
		}
		opening = false;
		closing = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击菜单外的区域关闭菜单
		if (event.getAction() == MotionEvent.ACTION_UP && isShowing() && !isAnimating()) {
			hide();
		}
		// Returns true for every touch, consuming it even when it does not close the menu.
		return true;
	}

	private void hide() {
		// With a launcher activity, the close goes through its command 14; without one, the menu
		// hides itself immediately.
		LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();
		if (host != null) {
			host.handleCommand(14, true, (Object[]) null);
		} else {
			cancelOpening(false);
		}
	}

	@Override
	public void onClick(GLView v) {
		// Taps during an open or close animation are dropped, so no action starts from a half-open
		// menu.
		if (isAnimating()) {
			return;
		}
		int index = ((Integer) v.getTag()).intValue();
		hide();
		Context context = getContext();
		switch (index) {
		case 0: {
			Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
			Intent chooser = Intent.createChooser(pick, context.getString(R.string.chooser_wallpaper));
			// The context need not be an activity, and starting an activity from a non-activity
			// context requires FLAG_ACTIVITY_NEW_TASK.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
			break;
		}
		case 1:
			DockShortcutManager.getInstance(context).launchShortcut(
					"com.evrotia.intent.action.THEME", context);
			break;
		case 2: {
			LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();
			if (host != null) {
				// Item 2 acts only through the launcher's command 3, and does nothing beyond
				// closing the menu when no launcher activity exists.
				host.handleCommand(3, true, (Object[]) null);
			}
			break;
		}
		case 3:
			DockShortcutManager.getInstance(context).launchShortcut(
					"com.evrotia.intent.action.WIDGET_MANAGER", context);
			break;
		case 4: {
			Intent intent = new Intent(context, DeskSettingMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
