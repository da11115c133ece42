/*
 * Dock sub-page of widget icons built from GoWidgetEntry records. createIcon takes each bitmap
 * from the shared dock cache or loads it with loadIconDrawable from this app's resources, a file,
 * a theme drawable or the widget's package. It greys entries that are not selected and falls back
 * to the default icon plus an asynchronous load. A click starts the model effect unless an effect
 * is running, theme mixing is on or the screen is locked. onEffectFinished then fetches the
 * package, shows the update dialog or posts a DeferredWidgetRunnable. refreshIcon rebuilds one
 * icon's texture and overlay in place.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.drawable.DrawableLoader;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.dock.DockConfig;
import com.elrilia.nextlauncher.dock.DockEditLayer;
import com.elrilia.nextlauncher.dock.DockLinearLayout;
import com.elrilia.nextlauncher.dock.SoftBitmapCache;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.recommend.BitmapLoader;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController.MixType;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.FileUtil2;
import com.elrilia.util.IconBitmaps;
import com.elrilia.util.ToastHelper;

/**
 * 停靠栏中添加的二级界面：微型应用页
 */
public class NextWidgetLayout extends DockLinearLayout implements
		GLView.OnClickListener, IconViewListener {

	GLView selectedView;
	DockEditLayer dockEditLayer;

	@Override
	public void onClick(GLView view) {
		// While DockConfig.enabled is true a click does nothing. updateScreens runs only when the
		// flag is false; with theme mixing on, it shows the mix dialog and consumes the click.
		if (!DockConfig.enabled && !updateScreens()) {
			if (LauncherApplication.getPrefs().getDrawerSettings()
					.isScreenLocked()) {
				// A locked screen gives haptic feedback and a tip instead of starting the effect.
				performHapticFeedback(0, 1);
				ToastHelper.showTip(R.string.screen_locked);
			} else {
				GLModel3DView iconModel = (GLModel3DView) view
						.findViewById(R.id.model);
				if (iconModel != null) {
					selectedView = view;
					DockConfig.enabled = true;
					iconModel.startEffect(this);
				}
			}
		}
	}

	/**
	 * 处于主题混搭状态时交由混搭控制器处理，并返回true
	 */
	private boolean updateScreens() {
		boolean isUpdate = false;
		if (ThemeMixController.getInstance().isEnabled()) {
			ThemeMixController.getInstance().showMixDialog(mContext, MixType.dock);
			isUpdate = true;
		}
		return isUpdate;
	}

	/**
	 * 创建小部件icon
	 * 
	 * @param info
	 *            小部件的信息
	 * @return
	 */
	public IconView createIcon(GoWidgetEntry info) {
        IconView icon = (IconView) layoutInflater.inflate(R.layout.model_icon, null);
        icon.setBackgroundVisible(false); // 不要背景了
        GLModel3DView iconModel = (GLModel3DView) icon.getChildAt(0);
        iconModel.setOffset(1);
        iconModel.setTransformEnabled(false); // 无转屏效果
        // set bitmap and overlay
        SoftBitmapCache dockModel = LauncherApplication.getDockModel();

        // Package and class name are joined with no separator. refreshIcon writes under the same
        // key, so a refresh replaces this entry.
        String key = info.packageName + info.className;
        Bitmap bitmap = dockModel.getBitmap(key);
        if (bitmap == null) {
            // Greyscale is set on the drawable's colour filter before rasterising, so the cached
            // bitmap of an unselected widget is grey.
            Drawable drawable = loadIconDrawable(info);
            if (drawable != null) {
                if (!info.selected) {
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0.0f);
                    ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(
                            colorMatrix);
                    drawable.setColorFilter(grayFilter);
                }
                bitmap = IconBitmaps.createIconBitmap(drawable, mContext);
                dockModel.putBitmap(key, bitmap);
            }
        }

        // 如果图标找不到，则使用默认图标，并且异步加载图标
        if (bitmap == null) {
            bitmap = LauncherApplication.getIconModel().getDefaultIcon();
            // A non-empty sortOrder is passed to the loader with className as the load key. The
            // default icon stays until IconBitmapCallback2 runs.
            if (info.sortOrder != null && info.sortOrder.length() > 0) {
                BitmapLoader.getInstance().loadIcon(
                        info.className,
                        info.sortOrder,
                        new IconBitmapCallback2(this, icon, iconModel, key));
            }
        }
        iconModel.setIconBitmap(key, bitmap);

        if (!info.selected) {
            Resources res = this.getResources();
            iconModel.setOverlay(res
                    .getDrawable(R.drawable.widget_undown_cover));
        } else {
            // Selected entries get the update cover only when isNew; otherwise they get no
            // overlay.
            if (info.isNew) {
                Resources res = this.getResources();
                iconModel.setOverlay(res
                        .getDrawable(R.drawable.widget_update_cover));
            }
        }

        // set label
        GLTextViewWrapper label = (GLTextViewWrapper) icon.getChildAt(1);
        label.setSingleLine();
        label.setTextSize(11.0f);
        label.setMaxWidth(DensityUtil.dipToPx(78.0f));
        label.setText(info.providerInfo.label);
        label.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) ThemeManager.getInstance().shareTheme.dockBean
                .getTextColor("appicon_text_color")).value);
        icon.setTag(info);
        icon.setOnClickListener(this);

		return icon;
	}

	/**
	 * 装载微型应用的drawable
	 **/

	private Drawable loadIconDrawable(GoWidgetEntry info) {
		// load icon
		Drawable iconDrawable = null;
		Context context = mContext;

		// An empty provider package means a local lookup: a positive icon resource id of this app,
		// else className read as a file path, else className as a drawable name in the launcher's
		// own theme.
		String pkg = info.providerInfo.provider.getPackageName();
		if (pkg.equals("")) {
			if (info.providerInfo.icon > 0) {
				iconDrawable = context.getResources().getDrawable(
						info.providerInfo.icon);
			} else if (info.className != null && info.className.length() > 0) {
				if (FileUtil2.isFileExists(info.className)) {
					BitmapDrawable bd = null;
					try {
						BitmapFactory.Options o = new BitmapFactory.Options();
						// The file is decoded for high density, then both sides are scaled by
						// densityDpi / (density * 160). For example, densityDpi 320 with density
						// 2.5 gives 0.8, so a 100-pixel side becomes 80; densityDpi 480 with
						// density 3 leaves it unchanged.
						o.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
						Bitmap ret = BitmapFactory.decodeFile(info.className,
								o);
						Resources res = context.getResources();
						DisplayMetrics dm = res.getDisplayMetrics();
						// 调节不同屏幕下图片的大小
						float rate = dm.densityDpi
								/ (DensityUtil.density * 160f);
						int targetWidth = (int) (ret.getWidth() * rate);
						int targetHeight = (int) (ret.getHeight() * rate);
						ret = Bitmap.createScaledBitmap(ret, targetWidth,
								targetHeight, false);
						bd = new BitmapDrawable(res, ret);
						bd.setTargetDensity(dm);
						iconDrawable = bd;
					} catch (Exception e) {
						e.printStackTrace();
						iconDrawable = bd;
					}
				}
                // Also reached when the file does not exist.
                if (iconDrawable == null) {
                    iconDrawable = (BitmapDrawable) DrawableLoader.getInstance(
                            mContext.getApplicationContext()).loadThemeDrawable(
                            "com.elrilia.nextlauncher.os", info.className);
                }
			}
		} else {
			// For another package, its Resources come from the widget manager's resource loader. A
			// null result leaves the drawable null, and createIcon then shows the default icon.
			Resources res = LauncherApplication.getGowidgetManager()
					.getResourceLoader().getResources(pkg);
			if (res != null) {
                iconDrawable = DrawableLoader
                        .getInstance(mContext.getApplicationContext()).loadDrawable(res,
                                info.providerInfo.icon);
			}
		}

        return iconDrawable;
	}

	@Override
	public void onEffectFinished() {
		// A tag that is not a GoWidgetEntry triggers no action, but the flag below is still
		// cleared.
		final Object tag = selectedView.getTag();
		if (tag instanceof GoWidgetEntry) {
			GoWidgetEntry entry = (GoWidgetEntry) tag;
			if (!entry.selected) {
				// 下载更新
				if (DeviceEnvironment
						.getChannel(LauncherApplication.getInstance()
								.getApplicationContext()) == 200) {
					AppUtils.gotoMarketDetailsIfOnline(mContext,
							entry.packageName);
				} else {
					// As in the other pages, channel 200 goes to the market page; otherwise
					// downloadOrInstallApp gets the description and provider label.
					AppUtils.downloadOrInstallApp(mContext, entry.packageName,
							entry.description, entry.providerInfo.label);
				}
			} else if (entry.isNew) {
                // For a new version whose tip UpdateTipsPrefs reports as already shown, the dialog
                // is skipped and the widget is handled after the next frame; otherwise the update
                // dialog appears.
                if (UpdateTipsPrefs.isTipShown(mContext, entry.packageName)) {
                    postOnFrameRendered(new DeferredWidgetRunnable(this,
                            entry));
                } else {
                    showUpdateDialog();
                }
            } else {
                postOnFrameRendered(new DeferredWidgetRunnable(this, entry));
            }
		}
		DockConfig.enabled = false;
	}

	/**
	 * Reloads the drawable without reading the cache, stores the result under the same key as
	 * createIcon and swaps the model's texture in place. The overlay is cleared for selected
	 * entries, so an update cover is removed too, and set to the not-downloaded cover otherwise.
	 */
	public void refreshIcon(GLView icon, GoWidgetEntry info) {
		// set bitmap and overlay
		String key = info.packageName + info.className;
		SoftBitmapCache cache = LauncherApplication.getDockModel();
		Bitmap bitmap = null;
		if (bitmap == null) {
			Drawable drawable = loadIconDrawable(info);

			if (drawable != null) {
				if (!info.selected) {
					ColorMatrix colorMatrix = new ColorMatrix();
					colorMatrix.setSaturation(0.0f);
					ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(
							colorMatrix);
					drawable.setColorFilter(grayFilter);
				}
				bitmap = IconBitmaps.createIconBitmap(drawable, mContext);
				cache.putBitmap(key, bitmap);
			}
		}
		// Unlike createIcon, no asynchronous load starts here; a missing drawable just leaves the
		// default icon.
		if (bitmap == null) {
			bitmap = LauncherApplication.getIconModel().getDefaultIcon();
		}

		GLViewGroup container = (GLViewGroup) icon;
		// icon must be a group whose first child is the GLModel3DView, as inflated from model_icon
		// in createIcon.
		GLModel3DView iconModel = (GLModel3DView) container.getChildAt(0);
		iconModel.updateIconTexture(key, bitmap);

		if (info.selected) {
			iconModel.clearOverlay();
		} else {
			Resources res = this.getResources();
			iconModel.setOverlay(res
					.getDrawable(R.drawable.widget_undown_cover));
		}
	}

	private void showUpdateDialog() {
		// 显示更新提示框
		Resources res = getResources();
		AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
		dlg.setIcon(0);
		dlg.setTitle(res.getString(R.string.tips));
		dlg.setCancelable(true);
		String msg = res.getString(R.string.has_new_widge);
		String update = res.getString(R.string.update);
		String never = res.getString(R.string.never_remind);
		String remindNext = res.getString(R.string.remind_next);
		dlg.setMessage(msg);
		// Update goes to WidgetOpenClickListener, remind-next to WidgetRemoveClickListener,
		// never-remind to WidgetRemoveConfirmListener and cancelling to
		// WidgetRemoveCancelListener.
		dlg.setPositiveButton(update, new WidgetOpenClickListener(this));
		dlg.setNeutralButton(remindNext, new WidgetRemoveClickListener(this));
		dlg.setNegativeButton(never, new WidgetRemoveConfirmListener(this));
		dlg.setOnCancelListener(new WidgetRemoveCancelListener(this));
		dlg.show();
	}

	/**
	 * 显示更新方式的提示框
	 * */
    final void showUpdateInstructionsDialog() {
        // 显示更新提示框
        Resources res = getResources();
        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
        dlg.setIcon(0);
        dlg.setTitle(res.getString(R.string.tips));
        dlg.setCancelable(true);
        String msg = res.getString(R.string.way_to_update);
        String ok = res.getString(R.string.ok);
        dlg.setMessage(msg);
        dlg.setPositiveButton(ok, new NoOpClickListener(this));
        dlg.show();
    }

	protected NextWidgetLayout() {
		super(null);
	}

}
