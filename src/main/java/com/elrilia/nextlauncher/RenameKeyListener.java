/*
 * Handles the Enter key in a rename dialog. When the input method is active and the trimmed name
 * is not blank, it sends the name and the layer's item id as an event, then animates the dialog.
 */
package com.elrilia.nextlauncher;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elrilia.framework.LauncherApplication;

/**
 * 重命名对话框输入监听器
 */
class RenameKeyListener implements View.OnKeyListener {
	final RenameDialogLayer layer;

	RenameKeyListener(RenameDialogLayer layer) {
		this.layer = layer;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns true for every Enter key-down, so the key is consumed even when the name is
		// blank and nothing is sent.
		boolean OkAction = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			OkAction = true;

			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				String newName = layer.nameInput.getText().toString().trim();
				if (newName.length() > 0) {
					// Blankness is tested on the trimmed text, but the untrimmed text is sent, so
					// " a " goes out with its spaces.
					Object[] objects = new Object[] { layer.nameInput.getText().toString(),
							layer.itemId };
					LauncherApplication.dispatchEventWithArgs(
							layer.viewId, this, layer.messageId, 0, objects);
					layer.animateDialog(true);
				}
			}
		}
		return OkAction;
	}
}
