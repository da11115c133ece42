/*
 * Lets the user browse wallpaper images from this app and installed theme packages and apply one.
 * The flow matches the app drawer chooser: the wallpapers list is filled at creation, shown by
 * WallpaperChooserAdapter, and previewed by one AppdrawerBgLoadTask per selection. The set button
 * instead passes the chosen Resources and id to the launcher application's wallpaper manager and
 * finishes with RESULT_OK and no extras.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.language.widget.DeskActivity;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperChooser extends ImageChooserActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private Gallery gallery;
	private boolean selecting;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.wallpaper_chooser);

		// Fills wallpapers before the adapter reads its size.
		loadWallpapers();

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new WallpaperChooserAdapter(this, this));
		gallery.setOnItemSelectedListener(this);
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.set).setOnClickListener(this);
		wallpaperView = (ImageView) findViewById(R.id.wallpaper);
	}

	/**
	 * This app's own entries come first, then each activity answering the theme intent, all read
	 * under the array name passed in.
	 */
	private void loadWallpaperThemes(String array) {
		Resources res = null;
		if (array != null) {
			addWallpapers(getResources(), getPackageName(), array, null);
			Intent intent = new Intent("com.elrilia.nextlauncher.theme");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			PackageManager pm = getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			final int N = list.size();
			for (int i = 0; i < N; i++) {
				String pkgName = list.get(i).activityInfo.packageName.toString();
				String subjectTitle = list.get(i).activityInfo.loadLabel(pm).toString();
				try {
					res = pm.getResourcesForApplication(pkgName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				addWallpapers(res, pkgName, array, subjectTitle);
			}
		}
	}

	/**
	 * There is no fallback array, and entries get no packageName, since applying uses only
	 * Resources and resId. An item is kept only when it and its "_thumb" drawable both exist.
	 */
	private void addWallpapers(Resources resources, String packageName, String array, String theme) {
		if (resources == null || packageName == null) {
			return;
		}
		String themeTitle = theme;
		if (themeTitle == null) {
			themeTitle = getResources().getString(R.string.theme_title);
		}

		try {
			int resid = resources.getIdentifier(array, "array", packageName);
			if (resid <= 0)
				return;
			String[] extras = resources.getStringArray(resid);

			for (String extra : extras) {
				int res = resources.getIdentifier(extra, "drawable", packageName);
				if (res != 0) {
					final int thumbRes = resources.getIdentifier(extra + "_thumb", "drawable", packageName);
					if (thumbRes != 0) {
						AppdrawerBgEntry r = new AppdrawerBgEntry(this);
						r.thumbResId = thumbRes;
						r.resId = res;
						r.resources = resources;
						wallpapers.add(r);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadWallpapers() {
		wallpapers = new ArrayList(24);
		loadWallpaperThemes("wallpapers");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables applying after returning to this screen.
		selecting = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished preview decode, then kills the whole process.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Only settled selections arrive here; cancelling first means only the last chosen image
		// reaches the preview.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancelLoad();
		}
		loadTask = (AppdrawerBgLoadTask) new AppdrawerBgLoadTask(this).execute(position);
	}

	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * selecting blocks repeated taps until onResume. If setting the wallpaper throws, the error is
	 * only logged, and the activity stays open with the guard still set.
	 */
	private void applyWallpaper(int position) {
		if (!selecting) {
			selecting = true;
			try {
				if (wallpapers != null && wallpapers.size() > 0 && position < wallpapers.size()) {
					AppdrawerBgEntry drawable = (AppdrawerBgEntry) wallpapers.get(position);
					if (drawable != null) {
						Resources resource = drawable.resources;
						int resid = drawable.resId;
						LauncherApplication.getInstance().getWallpaperManager()
								.setWallpaperFromResource(getBaseContext(), resource, resid);
						setResult(RESULT_OK);
						finish();
					}
				}
			} catch (Exception e) {
				Log.d("3DLauncher.WallpaperChooser", "Failed to set wallpaper: " + e);
			}
		}
	}

	public void onClick(View v) {
		applyWallpaper(gallery.getSelectedItemPosition());
	}

}
