/*
 * Plain holder for a settings option's title, preference key, label, display entries with matching
 * stored values, icons and enabled flag; the setters keep the arrays they are given. indexOf links
 * the two lists by position: a stored value's index in entryValues is the index of its displayed
 * entry.
 */
package com.elrilia.nextlauncher.preference.option;

import android.graphics.drawable.Drawable;

/**
 * 设置选项的公共数据：标题、存储键、显示项、值、图标
 */
public class OptionBase {
	protected String title;
	protected String prefKey;
	protected String label;
	protected CharSequence[] entries;
	protected CharSequence[] entryValues;
	protected int[] iconIds;
	protected Drawable[] icons;
	protected int[] values;
	protected boolean enabled = true;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrefKey() {
		return prefKey;
	}

	public void setPrefKey(String prefKey) {
		this.prefKey = prefKey;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public CharSequence[] getEntries() {
		return entries;
	}

	public void setEntries(CharSequence[] entries) {
		this.entries = entries;
	}

	public CharSequence[] getEntryValues() {
		return entryValues;
	}

	public void setEntryValues(CharSequence[] entryValues) {
		this.entryValues = entryValues;
	}

	public int[] getIconIds() {
		return iconIds;
	}

	public void setIconIds(int[] iconIds) {
		this.iconIds = iconIds;
	}

	public Drawable[] getIcons() {
		return icons;
	}

	public void setIcons(Drawable[] icons) {
		this.icons = icons;
	}

	public int[] getValues() {
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 值在entryValues中的位置，找不到返回-1
	 */
	public int indexOf(String value) {
		if (value != null && entryValues != null) {
			for (int i = 0; i < entryValues.length; i++) {
				// Compares against each entry's toString, so any CharSequence type matches by
				// text. With duplicates the first index wins: "b" in {a,b,b} gives 1.
				if (value.equals(entryValues[i].toString())) {
					return i;
				}
			}
		}
		return -1;
	}
}
