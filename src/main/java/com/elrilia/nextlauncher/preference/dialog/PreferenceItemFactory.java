package com.elrilia.nextlauncher.preference.dialog;

import android.content.Context;

import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.preference.option.DialogContent;

/**
 * 设置对话框的创建入口
 */
public class PreferenceItemFactory {
	/**
	 * 根据内容类对象的类型创建对应的内容对话框UI
	 */
	public static BaseSettingDialog create(Context context,
			DialogContent content, PreferenceCallback callBack) {
		BaseSettingDialog preferenceItem = null;
		if (context == null || content == null) {
			return preferenceItem;
		}

		// Types 5 (ChoiceSettingInfo) and 6 share the single-choice dialog; type 0 (StringOption) uses the item dialog. Any other type, and a null context or
		// content, gives null, which callers must handle.
		switch (content.getType()) {
			// 多选值类型对话框
			case 1 :
				preferenceItem = new MultiChoiceDialog(context, content, callBack);
				break;

			// 字符串列表单选值类型 (可带图片)
			case 5 :
			case 6 :
				preferenceItem = new SingleChoiceDialog(context, content, callBack);
				break;

			// 修改值类型对话框
			case 0 :
				preferenceItem = new ItemChoiceDialog(context, content, callBack);
				break;
		}

		return preferenceItem;
	}

}
