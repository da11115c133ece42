/*
 * Common base for launcher items. It holds identity, grid placement, free-form drawing geometry, a
 * title and two sets of icon data, one default and one custom. writeObject and readObject map
 * these fields to the columns of a target named "workspace", "appdrawer" or "folder", and do
 * nothing for any other target; subclasses extend both and call them first. move updates placement
 * in memory and in the given values together. generateNewId derives an id from the current time
 * plus packed placement bytes.
 */
package com.elrilia.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 桌面中图标项信息的数据模型类。
 */
public abstract class ItemInfo extends IndexedItem implements ContentWriter {

    /** 桌面中图标项的ID */
    public long id = -1;

    /** 组件引用ID */
    public long refId = -1;

    /** 组件信息项所在屏幕的ID */
    public long screenId = -1;

    /** 组件信息项的横坐标。 */
    public int cellX = -1;

    /** 组件信息项的纵坐标。 */
    public int cellY = -1;

    /**
     * Separate from cellX and cellY. clearCellInfo resets these to -1, and this class neither
     * copies nor stores them.
     */
    public int gridX = -1;
    public int gridY = -1;

    /** 桌面中图标项占用{@link #cellX}和{@link #cellY}的列数和行数 */
    public int spanX = 1, spanY = 1;

    /** 桌面中图标项所属的类型。 */
    public int itemType;

    /** Widget的ID */
    public int widgetId = -100;

    /** 组件信息项intent的字符串形式 */
    public String intentString;

    /** 标题 */
    public String title;

    /**
     * 桌面中图标项的标题是否显示（true:显示；false:不显示）
     */
    public boolean hasTitle = false;

    /** 图标 */
    public byte[] icon;

    /**
     * iconType, iconPackage and iconPath are stored as plain columns next to icon. The custom set
     * below follows the same pattern with its own columns.
     */
    public int iconType = 0;

    public String iconPackage;

    /** 图标路径 */
    public String iconPath;

    public int iconTypeCustom = 0;

    public String iconPackageCustom;

    public String iconPathCustom;

    public byte[] iconBitmapCustom;

    /**
     * left, top, drawIndex, angle, width, height and screenOrientation are stored only for the
     * workspace target and by move.
     */
    public int left = -1;
    public int top = -1;

    public int drawIndex = 0;
    public float angle = 0;

    public int width = -1;
    public int height = -1;

    public int screenOrientation = 0;

    /** 所在屏幕的序号（Dock中为槽位序号），由默认桌面解析时设置 */
    public int screenIndex = -1;

    /** 所在容器（文件夹中为其排序位置） */
    public int container = -1;

    /** 层次 */
    public int layer = 0;

    /**
     * 构造方法
     */
    public ItemInfo() {
    }

    /**
     * 构造方法
     * @param btmI 桌面中图标项的数据模型类
     */
    public ItemInfo(ItemInfo btmI) {
        // Copies placement, title, icon and geometry fields; gridX, gridY and screenIndex keep
        // their defaults. Byte arrays are shared with the source by reference.
        id = btmI.id;
        refId = btmI.refId;
        cellX = btmI.cellX;
        cellY = btmI.cellY;
        spanX = btmI.spanX;
        spanY = btmI.spanY;
        index = btmI.index;
        itemType = btmI.itemType;
        screenId = btmI.screenId;
        widgetId = btmI.widgetId;
        intentString = btmI.intentString;
        title = btmI.title;
        hasTitle = btmI.hasTitle;
        icon = btmI.icon;
        iconType = btmI.iconType;
        iconPackage = btmI.iconPackage;
        iconPath = btmI.iconPath;

        left = btmI.left;
        top = btmI.top;
        drawIndex = btmI.drawIndex;
        angle = btmI.angle;
        width = btmI.width;
        height = btmI.height;
        screenOrientation = btmI.screenOrientation;
        container = btmI.container;
        layer = btmI.layer;

        iconTypeCustom = btmI.iconTypeCustom;
        iconPackageCustom = btmI.iconPackageCustom;
        iconPathCustom = btmI.iconPathCustom;
        iconBitmapCustom = btmI.iconBitmapCustom;
    }

