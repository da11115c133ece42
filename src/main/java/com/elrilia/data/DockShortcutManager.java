/*
 * Builds a fixed set of built-in dock and folder shortcuts once per process and serves them by
 * action-string key. The private constructor stores the context and then fills the map through the
 * add methods. getInstance hands out that single instance, so the context from the first call is
 * the one every later resource lookup uses. launchShortcut looks an entry up by the same key and
 * routes it to a launcher command, an activity or icon-edit mode. refreshIcons swaps each entry's
 * bitmap for the current theme's dock image, and the two path helpers turn an entry's iconPath
 * into a title resource or a dock image name.
 */
package com.elrilia.data;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.nextwidget.manager.NextWidgetManagerActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preview.Preview;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.DockBean;
import com.elrilia.nextlauncher.themeManager.ThemeManageActivity;
import com.elrilia.util.IconBitmaps;
import com.elrilia.util.IntentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * <br>类描述:快捷方式对象管理 类<br>
 * 功能详述:创建dock条 和文件夹中的原有快捷方式，以及通过一定功能实现调用
 */
public class DockShortcutManager {
	/**
	 * dock 管理对象
	 */
	private static DockShortcutManager instance = null;
    /**
     * 快捷方式集合
     */
    private HashMap shortcuts = new HashMap();
	/**
	 * 上下文对象
	 */
    private Context appContext;

    /**
     * 初始化dock条对象
     */
    private DockShortcutManager(Context appCtx) {
    	// The context must be stored before initShortcuts runs, because every add method reads
    	// strings or drawables through it.
    	appContext = appCtx;
    	initShortcuts(); // 初始化 快捷方式添加 
    }

    /**
     * 返回dock条对象
     * 
     * @param appCtx 上下文对象
     * @return DockShortcutManager dock条管理对象
     */
    public static DockShortcutManager getInstance(Context appCtx) {
    	// The instance is created on the first call only. A context passed on any later call is
    	// ignored, so resources keep resolving through the first one.
    	if( instance == null ) {
	    	instance = new DockShortcutManager( appCtx );
    	}
        return instance;
    }

    /**
     * 初始化 电话，联系人，应用，短信，浏览器，菜单，应用市场，主题， 微件管理，图标编辑 
     * 将其对象加入 到shortcuts的HashMap中
     */
    private void initShortcuts() {
        // 电话
        addDialShortcut();
        // 联系人
        addContactShortcut();
        // 应用
        addAppDrawerShortcut();
        // 短信
        addSmsShortcut();
        // 浏览器
        addBrowserShortcut();
        // 菜单
        addMenuShortcut();
        // 应用市场
        addAppMarketShortcut();
        // 主题
        addThemeShortcut();
        // 微件
        addWidgetManagerShortcut();
        // 图标编辑
        addIconEditShortcut();

    }
    /**
     * 设置电话 快捷方式的java 对象
     */
    public void addDialShortcut() {
        // Every entry built here carries the launcher's own package as iconPackage, which is what
        // isOwnShortcut tests for. Each also gets an iconPath that getTitleResId and
        // getShortcutKey recognise. put replaces any entry already stored under the same key, so
        // calling an add method again refreshes that entry.
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_1_phone";
        shortcutInfo.title = appContext.getResources().getString(R.string.customname_dial);
        shortcutInfo.intent = IntentHelper.getDialIntent(appContext);
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.DIAL", shortcutInfo);
    }

    /**
     * 设置联系人快捷方式对象
     */
    public void addContactShortcut() {
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_2_contact";
        shortcutInfo.title = appContext.getResources().getString(R.string.customname_contacts);
        shortcutInfo.intent = IntentHelper.getContactsIntent(appContext);
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.CONTACT", shortcutInfo);

    }
    
    /**
     * 设置应用快捷方式对象
     */
    public void addAppDrawerShortcut() {
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_3_menu";
        shortcutInfo.title = appContext.getResources().getString(R.string.customname_Appdrawer);
        // The drawer entry gets a bare action intent; launchShortcut handles this key with a host
        // command instead of starting the intent.
        shortcutInfo.intent = new Intent("com.evrotia.intent.action.SHOW_FUNCMENU");
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.SHOW_FUNCMENU", shortcutInfo);

    }

