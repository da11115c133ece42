/*
 * Opens over the desktop with the wheel selector, angle knob and size slider. It builds them from
 * the saved settings and then either writes the choices back in saveIcons or discards them.
 * Closing always ends in clearSelection, which removes and cleans all three views, so the next
 * show re-reads the settings and an abandoned edit leaves nothing behind. The edited flag tracks
 * whether a wheel was dragged since the layer opened or was last reset.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLFrameLayout;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;

/**
 * 全局图标风格的编辑层(由Dock编辑层的"图标编辑"打开): 名字风格/底座/覆盖轮盘, 角度旋钮和大小滑块.
 * 确定时写入DesktopPrefs, 让图标缓存重新读取设置, 并通知各屏刷新图标(220)和名字风格(221).
 */
public class IconEditLayer extends GLFrameLayout implements EditCallbacks {

	private IconMaskSelector maskSelector;
	private IconDegreeEditView degreeView;
	private IconSizeEditView sizeView;
	/** 轮盘被动过 */
	private boolean edited;

	public IconEditLayer(Context context) {
		super(context);
	}

	public IconEditLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 打开编辑层, 各控件从当前设置建立 */
	public void show() {
		// Only clearSelection drops the views, so they are built once per opening and start from
		// the stored settings.
		if (maskSelector == null) {
			createEditViews();
		}
		edited = false;
		setBackgroundDrawable(IconEditResources.getDimBackground());
		setVisibility(VISIBLE);
		maskSelector.setVisibility(VISIBLE);
		degreeView.setVisibility(VISIBLE);
		sizeView.setVisibility(VISIBLE);
		maskSelector.playEnterAnimation(null);
		degreeView.animateIn(null);
		sizeView.animateIn(null);
	}

	private void createEditViews() {
		Context context = getContext();
		maskSelector = new IconMaskSelector(context);
		maskSelector.setListener(this);
		addView(maskSelector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		degreeView = new IconDegreeEditView(context);
		addView(degreeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		sizeView = new IconSizeEditView(context);
		addView(sizeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	/** 保存当前选择, 所有图标跟着刷新 */
	public void saveIcons() {
		if (maskSelector == null) {
			return;
		}
		DesktopPrefs prefs = LauncherApplication.getPrefs().getProfileSettings();
		// The old style is read before saving, so the name-style event is sent only when the label
		// style really changed.
		String oldStyle = prefs.getIconTextString();
		String style = ((AppNameStyle) maskSelector.getThemeWheel().getCurrentItem()).name;
		MaskItem base = (MaskItem) maskSelector.getBaseWheel().getCurrentItem();
		MaskItem cover = (MaskItem) maskSelector.getCoverWheel().getCurrentItem();
		int mode = maskSelector.getMode();
		// A null current item and the "none" mask item both end up as a null resource name.
		prefs.saveIconSettings(degreeView.getAngle(), sizeView.getIconSize(), style,
				cover != null ? cover.resourceName : null, base != null ? base.resourceName : null);
		prefs.setIconModelType(mode);
		// The icon model is updated and its cache cleared before the events go out, so screens
		// that redraw on event 220 get icons built from the new settings.
		LauncherApplication.getIconModel().setThemeMode(mode);
		LauncherApplication.getIconModel().loadPreferences();
		LauncherApplication.getIconModel().clearCache();
		LauncherApplication.dispatchEvent(this, 220, 3);
		if (!style.equals(oldStyle)) {
			LauncherApplication.dispatchEvent(this, 221, 0);
		}
		hide();
	}

	/** 各控件回到保存过的位置, 编辑层保持打开 */
	public void resetIcons() {
		if (maskSelector == null) {
			return;
		}
		// Nothing is written here, so a later cancel still leaves the stored settings as they
		// were.
		maskSelector.startRestoreAnimation();
		degreeView.resetToDefault();
		sizeView.resetToDefault();
		edited = false;
	}

	/** 放弃修改并关闭 */
	public void cancelEdit() {
		hide();
	}

	private void hide() {
		// With no views, or when the layer is already hidden, there is nothing to animate, so the
		// layer is hidden at once.
		if (maskSelector == null || getVisibility() != VISIBLE) {
			setVisibility(GONE);
			return;
		}
		// Only the selector's exit animation triggers clearSelection. The knob and slider
		// animations run alongside it with listeners that do nothing, so the release waits on the
		// selector's animation alone.
		maskSelector.playExitAnimation(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				clearSelection();
			}
		});
		degreeView.animateOut(new AnimationListenerAdapter() {
		});
		sizeView.animateOut(new AnimationListenerAdapter() {
		});
	}

	/** 立即关闭并释放编辑控件, 下次打开时重新读取设置 */
	public void clearSelection() {
		setVisibility(GONE);
		if (maskSelector != null) {
			removeAllViews();
			maskSelector.cleanup();
			degreeView.cleanup();
			sizeView.cleanup();
			maskSelector = null;
			degreeView = null;
			sizeView = null;
		}
		edited = false;
	}

	/** 设置在别处被改过: 打开着就按新设置重建 */
	public void refresh() {
		// Visibility is captured first because clearSelection hides the layer; a closed layer just
		// drops its views and stays closed.
		boolean shown = getVisibility() == VISIBLE;
		clearSelection();
		if (shown) {
			show();
		}
	}

	public boolean isEdited() {
		return edited;
	}

	/**
	 * Returns true when the back key was consumed, that is, when the layer was open and is now
	 * closing without saving.
	 */
	public boolean handleBack() {
		if (getVisibility() != VISIBLE) {
			return false;
		}
		cancelEdit();
		return true;
	}

	public boolean onHomePressed(boolean anim) {
		if (getVisibility() != VISIBLE) {
			return false;
		}
		// With anim false the views are released at once instead of after the exit animation.
		if (anim) {
			cancelEdit();
		} else {
			clearSelection();
		}
		return true;
	}

	@Override
	public void onEditStart() {
		edited = true;
	}

	@Override
	public void onEditEnd() {
	}
}
