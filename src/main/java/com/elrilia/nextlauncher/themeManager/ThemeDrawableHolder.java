/*
 * Pairs a theme with its loaded drawable so both travel in one handler message.
 */
package com.elrilia.nextlauncher.themeManager;

import android.graphics.drawable.Drawable;

import com.elrilia.theme.Theme;

/**
 * <br>
 * 功能简述: 该类用于作为回调handler参数
 */
public class ThemeDrawableHolder
{
    public Theme theme;
    public Drawable drawable;

}
