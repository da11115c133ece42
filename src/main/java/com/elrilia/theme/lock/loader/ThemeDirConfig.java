/*
 * Holds one constant path, ending in a slash so file names can be appended directly.
 */
package com.elrilia.theme.lock.loader;

/**
 * 锁屏主题文件(.go/.apk)所在的目录: 锁屏程序的私有目录, 外部的主题先被ThemeFileCopier复制到这里.
 */
public class ThemeDirConfig {

    public final static String BASE_DIR = "/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/";
}
