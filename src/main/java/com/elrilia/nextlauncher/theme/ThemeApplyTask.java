/*
 * Runs a theme switch as an AsyncTask. onPreExecute may show progress and clear theme, drawable
 * and icon caches, the background step reloads each app-drawer icon from the icon model, and
 * finishApply sends a mode-dependent event, may reapply the current theme and hides the progress.
 * A static applying flag, set in the background step and cleared in finishApply, keeps overlapping
 * tasks from reloading icons together. Options, mode and extra value must be set before execute.
 */
package com.elrilia.nextlauncher.theme;

import android.os.AsyncTask;

import com.go.gl.view.GLContentView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.nextlauncher.appdrawer.AppDrawerModel;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController.MixType;
import com.elrilia.nextlauncher.LauncherHost;

import java.util.ArrayList;
import java.util.List;

public class ThemeApplyTask extends AsyncTask {
	/**
	 * When false, onPreExecute does nothing, so neither progress nor cache clearing happens.
	 */
	private boolean showLoading;
	/**
	 * mode==0时在apply完成后，根据是否restoreWallpaper来还原壁纸
	 */
	private int mode;
	/**
	 * Sent as the event argument only when mode is 1.
	 */
	private int extraValue;
	private boolean restoreWallpaper;
	/**
	 * Shared by every instance; a task whose background step returned 0 leaves it as it is, so
	 * only the task that set it clears it.
	 */
	private static boolean applying;
	private boolean progressShown;
	
	static {
		applying = false;
	}
	
	public ThemeApplyTask() {
		progressShown = false;
		showLoading = false;
		restoreWallpaper = false;
		// -1 matches none of modes 0, 1 or 2, so finishApply sends no event and skips wallpaper
		// restore unless setMode is called.
		mode = -1;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return applyTheme(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishApply((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onProgress((Integer[]) values);
	}

	@Override
	protected void onPreExecute() {
		if (applying || !showLoading) {
			return;
		}
		int showResId;
		// Modes 1 and 2 use the loading text, and 0 or the default -1 use the applying text;
		// finishApply repeats the same choice.
		if (mode == 1
				|| mode == 2) {
			showResId = R.string.theme_loading;
		} else {
			showResId = R.string.theme_applying;
		}
		LauncherApplication application = LauncherApplication.getInstance();
		LauncherHost launcher = application.getLauncherActivity();
		if (launcher != null) {
			progressShown = launcher.isCellEmpty(showResId, showResId);
		}
		
		com.elrilia.theme.bean.ThemeBeanCache.clearAll();
		GLContentView.clearCachedGLDrawables();
		
		LauncherApplication.getIconModel().swapCache();
	}
	
	protected Integer applyTheme(Object... params) {
		// Returns 0 without work while another task is applying; finishApply then skips every
		// step.
		if (applying) {
			return 0;
		}
		applying = true;
		
		LauncherApplication application = LauncherApplication.getInstance();
		LauncherHost launcher = application.getLauncherActivity();
		if (launcher != null) {
			LauncherModel model = launcher.getFrameworkHandler();
			if (model != null) {
				AppDrawerModel appModel = (AppDrawerModel) model
						.getItemStore();
				if (appModel != null) {
					// Copies the list so the loop walks a snapshot rather than the model's own
					// list.
					List<ShortcutInfo> list = new ArrayList<ShortcutInfo>(
							appModel.getAppList());
					if (list != null) {
						try {
							for (ShortcutInfo info : list) {
								info.setIcon(LauncherApplication.getIconModel().getIcon(info));
							}
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
				}	
			}
		}
		return 1;
	}

	protected void onProgress(Integer... values) {
	}

	protected void finishApply(Integer result) {
		if (result != 0) {
			if (mode == 0) {
				if (showLoading) {
				  LauncherApplication.dispatchEvent(this, 213, 0);
				}
				if (restoreWallpaper) {
					ThemeManager tManager = ThemeManager.getInstance();
					// 壁纸还原
					tManager.applyToActivity(tManager.currentTheme);
				}
				
			} else if (mode == 1) {
				LauncherApplication.dispatchEvent(this,
						220, extraValue);
				
			} else if(mode == 2){
				LauncherApplication.dispatchEvent(this,
						224, MixType.icon.ordinal());
			}
			
			LauncherApplication application = LauncherApplication.getInstance();
			LauncherHost launcher = application.getLauncherActivity();
			if (launcher != null) {
				if (progressShown) {
					int showResId;
					if (mode == 1
							|| mode == 2) {
						showResId = R.string.theme_loading;
					} else {
						showResId = R.string.theme_applying;
					}
					launcher.scrollToScreen(showResId);
					
					progressShown = false;
				}
			}
			
			if (showLoading) {
				LauncherApplication.getIconModel().recycleBackCache();
			}
			
			applying = false;
		}
	}

	public void setOptions(boolean showLoading, boolean restoreWallpaper) {
		this.showLoading = showLoading;
		this.restoreWallpaper = restoreWallpaper;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setExtraValue(int value) {
		extraValue = value;
	}

}
