/*
 * Models one dock slot and converts between it and the ItemInfo subclass it mirrors.
 * initDataByItemInfo fills the dock fields from a ShortcutInfo, UserFolderInfo or LiveFolderInfo,
 * picked by itemType 1, 2 or 3. changeToItemInfo builds a new object of the same kind from those
 * fields. writeObject and readObject move the fields to and from the columns of the "dock" target
 * and ignore any other target. The copy constructor and setDockItemInfo copy the same set of
 * fields, except that only the constructor also copies id and index.
 */
package com.elrilia.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elrilia.framework.IconCache;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.IntentCursorHelper;

import java.util.ArrayList;

/**
 * 桌面Dock区域信息的数据模型类。
 */
public class DockItemInfo extends ItemInfo {

    /** 文件夹ID */
    public long folderId = -1;

    /** 桌面Dock区域中图标项的Intent */
    public Intent intent = null;

    /** 桌面Dock区域中图标项的手势Intent */
    public Intent gestureIntent = null;

    /** 桌面Dock区域中图标项所属样式主题的包名 */
    public String themePackage;

    /** 桌面Dock区域中图标项的图标资源 */
    public Intent.ShortcutIconResource iconResource;

    /** 文件夹是否已经打开（true:已经打开；false:未打开） */
    public boolean isOpened;

    /** 桌面Dock区域中图标项的组件名称 */
    public ComponentName component;

    /** 桌面Dock区域中锁定图标项的锁定状态（true：锁定；false：解锁） */
    public boolean isLocked;

    /** 桌面Dock区域中图标项的Uri */
    public Uri uri;

    /** 桌面Dock区域中LiveFolder图标项的显示模式 */
    public int displayMode;

    /** 桌面Dock区域中图标项中的Icon */
    public Bitmap icon3;

    /**
     * Copied from ShortcutInfo.flag and back in the two conversions; it is not stored in the dock
     * columns.
     */
    public boolean flag;

    /** 组件信息项的子列表 */
    public ArrayList children;

    /**
     * Every constructor sets this to true. initDataByItemInfo takes it from a shortcut, but
     * changeToItemInfo does not pass it back and the dock columns do not store it.
     */
    public boolean showIcon;

    /**
     * Sets the defaults that all three constructors share: an empty child list, displayMode 2 and
     * showIcon true.
     */
    public DockItemInfo() {
        children = new ArrayList();
        displayMode = 2;
        showIcon = true;
    }

    /**
     * Copies another dock item field by field. iconResource, component, isLocked, isOpened,
     * displayMode, children and showIcon are not taken from it and keep the defaults set just
     * above.
     */
    public DockItemInfo(DockItemInfo other) {
        children = new ArrayList();
        displayMode = 2;
        showIcon = true;

        id = other.id;
        index = other.index;
        folderId = other.folderId;
        refId = other.refId;
        itemType = other.itemType;
        // Intents, the Uri, bitmaps and byte arrays are shared with the source by reference, not
        // cloned.
        intent = other.intent;
        gestureIntent = other.gestureIntent;
        title = other.title;
        hasTitle = other.hasTitle;
        icon = other.icon;
        iconType = other.iconType;
        iconPackage = other.iconPackage;
        iconPath = other.iconPath;
        themePackage = other.themePackage;
        uri = other.uri;
        icon3 = other.icon3;
        flag = other.flag;

        screenId = other.screenId;

        iconTypeCustom = other.iconTypeCustom;
        iconPackageCustom = other.iconPackageCustom;
        iconPathCustom = other.iconPathCustom;
        iconBitmapCustom = other.iconBitmapCustom;
    }

    /**
     * Builds a dock item for the given slot from a workspace or drawer item. When btmInfo is null
     * or index is negative, nothing is copied and only the defaults above are set.
     */
    public DockItemInfo(ItemInfo btmInfo, int index, Intent gestureIntent) {
        children = new ArrayList();
        displayMode = 2;
        showIcon = true;
        if (btmInfo != null && index >= 0) {
            // index is set here because initDataByItemInfo never copies it.
            this.index = index;
            this.gestureIntent = gestureIntent;
            initDataByItemInfo(btmInfo);
        }
    }

