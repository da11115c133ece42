/*
 * Cache record tying a theme file name to its package name and, once loaded, its Resources.
 */
package com.elrilia.theme.lock.loader;

import android.content.res.Resources;

public class ThemeEntry {
    public String fileName;
    public String packageName;
    public Resources resources;
}
