/*
 * Holds a chosen key and a value; the key's position, found by the inherited indexOf, gives the
 * index and the entry text shown, or empty text when unset.
 */
package com.elrilia.nextlauncher.preference.option;

/**
 * 使用 String 类型的 key 存储和检索
 */
public class StringOption extends OptionBase {
	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIndex() {
		return key != null ? indexOf(key) : -1;
	}

	public String getSelectedText() {
		int index = getIndex();
		return index != -1 ? entries[index].toString() : "";
	}
}
