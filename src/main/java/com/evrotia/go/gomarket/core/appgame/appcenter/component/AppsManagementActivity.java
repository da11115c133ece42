/*
 * Hosts the app management screen and also serves as a static message hub. Views register as
 * MessageReceivers on one shared MessageDispatcher and reach each other by receiver id, code,
 * argument, object and list, either at once with sendMessage or queued with postMessage.
 * setMainViewGroup swaps which main group is registered, while onCreate and onDestroy publish and
 * clear the static context that getAppsManager needs. The menu key builds its items from the
 * current page or falls back to a default set.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evrotia.core.dispatch.MessageDispatcher;
import com.evrotia.core.dispatch.MessageReceiver;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.MainViewGroup;
import com.evrotia.go.gomarket.core.appgame.base.menu.AppGameMenu;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;

import java.io.File;
import java.util.List;

/**
 * 应用管理界面：承载 MainViewGroup，并在各视图之间分发消息（接收者ID + 消息码 + 参数）
 */
public class AppsManagementActivity extends Activity {

	/**
	 * Read in onCreate as the entrance number, which falls back to 1 when the extra is absent.
	 */
	public static final String ENTRANCE_KEY = "APPS_MANAGEMENT_ENTRANCE_KEY";
	/**
	 * Read in onCreate, false when absent, and passed with the entrance to MainViewGroup.
	 */
	public static final String SPLASH_KEY = "APPS_MANAGEMENT_SHOW_SPLASH";
	/** 打开后先显示的页：1 管理标签（更新通知） */
	public static final String START_TYPE_KEY = "APPS_MANAGEMENT_START_TYPE_KEY";

	/** 当前界面的上下文 */
	public static Context sContext = null;

	/**
	 * One dispatcher is shared by all instances and static callers, so a receiver stays registered
	 * until removeReceiver or setMainViewGroup takes it out.
	 */
	private static final MessageDispatcher sDispatcher = new MessageDispatcher();
	/**
	 * Built on the first getAppsManager call from sContext and then kept, even after onDestroy
	 * clears sContext.
	 */
	private static AppsManager sAppsManager = null;
	/**
	 * Set only through setMainViewGroup; onDestroy clears it when it still holds this activity's
	 * group.
	 */
	private static MainViewGroup sMainViewGroup = null;

	/** 菜单项处理 */
	interface MenuItemHandler {
		boolean onMenuItemSelected(int itemId);
	}

	/**
	 * Menu item 1 becomes a refresh message, code 13023 sent to receiver 26001. Any other item
	 * goes to the registered main group, and the handler returns false when no group is set.
	 */
	MenuItemHandler menuHandler = new MenuItemHandler() {
		public boolean onMenuItemSelected(int itemId) {
			if (itemId == AppGameMenuListener.MENU_ITEM_1) {
				// 刷新
				return sendMessage(AppsManagementActivity.this, 26001, 13023, 0, null, null);
			}
			return sMainViewGroup != null && sMainViewGroup.onMenuKey(itemId);
		}
	};

	AppGameMenu menuPanel = null;

	/**
	 * Set in onCreate and nulled in onDestroy, which is why the lifecycle callbacks check it for
	 * null.
	 */
	private MainViewGroup mainViewGroup = null;

	// ---------------------------------------------------------------- 启动

