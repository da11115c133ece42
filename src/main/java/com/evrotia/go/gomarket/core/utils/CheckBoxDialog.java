/*
 * BaseDialog with a message and a check box row. createContentView inflates the layout and fills
 * the base class's title, content and button fields, which BaseDialog.onCreate then sizes and
 * binds. bindViews then picks up the check box views from the same layout.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

public class CheckBoxDialog extends BaseDialog {

	private LinearLayout checkRow;
	private CheckBox checkBox;
	private TextView messageView;
	private TextView checkText;

	public CheckBoxDialog(Context context) {
		super(context);
	}

	@Override
	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(LayoutIds2.checkBoxDialog, null);
		contentLayout = (LinearLayout) v.findViewById(IdRes.dialogContentLayout);
		titleView = (TextView) v.findViewById(IdRes.dialogTitle);
		messageView = (TextView) v.findViewById(IdRes.dialogMessage);
		positiveButton = (Button) v.findViewById(IdRes.dialogPositiveButton);
		negativeButton = ((Button) v.findViewById(IdRes.dialogNegativeButton));

		bindViews(v);
		return v;
	}

	/**
	 * Looks up the check row views in v; a null view leaves them unset.
	 */
	public void bindViews(View v) {
		if (v != null) {
			checkRow = (LinearLayout) v.findViewById(IdRes.checkRow);

			checkBox = (CheckBox) v.findViewById(IdRes.checkBox);

			checkText = (TextView) v.findViewById(IdRes.checkText);
		}
	}

	/**
	 * Has effect only after the dialog has been created, since messageView is assigned in
	 * createContentView.
	 */
	public void setMessage(int resId) {
		if (messageView != null) {
			messageView.setText(context.getText(resId));
		}
	}
}