    public long generateNewId() {
        // Packs the low 8 bits of itemType, index, cellX and cellY into one int, itemType in the
        // highest byte. For itemType 1, index 2, cellX 3 and cellY 4 the value is 0x01020304 =
        // 16909060. A cell of -1 contributes 0xFF. When itemType's low byte is 128 or more, the
        // int is negative and lowers the sum.
        int value = ((itemType & 0xFF) << 24) | ((index & 0xFF) << 16)
                | ((cellX & 0xFF) << 8) | ((cellY & 0xFF) << 0);
        // The packed value is added to the current time in milliseconds. Two items with the same
        // four values created in the same millisecond therefore get the same id.
        return System.currentTimeMillis() + value;
    }

    public void unbind() {
    }

    @Override
    public String toString() {
        // Example output: Item(id=5 title=Mail type=1 index=0).
        return "Item(id=" + this.id + " title=" + title + " type="
                + itemType + " index=" + index + ")";
    }

    /**
     * 将上面属性的数值写入参数列表中。
     * @param values 要写入属性数值的列表
     * @param newCellX 要写入属性数值的X坐标
     * @param newCellY 要写入属性数值的Y坐标
     * @param newSpanX 要写入属性数值的行数
     * @param newSpanY 要写入属性数值的列数
     * @param newDrawIndex  要写入属性数值的索引号
     */
    public void move(ContentValues values, int newCellX, int newCellY,
            int newSpanX, int newSpanY, int newDrawIndex) {

        // The fields are updated first so the object and the values agree. screenId, left, top,
        // angle and screenOrientation are written from their current values, not from parameters.
        this.cellX = newCellX;
        this.cellY = newCellY;
        this.spanX = newSpanX;
        this.spanY = newSpanY;
        this.drawIndex = newDrawIndex;
        values.put("screenId", screenId);
        values.put("cellX", newCellX);
        values.put("cellY", newCellY);
        values.put("spanX", newSpanX);
        values.put("spanY", newSpanY);
        values.put("left", left);
        values.put("top", top);
        values.put("drawIndex", newDrawIndex);
        values.put("angle", angle);
        // width and height are written only for itemType 4; for other types those columns are left
        // out of the values.
        if (itemType == 4) {
            values.put("width", width);
            values.put("height", height);
        }

        values.put("screenOrientation", screenOrientation);
    }

    /**
     * 将组件信息写入到参数列表中。
     * @param values 要写入属性数值的列表
     * @param where 标识
     */
    @Override
    public void writeObject(ContentValues values, String where) {
        // Targets are matched with equals on the constant, so a null where writes nothing.
        if ("workspace".equals(where)) {
            values.put("id", id);
            values.put("screenId", screenId);
            values.put("refId", refId);
            values.put("itemType", itemType);
            values.put("cellX", cellX);
            values.put("cellY", cellY);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("widgetId", widgetId);
            // The workspace column named "intent" holds intentString as it is.
            values.put("intent", intentString);
            // title is put only when hasTitle is set. readObject sets hasTitle from whether the
            // column is null, so a hidden title reads back as absent.
            if (hasTitle) {
                values.put("title", title);
            }
            values.put("icon", icon);
            values.put("iconType", iconType);
            values.put("iconPackage", iconPackage);
            values.put("iconPath", iconPath);

            values.put("left", left);
            values.put("top", top);
            values.put("drawIndex", drawIndex);
            values.put("angle", angle);
            values.put("width", width);
            values.put("height", height);
            values.put("screenOrientation", screenOrientation);

            values.put("iconTypeCustom", iconTypeCustom);
            values.put("iconPackageCustom", iconPackageCustom);
            values.put("iconPathCustom", iconPathCustom);
            values.put("iconBitmapCustom", iconBitmapCustom);
        } else if ("appdrawer".equals(where)) {
            // A drawer row stores only identity, order and type.
            values.put("id", id);
            values.put("idx", index);
            values.put("itemType", itemType);
        } else if ("folder".equals(where)) {
            values.put("id", id);
            values.put("idx", index);
            values.put("itemType", itemType);
            // In folder rows, refId is stored under the folderId column and read back into refId
            // below.
            values.put("folderId", refId);
            values.put("icon", icon);
            values.put("iconType", iconType);
            values.put("iconPackage", iconPackage);
            values.put("iconPath", iconPath);

            values.put("iconTypeCustom", iconTypeCustom);
            values.put("iconPackageCustom", iconPackageCustom);
            values.put("iconPathCustom", iconPathCustom);
            values.put("iconBitmapCustom", iconBitmapCustom);
        }
    }