	/**
	 * 打开应用管理界面
	 */
	public static void launch(Context context, int entrance, boolean showSplash) {
		Intent intent = new Intent(context, AppsManagementActivity.class);
		intent.putExtra(ENTRANCE_KEY, entrance);
		intent.putExtra(SPLASH_KEY, showSplash);
		// Starting an activity from a non-Activity context, such as the application or a service,
		// requires FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * start, open and startAppsManagement all pass their arguments unchanged to launch.
	 */
	public static void start(Context context, int entrance, boolean showSplash) {
		launch(context, entrance, showSplash);
	}

	public static void open(Context context, int entrance, boolean showSplash) {
		launch(context, entrance, showSplash);
	}

	public static void startAppsManagement(Context context, int entrance, boolean showSplash) {
		launch(context, entrance, showSplash);
	}

	// ---------------------------------------------------------------- 消息

	/**
	 * 同步发送消息给ID为 target 的接收者
	 */
	public static boolean sendMessage(Object src, int target, int code, int arg, Object obj, List list) {
		return sDispatcher.dispatch(src, target, code, arg, obj, list);
	}

	/**
	 * 异步（主线程队列）发送消息
	 */
	public static void postMessage(Object src, int target, int code, int arg, Object obj, List list) {
		sDispatcher.post(src, target, code, arg, obj, list);
	}

	/**
	 * These aliases forward their arguments unchanged to sendMessage (postEvent to postMessage)
	 * and return its result.
	 */
	public static boolean launch(Object src, int target, int code, int arg, Object obj, List list) {
		return sendMessage(src, target, code, arg, obj, list);
	}

	public static boolean start(Object src, int target, int code, int arg, Object obj, List list) {
		return sendMessage(src, target, code, arg, obj, list);
	}

	public static boolean sendEvent(Object src, int target, int code, int arg, Object obj, List list) {
		return sendMessage(src, target, code, arg, obj, list);
	}

	public static void postEvent(Object src, int target, int code, int arg, Object obj, List list) {
		postMessage(src, target, code, arg, obj, list);
	}

	public static boolean reportEvent(Object src, int target, int code, int arg, Object obj, List list) {
		return sendMessage(src, target, code, arg, obj, list);
	}

	public static boolean recordClick(Object src, int target, int code, int arg, Object obj, List list) {
		return sendMessage(src, target, code, arg, obj, list);
	}

	public static boolean recordClickEvent(Object src, int target, int code, int arg, Object obj, List list) {
		return sendMessage(src, target, code, arg, obj, list);
	}

	public static boolean addReceiver(MessageReceiver receiver) {
		return sDispatcher.register(receiver);
	}

	public static boolean removeReceiver(MessageReceiver receiver) {
		return sDispatcher.unregister(receiver);
	}

	public static void setMainViewGroup(MainViewGroup group) {
		// The old group is unregistered before the swap only when it differs from the new one.
		// Passing null leaves no main group registered.
		if (sMainViewGroup != null && sMainViewGroup != group) {
			sDispatcher.unregister(sMainViewGroup);
		}
		sMainViewGroup = group;
		if (group != null) {
			sDispatcher.register(group);
		}
	}

	/**
	 * synchronized, so two threads calling at once do not build two managers. A call before any
	 * onCreate passes a null sContext to AppsManager.getInstance.
	 */
	public static synchronized AppsManager getAppsManager() {
		if (sAppsManager == null) {
			sAppsManager = AppsManager.getInstance(sContext);
		}
		return sAppsManager;
	}

	// ---------------------------------------------------------------- 生命周期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the view group is built, so anything that reads sContext during construction
		// sees this activity.
		sContext = this;
		Intent intent = getIntent();
		// A missing intent or extra falls back to entrance 1 and no splash.
		int entrance = intent != null ? intent.getIntExtra(ENTRANCE_KEY, 1) : 1;
		boolean showSplash = intent != null && intent.getBooleanExtra(SPLASH_KEY, false);
		mainViewGroup = new MainViewGroup(this, entrance, showSplash);
		mainViewGroup.setHandler(new ActivityHandler(this));
		setContentView(mainViewGroup);
		// Sent only after setContentView, so the view group is already in place; start types other
		// than 1 send nothing.
		if (intent != null && intent.getIntExtra(START_TYPE_KEY, 0) == 1) {
			sendMessage(this, 26001, 13025, 0, null, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mainViewGroup != null) {
			mainViewGroup.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mainViewGroup != null) {
			mainViewGroup.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainViewGroup != null) {
			mainViewGroup.onDestroy();
			// The static group is cleared only when it is this activity's own group, so a group
			// set by a newer screen stays registered.
			if (sMainViewGroup == mainViewGroup) {
				setMainViewGroup(null);
			}
			mainViewGroup = null;
		}
		// Cleared only when no newer instance has replaced it, because an old instance's onDestroy
		// can run after a new instance's onCreate.
		if (sContext == this) {
			sContext = null;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key toggles the panel on key up and is consumed; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 菜单键：显示当前页的菜单项；当前页没有菜单时为应用中心的菜单（刷新、下载管理、设置、反馈）
	 */
	void toggleMenu() {
		// The panel is built once and then reused for later toggles.
		if (menuPanel == null) {
			menuPanel = new AppGameMenu(this, new MenuItemClickListener(this));
		}
		if (menuPanel.isShowing()) {
			menuPanel.hide();
			return;
		}
		MenuBuilder builder = new MenuBuilder();
		if (mainViewGroup == null || !mainViewGroup.handleMenuItem(builder)) {
			builder.setItems(new int[] { AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_2,
					AppGameMenuListener.MENU_ITEM_3, AppGameMenuListener.MENU_ITEM_6 });
		}
		menuPanel.show(getWindow().getDecorView(), builder);
	}

	/**
	 * 安装下载好的APK（消息13011）
	 */
	void openOnDownloading(String path) {
		File file = new File(path);
		// A missing file does nothing and reports no error.
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type on the file URI routes the intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 打开系统卸载界面（消息13012）
	 */
	void openActivity(String pkgName) {
		// The package: URI names the app the system uninstall screen acts on.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
		startActivity(intent);
	}
}
