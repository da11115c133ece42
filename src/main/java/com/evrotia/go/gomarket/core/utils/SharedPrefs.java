package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences的封装类
 */
public final class SharedPrefs {
    /**
     * Both fields stay null when the three-argument constructor gets a null context. The guarded
     * methods then fall back to defaults or do nothing.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefs (Context context) {
        // The default file is "desk" in private mode.
        open(context, Context.MODE_PRIVATE, "desk");
    }

    /**
     * @param context 上下文
     * @param name SharedPreferences名字
     * @param mode 打开的模式
     */
    public SharedPrefs(Context context, String name, int mode) {
        if (context != null) {
            prefs = context.getSharedPreferences(name, mode);
            editor = prefs.edit();
        }
    }

    /**
     * 打开SharePrefs文件
     * 
     * @param context 上下文
     * @param mode 打开的模式
     * @param name SharedPreferences名字
     */
    public void open(Context context, int mode, String name) {
        // A null name falls back to "desk". A null context throws here, unlike in the
        // three-argument constructor.
        String prefsName = (name == null ? "desk" : name);
        prefs = context.getSharedPreferences(prefsName, mode);
        editor = prefs.edit();
    }

    /**
     * 清空所有数据
     */
    public void clearAll() {
        // The cached editor is reused, so any puts still pending are cleared along with the data.
        if (editor != null) {
            editor.clear().commit();
        } else if (prefs != null) {
            editor = prefs.edit();
            editor.clear().commit();
        }
    }

    /**
     * 移除key值对应的数据
     * 
     * @param key
     *            键
     */
    public void removeKey(String key) {
        // removeKey commits at once through a new editor and throws when prefs is null.
        this.prefs.edit().remove(key).commit();
    }

    /**
     * 获得map类型的一组数据
     * 
     * @return map类型的一组数据
     */
    public Map getAll() {
        // getAll throws when prefs is null.
        return prefs.getAll();
    }

    /**
     * 获得boolean类型的数据
     * 
     * @param key
     *            对应的键值
     * @param defValue
     *            默认值
     * @return boolean类型的数据
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 获得long类型的数据
     * 
     * @param key
     *            对应的键值
     * @param defValue
     *            默认值
     * @return long类型的数据
     */
    public long getLong(String key, long defValue) {
        if (prefs != null) {
            return prefs.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 获得String类型的数据
     * 
     * @param key
     *            对应的键值
     * @param defValue
     *            默认值
     * @return String类型的数据
     */
    public String getString(String key, String defValue) {
        if (prefs != null) {
            return prefs.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 存储boolean类型的键值
     * 
     * @param key
     *            对应的键
     * @param value
     *            对应的值
     */
    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    /**
     * 存储int类型的键值
     * 
     * @param key
     *            对应的键
     * @param value
     *            对应的值
     */
    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    /**
     * 存储long类型的键值
     * 
     * @param key
     *            对应的键
     * @param value
     *            对应的值
     */
    public void putLong(String key, long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    /**
     * 存储String类型的键值
     * 
     * @param key
     *            对应的键
     * @param value
     *            对应的值
     */
    public void putString(String key, String value) {
        // Puts are staged on the shared editor and only written by commit.
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    /**
     * 提交更改
     */
    public boolean commit() {
        // This returns false when there is no editor, and otherwise reports whether the
        // synchronous commit succeeded.
        if (editor != null) {
            return editor.commit();
        }
        return false;
    }
}