    /**
     * 从Cursor对象中读取组件信息。
     * @param c Cursor对象
     * @param where 标识
     */
    public void readObject(Cursor c, String where) {
        // The workspace branch reads the same columns that the workspace write stores, so the
        // cursor has to contain each of them.
        if ("workspace".equals(where)) {
            id = c.getLong(c.getColumnIndex("id"));
            screenId = c.getLong(c.getColumnIndex("screenId"));
            refId = c.getLong(c.getColumnIndex("refId"));
            itemType = c.getInt(c.getColumnIndex("itemType"));
            cellX = c.getInt(c.getColumnIndex("cellX"));
            cellY = c.getInt(c.getColumnIndex("cellY"));
            spanX = c.getInt(c.getColumnIndex("spanX"));
            spanY = c.getInt(c.getColumnIndex("spanY"));
            widgetId = c.getInt(c.getColumnIndex("widgetId"));
            intentString = c.getString(c.getColumnIndex("intent"));
            title = c.getString(c.getColumnIndex("title"));
            hasTitle = title != null;
            icon = c.getBlob(c.getColumnIndex("icon"));
            iconType = c.getInt(c.getColumnIndex("iconType"));
            iconPackage = c.getString(c.getColumnIndex("iconPackage"));
            iconPath = c.getString(c.getColumnIndex("iconPath"));

            iconTypeCustom = c.getInt(c.getColumnIndex("iconTypeCustom"));
            iconPackageCustom = c.getString(c.getColumnIndex("iconPackageCustom"));
            iconPathCustom = c.getString(c.getColumnIndex("iconPathCustom"));
            iconBitmapCustom = c.getBlob(c.getColumnIndex("iconBitmapCustom"));

            left = c.getInt(c.getColumnIndex("left"));
            top = c.getInt(c.getColumnIndex("top"));
            drawIndex = c.getInt(c.getColumnIndex("drawIndex"));
            angle = c.getFloat(c.getColumnIndex("angle"));
            width = c.getInt(c.getColumnIndex("width"));
            height = c.getInt(c.getColumnIndex("height"));
            screenOrientation = c.getInt(c
                    .getColumnIndex("screenOrientation"));
        } else if ("appdrawer".equals(where)) {
            id = c.getLong(c.getColumnIndex("id"));
            index = c.getInt(c.getColumnIndex("idx"));
            itemType = c.getInt(c.getColumnIndex("itemType"));
        } else if ("folder".equals(where)) {
            id = c.getLong(c.getColumnIndex("id"));
            refId = c.getLong(c.getColumnIndex("folderId"));
            index = c.getInt(c.getColumnIndex("idx"));
            itemType = c.getInt(c.getColumnIndex("itemType"));
            icon = c.getBlob(c.getColumnIndex("icon"));
            iconType = c.getInt(c.getColumnIndex("iconType"));
            iconPackage = c.getString(c.getColumnIndex("iconPackage"));
            iconPath = c.getString(c.getColumnIndex("iconPath"));

            iconTypeCustom = c.getInt(c.getColumnIndex("iconTypeCustom"));
            iconPackageCustom = c.getString(c.getColumnIndex("iconPackageCustom"));
            iconPathCustom = c.getString(c.getColumnIndex("iconPathCustom"));
            iconBitmapCustom = c.getBlob(c.getColumnIndex("iconBitmapCustom"));
        }
    }

    /**
     * 获取组件信息项的标题字符串。
     * @return 组件信息项标题字符串
     */
    public String getTitle() {
        return this.title;
    }

    public void clearCellInfo(){
        // Only gridX and gridY are cleared; cellX and cellY keep their values.
        gridX = -1;
        gridY = -1;
    }


}