    /**
     * Overwrites this item's content with another item's while keeping this object's own id and
     * index.
     */
    public void setDockItemInfo(DockItemInfo other) {
        folderId = other.folderId;
        refId = other.refId;
        itemType = other.itemType;
        intent = other.intent;
        gestureIntent = other.gestureIntent;
        title = other.title;
        hasTitle = other.hasTitle;
        icon = other.icon;
        iconType = other.iconType;
        iconPackage = other.iconPackage;
        iconPath = other.iconPath;
        themePackage = other.themePackage;
        uri = other.uri;
        icon3 = other.icon3;
        flag = other.flag;

        screenId = other.screenId;

        iconTypeCustom = other.iconTypeCustom;
        iconPackageCustom = other.iconPackageCustom;
        iconPathCustom = other.iconPathCustom;
        iconBitmapCustom = other.iconBitmapCustom;
    }

    /**
     * 根据参数ItemInfo类型设置数据。
     * @param btmInfo 组件信息
     */
    public void initDataByItemInfo(ItemInfo btmInfo) {
        // A null source leaves every field unchanged.
        if (btmInfo == null) {
            return;
        }

        id = btmInfo.id;
        refId = btmInfo.refId;
        itemType = btmInfo.itemType;
        icon = btmInfo.icon;
        iconType = btmInfo.iconType;
        iconPath = btmInfo.iconPath;
        iconPackage = btmInfo.iconPackage;
        screenId = btmInfo.screenId;

        iconTypeCustom = btmInfo.iconTypeCustom;
        iconPackageCustom = btmInfo.iconPackageCustom;
        iconPathCustom = btmInfo.iconPathCustom;
        iconBitmapCustom = btmInfo.iconBitmapCustom;

        // itemType picks the subclass to cast to. If a source's itemType does not match its class,
        // the cast throws ClassCastException. Any other type keeps only the common fields copied
        // above.
        switch (btmInfo.itemType) {
            case 1:
                ShortcutInfo appItem = (ShortcutInfo) btmInfo;
                title = appItem.title;
                hasTitle = appItem.hasTitle;
                intent = appItem.intent;
                isLocked = appItem.locked;

                // The icon resource is copied into a new object, so later changes to the
                // shortcut's resource do not reach this item.
                if (appItem.iconResource != null) {
                    iconResource = new Intent.ShortcutIconResource();
                    iconResource.packageName = appItem.iconResource.packageName;
                    iconResource.resourceName = appItem.iconResource.resourceName;
                }

                if (appItem.componentName != null) {
                    component = new ComponentName(appItem.componentName.getPackageName(),
                            appItem.componentName.getClassName());
                }
                IconCache iconCache = LauncherApplication.getIconModel();

                // Uses the shortcut's own bitmap first. It falls back to the icon cache only when
                // that bitmap is null and the cache exists; if both fail, icon3 stays null.
                icon3 = appItem.getIcon();
                if (icon3 == null && iconCache != null) {
                    icon3 = iconCache.getIcon(appItem);
                }
                flag = appItem.flag;
                showIcon = appItem.showIcon;
                break;
            case 2:
                UserFolderInfo userFolderItem = (UserFolderInfo) btmInfo;
                isOpened = userFolderItem.isOpened;
                title = userFolderItem.title;
                hasTitle = userFolderItem.hasTitle;
                // children becomes the folder's own contents list, not a copy, so adding or
                // removing entries through either object changes both.
                children = userFolderItem.contents;
                break;
            case 3:
                LiveFolderInfo liveFolderItem = (LiveFolderInfo) btmInfo;
                isOpened = liveFolderItem.isOpened;
                title = liveFolderItem.title.toString();
                hasTitle = liveFolderItem.hasTitle;
                intent = liveFolderItem.intent;
                uri = liveFolderItem.uri;
                displayMode = liveFolderItem.displayMode;
                // The live folder keeps its bitmap in icon4; this item holds it in icon3, and
                // changeToItemInfo writes it back to icon4.
                icon3 = liveFolderItem.icon4;

                if (liveFolderItem.iconResource != null) {
                    iconResource = new Intent.ShortcutIconResource();
                    iconResource.packageName = liveFolderItem.iconResource.packageName;
                    iconResource.resourceName = liveFolderItem.iconResource.resourceName;
                }
                break;
        }
    }

