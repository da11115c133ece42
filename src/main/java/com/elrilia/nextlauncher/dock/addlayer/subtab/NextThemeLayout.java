/*
 * Dock sub-page of theme icons; a click runs the icon's model effect, after which the theme is
 * applied or fetched. onClick remembers the clicked view and raises DockConfig.enabled.
 * onEffectFinished reads its ThemeInfo tag, switches to an installed theme or sends the user to
 * get the package, and lowers the flag. updateScreens moves the current-theme cover: it clears it
 * from the icon marked before, then puts it on the first child when the launcher's own package is
 * the current theme, otherwise on the last clicked view.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ThemeManager;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.dock.DockConfig;
import com.elrilia.nextlauncher.dock.DockLinearLayout;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeInfo;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

/**
 * 停靠栏中添加的二级界面：下载精彩主题页
 */
public class NextThemeLayout extends DockLinearLayout implements
		GLView.OnClickListener, IconViewListener {

    @Override
    public void onEffectFinished() {
        // Relies on onClick having set selectedView; the tag must be a ThemeInfo.
        ThemeInfo info = (ThemeInfo) selectedView.getTag();

        if (info.installed) {
            ThemeManager.getInstance().changeTheme(info.packageName);
        } else {
            // The market page is used when DeviceEnvironment reports channel 200; otherwise
            // downloadOrInstallApp gets the theme's summary and label.
            if (DeviceEnvironment
                    .getChannel(LauncherApplication.getInstance()
                            .getApplicationContext()) == 200) {
                AppUtils.gotoMarketDetailsIfOnline(mContext, info.packageName);
            } else {
                AppUtils.downloadOrInstallApp(mContext, info.packageName,
                        info.summary, info.label.toString());
            }
        }
        DockConfig.enabled = false;
    }

	private GLView selectedView;
	/**
	 * Icon now carrying the current-theme cover, kept so the next updateScreens can remove it.
	 */
	private IconView currentIcon;
	private String currentPackage;

	@Override
	public void onClick(GLView view) {
		GLModel3DView iconModel = (GLModel3DView) view.findViewById(R.id.model);
		if (iconModel != null) {
			DockConfig.enabled = true;
			selectedView = view;
			iconModel.startEffect(this);
		}
	}

	/**
	 * 更新界面，做的事情有：加上覆盖物和移除覆盖物
	 */
	public void updateScreens() {

		currentPackage = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName();
		// The old cover is cleared only while that icon is still a child and its theme is
		// installed or untagged; an uninstalled theme keeps its overlay.
		if (currentIcon != null && indexOfChild(currentIcon) > -1) {
			ThemeInfo info = (ThemeInfo) currentIcon.getTag();
			if (info == null || info.installed) {
				GLModel3DView currentIconModel = (GLModel3DView) currentIcon
						.getChildAt(0);
				currentIconModel.clearOverlay();
			}
		}
		// The launcher's own theme is marked on the first child; with no children nothing is
		// marked and currentIcon keeps its old value.
		if (currentPackage.equals("com.elrilia.nextlauncher.os")) {
			IconView currentIcon1 = (IconView) getChildAt(0);
			if (currentIcon1 != null) {
				GLModel3DView currentIconModel = (GLModel3DView) currentIcon1
						.getChildAt(0);
				Resources res = getResources();
				Drawable currentCover = res
						.getDrawable(R.drawable.dock_currenttheme_cover);
				currentIconModel.setOverlay(currentCover);
				currentIcon = currentIcon1;
			}
		} else if (selectedView != null && indexOfChild(selectedView) > -1) {
			IconView currentIcon1 = (IconView) selectedView;
			GLModel3DView currentIconModel = (GLModel3DView) currentIcon1
					.getChildAt(0);
			Resources res = getResources();
			Drawable currentCover = res
					.getDrawable(R.drawable.dock_currenttheme_cover);
			currentIconModel.setOverlay(currentCover);
			currentIcon = currentIcon1;
		}
	}

	protected NextThemeLayout() {
		super(null);
	}

}
