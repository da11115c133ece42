/*
 * Base for folder items. It adds an open flag, a creation time and a cached pinyin form of the
 * title. The title defaults to the localized folder name resource, both in the constructors and
 * when a drawer row has no title. writeObject and readObject call ItemInfo's versions first, then
 * add or replace folder columns for the "workspace" and "appdrawer" targets. The static findOrMake
 * helpers return the folder stored under an id in the caller's map, replacing an entry of the
 * other folder kind.
 */
package com.elrilia.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.ComparatorUtils;

import java.util.HashMap;

/**
 * 文件夹信息的数据模型抽象类。
 */
public abstract class FolderInfo extends ItemInfo {

    public boolean isOpened;

    /** 文件夹的创建时间 */
    public long createDateTime;

    /**
     * Cached result of ComparatorUtils.toPinyin for titleCharacterSource; it is filled only for
     * titles that contain Chinese.
     */
    private String titleCharacter = null;

    /** Title string from which titleCharacter was computed. */
    private String titleCharacterSource = null;

    public FolderInfo() {
        title = LauncherApplication.getInstance().getResources()
                .getString(com.elrilia.nextlauncher.os.R.string.folder_name);
    }

    /**
     * The base copy runs first. The title is then reset to the default name and replaced by the
     * source's title only when that is non-null, so copying a folder with a null title gives the
     * default name. hasTitle stays as copied.
     */
    public FolderInfo(FolderInfo other) {
        super(other);
        title = LauncherApplication.getInstance().getResources()
                .getString(com.elrilia.nextlauncher.os.R.string.folder_name);
        refId = other.refId;
        if (other.title != null) {
            title = other.title;
        }
    }

    @Override
    public void writeObject(ContentValues v, String where) {
        // The base call writes the shared columns first. The puts below then replace keys such as
        // title, because ContentValues keeps the last value put for each key.
        super.writeObject(v, where);
        if ("workspace".equals(where)) {
            v.put("refId", refId);
            if (hasTitle) {
                v.put("title", title != null ? title.toString() : null);
            }
        } else if ("appdrawer".equals(where)) {
            // A drawer row gets a title only when the title is non-empty and hasTitle is set;
            // isExist is always written as 1 here.
            if (title != null && title.toString().length() > 0 && hasTitle) {
                v.put("title", title.toString());
            }
            v.put("isExist", 1);
            v.put("installDateTime", createDateTime);
        }
    }

    @Override
    public void readObject(Cursor c, String where) {
        super.readObject(c, where);
        if ("workspace".equals(where)) {
            refId = c.getLong(c.getColumnIndex("refId"));
            title = c.getString(c.getColumnIndex("title"));
            hasTitle = title != null;
        } else if ("appdrawer".equals(where)) {
            title = c.getString(c.getColumnIndex("title"));
            // A null or empty drawer title falls back to the default folder name, so hasTitle is
            // always true after this branch.
            if (title == null || title.toString().length() <= 0) {
                title = LauncherApplication.getInstance().getResources()
                        .getString(com.elrilia.nextlauncher.os.R.string.folder_name);
            }
            hasTitle = title != null;
            createDateTime = c
                    .getLong(c.getColumnIndex("installDateTime"));
        }
    }

    /**
     * 从列表中，通过ID获取FolderInfo对象，如果列表中不存在此对象，则重新生成，并重新添加至列表中。
     * @param folders 要查找的列表
     * @param id 查找的ID
     * @return 文件夹信息的数据模型类
     */
    public static UserFolderInfo findOrMakeUserFolder(HashMap folders, long id) {
        // The id is boxed to a Long key, so entries must be stored under Long keys to be found. A
        // stored value that is not a FolderInfo throws ClassCastException here.
        FolderInfo folderInfo = (FolderInfo) folders.get(id);
        // A missing entry, or a live folder stored under the same id, is replaced by a new empty
        // user folder, which the map then holds.
        if (folderInfo == null || !(folderInfo instanceof UserFolderInfo)) {
            folderInfo = new UserFolderInfo();
            folders.put(id, folderInfo);
        }
        return (UserFolderInfo) folderInfo;
    }

    /**
     * 从列表中，通过ID获取FolderInfo对象，如果列表中不存在此对象，则重新生成，并重新添加至列表中。
     * @param folders 要查找的列表
     * @param id 查找的ID
     * @return 文件夹信息的数据模型类
     */
    public static LiveFolderInfo findOrMakeLiveFolder(HashMap folders, long id) {
        FolderInfo folderInfo = (FolderInfo) folders.get(id);
        // Mirrors findOrMakeUserFolder: any entry under this id that is not a live folder is
        // replaced.
        if (folderInfo == null || !(folderInfo instanceof LiveFolderInfo)) {
            folderInfo = new LiveFolderInfo();
            folders.put(id, folderInfo);
        }
        return (LiveFolderInfo) folderInfo;
    }

    /**
     * 将标题字符串转换成拼音字符串。
     * @return 拼音字符串
     */
    public String getTitleCharacter() {
        // Returns null for a null title and the title itself when it has no Chinese; only Chinese
        // titles go through the cached pinyin.
        String result = null;
        if (title != null) {
            String str = title.toString();
            if (ComparatorUtils.containsChinese(str)) {
                // The cached pinyin is recomputed whenever the title differs from the one it was
                // computed from; it is cleared when title becomes null.
                if (titleCharacter == null || !str.equals(titleCharacterSource)) {
                    titleCharacter = ComparatorUtils.toPinyin(str);
                    titleCharacterSource = str;
                }
                result = titleCharacter;
            } else {
                result = str;
            }
        } else {
            titleCharacter = null;
        }
        return result;
    }

    /**
     * 获取创建日期。
     * @return 创建日期
     */
    public long getCreateDateTime() {
        return createDateTime;
    }
}