    /**
     * 将DockItemInfo类型的数据转换成ItemInfo类型的数据。
     * @return 组件信息
     */
    public ItemInfo changeToItemInfo() {
        // Stays null for any itemType other than 1, 2 or 3, so the caller gets null for those
        // types.
        ItemInfo result = null;
        switch (itemType) {
            case 1:
                ShortcutInfo appItem = new ShortcutInfo();
                appItem.title = title;
                appItem.hasTitle = hasTitle;
                appItem.intent = intent;
                appItem.locked = isLocked;

                if (iconResource != null) {
                    appItem.iconResource = new Intent.ShortcutIconResource();
                    appItem.iconResource.packageName = iconResource.packageName;
                    appItem.iconResource.resourceName = iconResource.resourceName;
                }

                if (component != null) {
                    appItem.componentName = new ComponentName(component.getPackageName(),
                            component.getClassName());
                }
                // index is carried over for shortcuts and user folders; the live-folder branch
                // does not set it.
                appItem.index = index;
                appItem.setIcon(icon3);
                appItem.flag = flag;
                result = appItem;
                break;
            case 2:
                UserFolderInfo userFolderItem = new UserFolderInfo();
                userFolderItem.isOpened = isOpened;
                userFolderItem.title = title;
                userFolderItem.hasTitle = hasTitle;
                userFolderItem.id = id;
                // Each child is cast to ShortcutInfo and duplicated with ShortcutInfo's copy
                // constructor, so the new folder owns a separate list. A child of another class
                // throws ClassCastException. The copy's id is then set from the source child
                // explicitly.
                int len = children.size();
                userFolderItem.contents = new ArrayList(len);
                for (int i = 0; i < len; i++) {
                    ShortcutInfo si = new ShortcutInfo((ShortcutInfo) children
                            .get(i));
                    si.id = ((ShortcutInfo) children.get(i)).id;
                    userFolderItem.contents.add(si);
                }
                userFolderItem.index = index;
                result = userFolderItem;
                break;
            case 3:
                LiveFolderInfo liveFolderItem = new LiveFolderInfo();
                liveFolderItem.isOpened = isOpened;
                liveFolderItem.title = title;
                liveFolderItem.hasTitle = hasTitle;
                liveFolderItem.intent = intent;
                liveFolderItem.uri = uri;
                liveFolderItem.displayMode = displayMode;
                liveFolderItem.icon4 = icon3;
                if (iconResource != null) {
                    liveFolderItem.iconResource = new Intent.ShortcutIconResource();
                    liveFolderItem.iconResource.packageName = iconResource.packageName;
                    liveFolderItem.iconResource.resourceName = iconResource.resourceName;
                }
                result = liveFolderItem;
                break;
        }

        // Fields common to every ItemInfo are applied once, after the switch. gestureIntent,
        // folderId and themePackage are not carried over to the result.
        if (result != null) {
            result.id = id;
            result.refId = refId;
            result.itemType = itemType;
            result.icon = icon;
            result.iconType = iconType;
            result.iconPath = iconPath;
            result.iconPackage = iconPackage;
            result.screenId = screenId;

            result.iconTypeCustom = iconTypeCustom;
            result.iconPathCustom = iconPathCustom;
            result.iconPackageCustom = iconPackageCustom;
            result.iconBitmapCustom = iconBitmapCustom;
        }

        return result;
    }

