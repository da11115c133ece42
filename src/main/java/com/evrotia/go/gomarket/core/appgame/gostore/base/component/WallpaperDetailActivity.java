/*
 * Shows one wallpaper chosen from parallel lists in the intent: the position of the id in
 * app_id_list selects the preview URL and the download URL at the same index. Favorites are a
 * string set in private shared preferences; each change reads a copy, edits it and writes the
 * whole set back. Downloads go through a download service that onStart binds and onStop unbinds. A
 * receiver for Action_Download broadcasts is registered in onCreate and removed in onDestroy. The
 * click listener classes are built with this activity and call its package-private methods.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.res.DrawableIds2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 壁纸详情：显示一张壁纸的预览，可下载或收藏。extras：app_id、app_id_list、app_img_url_list、
 * app_icon_url_list、title、app_url_list（下载地址）
 */
public class WallpaperDetailActivity extends Activity {

	private static final String FAVORITE_PREFS = "wallpaper_favorite";
	private static final String FAVORITE_KEY = "ids";

	/** 当前壁纸ID，-1 表示没有 */
	long wallpaperId = -1;

	DownloadService2 downloadService = null;

	boolean isFavorite = false;

	Button favoriteButton;

	private ArrayList<String> ids;
	private ArrayList<String> imageUrls;
	private ArrayList<String> downloadUrls;
	private String title;

	private SimpleImageView preview;
	private TextView titleView;
	private TextView stateView;
	Button downloadButton;

	private boolean loaded = false;
	private boolean serviceBound = false;
	private final WallpaperServiceConnection serviceConnection = new WallpaperServiceConnection(this);
	private final WallpaperDownloadReceiver downloadReceiver = new WallpaperDownloadReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ids = intent.getStringArrayListExtra("app_id_list");
		imageUrls = intent.getStringArrayListExtra("app_img_url_list");
		downloadUrls = intent.getStringArrayListExtra("app_url_list");
		title = intent.getStringExtra("title");
		try {
			// A missing or non-numeric id leaves -1, because parseLong also throws on null. The
			// index lookup then fails unless the list holds "-1".
			wallpaperId = Long.parseLong(intent.getStringExtra("app_id"));
		} catch (Exception e) {
			wallpaperId = -1;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setOnClickListener(new WallpaperCloseClickListener(this));
		root.addView(titleView);
		preview = new SimpleImageView(this);
		preview.setOnClickListener(new WallpaperActionClickListener(this));
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		stateView = new TextView(this);
		root.addView(stateView);
		LinearLayout bar = new LinearLayout(this);
		downloadButton = new Button(this);
		downloadButton.setOnClickListener(new WallpaperIdClickListener(this));
		bar.addView(downloadButton);
		favoriteButton = new Button(this);
		favoriteButton.setOnClickListener(new WallpaperFavoriteClickListener(this));
		bar.addView(favoriteButton);
		Button menuButton = new Button(this);
		menuButton.setOnClickListener(new WallpaperMenuClickListener(this));
		bar.addView(menuButton);
		root.addView(bar);
		setContentView(root);

		// Registered before any download can start and removed only in onDestroy, so broadcasts
		// are still received while the activity is stopped.
		registerReceiver(downloadReceiver, new IntentFilter("Action_Download"));
		resetViews();
		loadDetail();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// bindService returns false when binding fails; the flag then stays false and onStop skips
		// the unbind.
		if (!serviceBound) {
			serviceBound = bindService(new Intent(this, DownloadService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		cancelTasks();
	}

	/** 壁纸在列表中的位置 */
	private int indexOfWallpaper() {
		// Ids are compared as strings, so 5 matches "5" but not "05".
		return ids != null ? ids.indexOf(String.valueOf(wallpaperId)) : -1;
	}

	/**
	 * 显示当前壁纸：标题、预览图与收藏状态
	 */
	void loadDetail() {
		titleView.setText(title);
		int index = indexOfWallpaper();
		// The preview loads only when the id is found and the image list is long enough; otherwise
		// loaded stays false and startTasks will try again.
		if (index >= 0 && imageUrls != null && index < imageUrls.size()) {
			preview.setImageUrl(imageUrls.get(index));
			loaded = true;
		}
		// The favorite state is read again from preferences on every load rather than kept between
		// calls.
		isFavorite = readFavorites(this).contains(String.valueOf(wallpaperId));
		favoriteButton.setBackgroundResource(isFavorite ? DrawableIds2.favorite_selected : DrawableIds2.favorite_normal);
	}

	/** 服务连接后：没有载入过时载入 */
	void startTasks() {
		if (!loaded) {
			loadDetail();
		}
	}

	void cancelTasks() {
		if (preview != null) {
			preview.detachImage();
		}
		// Clearing loaded makes the next startTasks load the preview again.
		loaded = false;
	}

	void resetViews() {
		stateView.setText("");
		downloadButton.setEnabled(true);
	}

	/**
	 * 下载进度：state 3 下载中，5 完成，4 失败
	 */
	void updateDownloadState(int state, int progress) {
		if (state == 3) {
			downloadButton.setEnabled(false);
			stateView.setText(progress + "%");
		} else if (state == 5) {
			downloadButton.setEnabled(false);
			stateView.setText("100%");
		} else if (state == 4) {
			resetViews();
		}
	}

	void showMenu() {
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(new CharSequence[] { String.valueOf(wallpaperId) }, null).show();
	}

	void addFavorite(Context context, String id) {
		// readFavorites returns a fresh copy, so the edited set must be written back. Adding an id
		// that is already there leaves the set unchanged.
		Set<String> set = readFavorites(context);
		set.add(id);
		writeFavorites(context, set);
		isFavorite = true;
	}

	void removeFavorite(Context context, String id) {
		Set<String> set = readFavorites(context);
		// Removing an id that is not stored still rewrites the set and clears isFavorite.
		set.remove(id);
		writeFavorites(context, set);
		isFavorite = false;
	}

	/**
	 * 通过下载服务下载壁纸到 GoStore/wallpaper 目录，任务ID为壁纸ID
	 */
	void downloadWallpaper(Context context, String id) {
		int index = indexOfWallpaper();
		// Returns without doing anything when the service is not bound yet or the id has no
		// download URL.
		if (downloadService == null || downloadUrls == null || index < 0 || index >= downloadUrls.size()) {
			return;
		}
		String dir = Environment.getExternalStorageDirectory() + "/GoStore/wallpaper/";
		// The task id is wallpaperId, but the file name comes from the id argument; id "42" gives
		// .../GoStore/wallpaper/42.jpg.
		DownloadTask task = new DownloadTask(wallpaperId, downloadUrls.get(index), title, dir + id + ".jpg");
		try {
			// addTask returns the id under which this activity's class name is attached as a named
			// listener; the task is then started by wallpaperId.
			downloadService.addNamedTask(downloadService.addTask(task), WallpaperDetailActivity.class.getName());
			downloadService.startTask(wallpaperId);
			// Shows 0% at once instead of waiting for the first progress broadcast.
			updateDownloadState(3, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Set<String> readFavorites(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFS, Context.MODE_PRIVATE);
		// Copies the stored set, because the set returned by getStringSet must not be changed; a
		// missing key gives an empty set.
		return new HashSet<String>(prefs.getStringSet(FAVORITE_KEY, new HashSet<String>()));
	}

	private static void writeFavorites(Context context, Set<String> set) {
		// commit writes synchronously; its boolean result is not used here.
		context.getSharedPreferences(FAVORITE_PREFS, Context.MODE_PRIVATE).edit().putStringSet(FAVORITE_KEY, set)
				.commit();
	}
}
