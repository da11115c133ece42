/*
 * Callback that receives a setting item view and its new value and returns a boolean answer.
 */
package com.elrilia.nextlauncher.pref;

import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;

public interface SettingItemChangeListener{
	public boolean onSettingChanged(DeskSettingItemBaseView itemView, Object value);
}