    @Override
    public void writeObject(ContentValues values, String where) {
        // A null values or target writes nothing, and any target other than "dock" is ignored too.
        if (values == null || where == null) {
            return;
        }

        if ("dock".equals(where)) {
            values.put("id", id);
            values.put("idx", index);
            values.put("folderId", folderId);
            values.put("refId", refId);
            values.put("itemType", itemType);
            // Intents are stored as their toUri(0) string and uri as its toString form; null is
            // stored when the object is missing.
            values.put("intent", intent != null ? intent.toUri(0) : null);
            values.put("gestureIntent", gestureIntent != null ? gestureIntent.toUri(0) : null);
            // title is put only when hasTitle is set; otherwise the title column is left out of
            // the values.
            if (hasTitle) {
                values.put("title", title != null ? title.toString() : null);
            }
            values.put("icon", icon);
            values.put("iconType", iconType);
            values.put("iconPackage", iconPackage);
            values.put("iconPath", iconPath);
            values.put("themePackage", themePackage);
            values.put("uri", uri != null ? uri.toString() : null);
            values.put("screenId", screenId);

            values.put("iconTypeCustom", iconTypeCustom);
            values.put("iconPackageCustom", iconPackageCustom);
            values.put("iconPathCustom", iconPathCustom);
            values.put("iconBitmapCustom", iconBitmapCustom);
        }
    }

    @Override
    public void readObject(Cursor cursor, String where) {
        // A null cursor or target reads nothing, and only the "dock" target is handled.
        if (cursor == null || where == null) {
            return;
        }
        if ("dock".equals(where)) {
            id = cursor.getLong(cursor.getColumnIndex("id"));
            index = cursor.getInt(cursor.getColumnIndex("idx"));
            folderId = cursor.getLong(cursor.getColumnIndex("folderId"));
            refId = cursor.getLong(cursor.getColumnIndex("refId"));
            itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
            intent = IntentCursorHelper.readIntent(cursor, "intent");
            gestureIntent = IntentCursorHelper.readIntent(cursor, "gestureIntent");
            title = cursor.getString(cursor.getColumnIndex("title"));
            // hasTitle is computed from the stored column before the folder fallback below. So a
            // user folder with no stored title gets the default folder name as its title, but
            // hasTitle stays false and writeObject still leaves the title out.
            hasTitle = title != null;
            if (itemType == 2 && title == null) {
                title = LauncherApplication.getInstance().getResources()
                        .getString(com.elrilia.nextlauncher.os.R.string.folder_name);
            }
            icon = cursor.getBlob(cursor.getColumnIndex("icon"));
            iconType = cursor.getInt(cursor.getColumnIndex("iconType"));
            iconPackage = cursor.getString(cursor
                    .getColumnIndex("iconPackage"));
            iconPath = cursor.getString(cursor.getColumnIndex("iconPath"));
            // 读取样式主题的包名
            themePackage = cursor.getString(cursor
                    .getColumnIndex("themePackage"));
            // A null uri column leaves the current uri unchanged rather than clearing it.
            String uriStr = cursor.getString(cursor.getColumnIndex("uri"));
            if (uriStr != null) {
                uri = Uri.parse(uriStr);
            }
            screenId = cursor.getLong(cursor.getColumnIndex("screenId"));

            iconTypeCustom = cursor.getInt(cursor
                    .getColumnIndex("iconTypeCustom"));
            iconPackageCustom = cursor.getString(cursor
                    .getColumnIndex("iconPackageCustom"));
            iconPathCustom = cursor.getString(cursor
                    .getColumnIndex("iconPathCustom"));
            iconBitmapCustom = cursor.getBlob(cursor
                    .getColumnIndex("iconBitmapCustom"));
        }
    }
}
