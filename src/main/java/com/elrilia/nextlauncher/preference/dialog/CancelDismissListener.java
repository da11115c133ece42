/*
 * Click handler that dismisses the SingleChoiceDialog it holds; that dialog attaches it to its
 * cancel button, so cancelling reports no selection to the owner.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class CancelDismissListener implements View.OnClickListener {
	final SingleChoiceDialog dialog;

	CancelDismissListener(SingleChoiceDialog dialog1) {
		dialog = dialog1;
	}

	
	/**
	 * <br>功能简述:取消按钮对应的动作:点击取消按钮关闭对话框
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
