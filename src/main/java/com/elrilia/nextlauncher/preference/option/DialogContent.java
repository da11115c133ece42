/*
 * Describes one settings dialog: a type that stays -1 until set, one option, an optional extra
 * option, a child dialog opened from one item, and membership in a group. The option is read back
 * through typed getters that return null when it is a different subclass. setGroup keeps the
 * group's items list in step with each member's group field.
 */
package com.elrilia.nextlauncher.preference.option;

import java.util.ArrayList;

/**
 * 设置对话框的内容：对话框类型、选项，以及可选的子对话框和所属分组
 */
public class DialogContent {
	private int type = -1;
	private OptionBase option;
	private ChoiceSettingInfo choiceInfo;
	private OptionBase extraOption;
	private DialogContent group;
	private final ArrayList<DialogContent> items = new ArrayList<DialogContent>();
	private DialogContent childContent;
	/**
	 * -1 while no child dialog is set.
	 */
	private int childIndex = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOption(OptionBase option) {
		this.option = option;
	}

	public StringOption getOption() {
		return getStringOption();
	}

	public StringOption getStringOption() {
		return option instanceof StringOption ? (StringOption) option : null;
	}

	public ChoiceOption getChoiceOption() {
		return option instanceof ChoiceOption ? (ChoiceOption) option : null;
	}

	public void setChoiceInfo(ChoiceSettingInfo choiceInfo) {
		this.choiceInfo = choiceInfo;
	}

	public ChoiceSettingInfo getChoiceInfo() {
		// An explicitly set choiceInfo wins; otherwise the option itself is returned when it is a
		// ChoiceSettingInfo.
		if (choiceInfo != null) {
			return choiceInfo;
		}
		return option instanceof ChoiceSettingInfo ? (ChoiceSettingInfo) option : null;
	}

	public OptionBase getExtraOption() {
		return extraOption;
	}

	public void setExtraOption(OptionBase extraOption) {
		this.extraOption = extraOption;
	}

	public DialogContent getGroup() {
		return group;
	}

	/**
	 * 加入分组，分组记录其成员
	 */
	public void setGroup(DialogContent group) {
		// The old group is left first, so setting the same group again removes this and re-adds it
		// once, never listing it twice; passing null just leaves.
		if (this.group != null) {
			this.group.items.remove(this);
		}
		this.group = group;
		if (group != null) {
			group.items.add(this);
		}
	}

	public int getItemCount() {
		return items.size();
	}

	public DialogContent getChildContent() {
		return childContent;
	}

	public int getChildIndex() {
		return childIndex;
	}

	/**
	 * 点击第index项时打开child对话框
	 */
	public void setChild(int index, DialogContent child) {
		childIndex = index;
		childContent = child;
	}
}
