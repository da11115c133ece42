/*
 * Single-choice option whose selected value is a String index, starting at "0".
 */
package com.elrilia.nextlauncher.preference.option;

/**
 * 单选项：选中的值为列表下标
 */
public class ChoiceSettingInfo extends OptionBase {
	private Object selectedValue = "0";

	public Object getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
}