    /**
     * 设置短信快捷方式对象
     */
    public void addSmsShortcut() {
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_4_sms";
        shortcutInfo.title = appContext.getResources().getString(R.string.customname_sms);
        shortcutInfo.intent = IntentHelper.getSmsIntent();
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.SMS", shortcutInfo);

    }

    /**
     * 设置浏览器快捷方式对象
     */
    public void addBrowserShortcut() {
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_5_browser";
        shortcutInfo.title = appContext.getResources().getString(R.string.customname_browser);
        shortcutInfo.intent = IntentHelper.getWebIntent(appContext.getPackageManager());
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.BRWSER", shortcutInfo);

    }

    /**
     * 设置菜单快捷方式对象
     */
    public void addMenuShortcut() {
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_6_menu";
        shortcutInfo.title = appContext.getResources().getString(R.string.customname_menu);
        // Like the drawer entry, the menu entry is turned into a host command by launchShortcut
        // rather than started as an intent.
        shortcutInfo.intent = new Intent("com.evrotia.intent.action.SHOW_MENU");
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.SHOW_MENU", shortcutInfo);

    }

    /**
     * 设置应用市场快捷方式对象
     */
    public ShortcutInfo addAppMarketShortcut() {
        // Unlike the other add methods, this one builds an icon bitmap right away, marks the entry
        // as a system app and returns it to the caller. It also reads its title through the
        // application instance's context rather than appContext.
        ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "app_market_icon";
        shortcutInfo.title = LauncherApplication.getInstance().getApplicationContext().
        getResources().getString(R.string.customname_app_market);
        shortcutInfo.intent = new Intent("com.evrotia.intent.action.APP_MARKET");
        shortcutInfo.iconType = 2;
        // The action string serves as both package and class name. Setting the component on the
        // intent keeps intent and componentName in agreement, and ShortcutInfo.compareIntent
        // matches entries by that component.
        shortcutInfo.componentName = new ComponentName("com.evrotia.intent.action.APP_MARKET", "com.evrotia.intent.action.APP_MARKET");
        shortcutInfo.intent.setComponent(shortcutInfo.componentName);
        Drawable drawable = appContext.getResources().getDrawable(R.drawable.app_market_icon);
        shortcutInfo.setIcon(IconBitmaps.createIconBitmap(drawable, appContext));
        shortcutInfo.isSystemApp = true;
        shortcuts.put("com.evrotia.intent.action.APP_MARKET", shortcutInfo);
        return shortcutInfo;
    }
    
    /**
     * 添加主题快捷方式的数据对象，并放入 shortcuts的hash集合中
     */
    public void addThemeShortcut(){
    	ShortcutInfo shortcutInfo  = new ShortcutInfo();
        shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
        shortcutInfo.iconPath = "dock_add_localtheme";
        shortcutInfo.title = appContext.getString(R.string.dock_edit_theme);
        // The theme, widget-manager and icon-edit entries also carry bare action intents, which
        // launchShortcut turns into an activity start or icon-edit mode.
        shortcutInfo.intent = new Intent("com.evrotia.intent.action.THEME");
        shortcutInfo.iconType = 2;
        shortcuts.put("com.evrotia.intent.action.THEME", shortcutInfo);
    }
    
    /**
     * 添加桌面微件快捷方式对象
     */
    public void addWidgetManagerShortcut() {
    	ShortcutInfo shortcutInfo = new ShortcutInfo();
    	shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
    	shortcutInfo.iconPath = "dock_widget_manager";
    	shortcutInfo.title = appContext.getString(R.string.next_widget_manage);
    	shortcutInfo.intent = new Intent("com.evrotia.intent.action.WIDGET_MANAGER");
    	shortcutInfo.iconType = 2;
    	shortcuts.put("com.evrotia.intent.action.WIDGET_MANAGER", shortcutInfo);
    }
    
    /**
     * 增加图标编辑图标 
     */
    public void addIconEditShortcut() {
    	ShortcutInfo shortcutInfo = new ShortcutInfo();
    	shortcutInfo.iconPackage = "com.elrilia.nextlauncher.os";
    	shortcutInfo.iconPath = "dock_icon_edit";
    	shortcutInfo.title = appContext.getString(R.string.dock_edit_iconedit);
    	shortcutInfo.intent = new Intent("com.evrotia.intent.action.ICON_EDIT");
    	shortcutInfo.iconType = 2;
    	shortcuts.put("com.evrotia.intent.action.ICON_EDIT", shortcutInfo);
    }
    
