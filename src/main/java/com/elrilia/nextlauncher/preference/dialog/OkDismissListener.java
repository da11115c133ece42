/*
 * Dismisses the SingleChoiceDialog on OK without reporting a value; that dialog keeps the OK
 * button hidden.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class OkDismissListener implements View.OnClickListener {
	final SingleChoiceDialog dialog;

	OkDismissListener(SingleChoiceDialog dialog1) {
		dialog = dialog1;
	}

	
	/**
	 * <br>功能简述:点击确定按钮关闭对话框
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
