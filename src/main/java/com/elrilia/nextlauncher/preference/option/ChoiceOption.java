/*
 * Multi-choice option. selectedValues holds entry values, and getCheckedStates turns them into one
 * flag per displayed entry by looking each up with indexOf.
 */
package com.elrilia.nextlauncher.preference.option;

/**
 * 多选项：记录被选中的值
 */
public class ChoiceOption extends OptionBase {
	private String[] selectedValues;
	private boolean iconResolver;

	public String[] getSelectedValues() {
		return selectedValues;
	}

	public void setSelectedValues(String[] selectedValues) {
		this.selectedValues = selectedValues;
	}

	public boolean usesIconResolver() {
		return iconResolver;
	}

	public void setIconResolver(boolean iconResolver) {
		this.iconResolver = iconResolver;
	}

	/**
	 * 每个显示项是否被选中，与entries一一对应
	 */
	public boolean[] getCheckedStates() {
		int count = entries != null ? entries.length : 0;
		boolean[] checked = new boolean[count];
		if (selectedValues != null) {
			for (String value : selectedValues) {
				// Values missing from entryValues, or found past the end of entries, are skipped.
				// With entryValues {a,b,c} and selection {c,x}, the result is {false,false,true}.
				int index = indexOf(value);
				if (index >= 0 && index < count) {
					checked[index] = true;
				}
			}
		}
		return checked;
	}
}
