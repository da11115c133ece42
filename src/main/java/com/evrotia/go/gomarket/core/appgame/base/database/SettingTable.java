/*
 * Exposes the settings table's content URI as AppGameColumns.CONTENT_URI.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import android.net.Uri;

/**
 * 设置表在内容提供者中的地址
 */
public class SettingTable {

	public static final Uri contentUri = AppGameColumns.CONTENT_URI;
}