    /**
     * 对 所有的 ShortcutInfo 集合的获取
     * 
     * @param key 
     * @return
     */
    public ShortcutInfo getShortcut(String key) {
        // Returns null for any key not stored by the add methods.
        return (ShortcutInfo) shortcuts.get(key);
    }

    /**
     * 执行启动数据内处理
     * 
     * @param key
     * @param context
     * @return
     */
    public boolean launchShortcut(String key, Context context) {
        // Returns true only when the key is known and the launcher activity is present. The flag
        // means the key was accepted, not that something started: for the dial, contact, SMS and
        // browser keys no branch below matches, so nothing is launched here, yet the result is
        // still true.
        ShortcutInfo shortcutInfo = getShortcut(key);
        if (shortcutInfo != null) {
            LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();
            if (host != null) {
                // The menu and drawer keys go straight to commands on the host, with no intent
                // involved.
                if (key.equals("com.evrotia.intent.action.SHOW_MENU")) {
                	host.handleCommand(14, false);
                } else if (key.equals("com.evrotia.intent.action.SHOW_FUNCMENU")) {
                	host.handleCommand(2, false);
                }else if (key.equals("com.evrotia.intent.action.THEME")) {
					// appContext need not be an Activity, and Android requires
					// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context. A
					// fixed entry-ID extra is attached as well.
					Intent intent = new Intent(appContext, ThemeManageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("android.intent.extra.entey.ID", "200");
					appContext.startActivity(intent);
                } else if(key.equals("com.evrotia.intent.action.WIDGET_MANAGER")){
                	Intent intent = new Intent(appContext, NextWidgetManagerActivity.class);
                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	appContext.startActivity(intent);
                } else if (key.equals("com.evrotia.intent.action.ICON_EDIT")) {
                	showIconEditMode();
                } else if(key.equals("com.evrotia.intent.action.APP_MARKET")){
                	// The app-market screen is started from the caller's context, not from
                	// appContext, and no flag is added.
                	Intent intent = new Intent(context, AppsManagementActivity.class);
                	context.startActivity(intent);
                } 
                return true;
            }
        }

        return false;
    }

    /**
     * 判断 该快捷方式随dock 条移进来的 数据 对象  是否是 dock原生的 shortcutInfo对象
     * 
     * @param shortcutInfo
     * @return
     */
    public boolean isOwnShortcut(ShortcutInfo shortcutInfo) {
        // Every entry built by this class passes this test. A null entry or a null iconPackage
        // gives false.
        return (shortcutInfo != null 
        		&& shortcutInfo.iconPackage != null 
        		&& shortcutInfo.iconPackage.equals("com.elrilia.nextlauncher.os"));
    }

    /**
     * 根据字段 判断出程序的加载类型
     * 
     * @param pkgName 包名
     * @return
     */
    public boolean isOwnPackage(String pkgName) {
        // This applies the same package comparison as isOwnShortcut to a bare package name; null
        // gives false.
        return (pkgName != null && pkgName.equals("com.elrilia.nextlauncher.os"));
    }

    /**
     * 通过名称在R对资源文件获取 名称对应的int 值 ID
     * 
     * @param path
     * @return
     */
    public int getTitleResId(String path) {
        // Maps an iconPath to a title string resource. Calling equals on the literal lets a null
        // path fall through, like any unknown path, to the app-drawer title. For example,
        // "dock_4_sms" yields customname_sms, while "dock_3_menu", the drawer's own path, reaches
        // the final default.
        return "dock_5_browser".equals(path) 
        ? R.string.customname_browser
        : "dock_2_contact".equals(path) 
        ? R.string.customname_contacts
        : "dock_1_phone".equals(path) 
        ? R.string.customname_dial
        : "dock_4_sms".equals(path) 
        ? R.string.customname_sms
        : "dock_6_menu".equals(path) 
        ? R.string.customname_menu
        : "dock_add_localtheme".equals(path) 
        ? R.string.dock_edit_theme
        : "dock_widget_manager".equals(path)
        ? R.string.next_widget_manage
        : "dock_icon_edit".equals(path)
        ? R.string.dock_edit_iconedit
        : "app_market_icon".equals(path)
        ? R.string.customname_app_market
        : R.string.customname_Appdrawer;
    }
    
    /**
     * 取得图标路径对应的图标名称，未知路径返回应用图标名称
     * 
     * @param path
     * @return
     */
    public String getShortcutKey(String path) {
    	// Returns the path unchanged when it is one of the nine listed icon paths; otherwise it
    	// returns the drawer's "dock_3_menu". So "dock_1_phone" gives "dock_1_phone", and null or
    	// an unlisted name gives "dock_3_menu". refreshIcons uses the result as the dock image
    	// name.
    	return "dock_5_browser".equals(path) 
        ? "dock_5_browser"
        : "dock_2_contact".equals(path) 
        ? "dock_2_contact"
        : "dock_1_phone".equals(path) 
        ? "dock_1_phone"
        : "dock_4_sms".equals(path) 
        ? "dock_4_sms"
        : "dock_6_menu".equals(path) 
        ? "dock_6_menu"
        : "dock_add_localtheme".equals(path) 
        ? "dock_add_localtheme"
        : "dock_widget_manager".equals(path)
        ? "dock_widget_manager"
        : "dock_icon_edit".equals(path)
        ? "dock_icon_edit"
        : "app_market_icon".equals(path)
        ? "app_market_icon"
        : "dock_3_menu";
    }
    
    /**
     * 刷新图标
     */
    public void refreshIcons() {
    	// Reads the dock images of the theme currently shared by ThemeManager. Every stored entry,
    	// the app market included, gets that theme's image for its iconPath.
    	ThemeManager themeManger = ThemeManager.getInstance();
    	DockBean dockBean = themeManger.shareTheme.dockBean;
    	Iterator<String> iter = shortcuts.keySet().iterator();
    	while(iter.hasNext()) {
    		ShortcutInfo info = (ShortcutInfo) shortcuts.get(iter.next());
    		// The bitmap is replaced outright, which also discards the icon that
    		// addAppMarketShortcut built from resources.
    		info.setIcon(dockBean.getDockImage(getShortcutKey(info.iconPath)).getBitmap());
    	}
	}
    /**
     * Every built-in key is looked up, but only the app-drawer entry is added, so the returned
     * list holds just that entry.
     */
    public ArrayList getFolderShortcuts() {
    	ArrayList<ShortcutInfo> retList = new ArrayList<ShortcutInfo>();
    	ShortcutInfo shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.DIAL");
        if (shortcutInfo != null) {
            
        }
        
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.CONTACT");
        if (shortcutInfo != null) {
            
        }
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.SHOW_FUNCMENU");
        if (shortcutInfo != null) {
        	retList.add(shortcutInfo);
        }
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.SMS");
        if (shortcutInfo != null) {
            
        }

        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.BRWSER");
        if (shortcutInfo != null) {
            
        }
        
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.SHOW_MENU");
        if (shortcutInfo != null) {
            
        }
        
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.THEME");
        if (shortcutInfo != null) {
            
        }
        
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.WIDGET_MANAGER");
        if (shortcutInfo != null) {
            
        }
        
        shortcutInfo = (ShortcutInfo) shortcuts.get("com.evrotia.intent.action.ICON_EDIT");
        if (shortcutInfo != null) {
        }
    	
    	return retList;
    }
    
    
    // 进入图标编辑模式
    private void showIconEditMode() {
    	// Does nothing when there is no launcher activity. Otherwise it closes a visible folder
    	// with its fade-out, re-enables input and issues the host command. It then dismisses and
    	// hides the preview, refreshes the icon-edit layer and resets the dock layout.
    	LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();
    	if (host != null) {
    		// 关闭打开中的文件夹
			UserFolderDialog userFolderDialog = (UserFolderDialog)host.getScreenView(6);
			// The folder lookup may return null; only a dialog that is currently visible is
			// closed.
			if (userFolderDialog != null && userFolderDialog.isVisible()) {
				userFolderDialog.fadeOutAndClose(true);
			}
			host.setInputEnabled(true);
			host.handleCommand(3, false, 1, -1, null);
			Preview preview = (Preview)host.getScreenView(3);
			preview.dismiss();
            preview.setVisibility(View.INVISIBLE);
            host.getIconEditLayer().refresh();
            Dock dock = (Dock)host.getScreenView(5);
            dock.resetDockLayout();
		}
    }
}
