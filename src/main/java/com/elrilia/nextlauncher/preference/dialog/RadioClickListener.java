/*
 * Handles a tap on a language row's radio button. It applies that row's language code through the
 * dialog, then checks this row's radio and unchecks the radio in every other row attached to the
 * list.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.elrilia.nextlauncher.os.R;

class RadioClickListener implements View.OnClickListener {
    final SingleChoiceAdapter adapter;
		final int position;
		final ViewHolder holder;
		final ViewGroup parent;
		final View itemView;

		RadioClickListener(SingleChoiceAdapter singlechoiceadapter, int i, ViewHolder viewholder,
				ViewGroup viewgroup, View view) {
            adapter = singlechoiceadapter;
			position = i;
			holder = viewholder;
			parent = viewgroup;
			itemView = view;
		}

		@Override
		public void onClick(View v) {
		    // The language is applied before the radios change, and the dialog is not dismissed
		    // here.
		    adapter.dialog.applyLanguage(adapter.dialog.context, adapter.dialog.languageCodes[position].toString());

			holder.radio.setChecked(true);
			// Only attached rows are visited; rows bound later get their check from
			// SingleChoiceAdapter.getView comparing against the dialog's selectedIndex.
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = parent.getChildAt(i);
				if (view != null && view != itemView) {
					((RadioButton) view.findViewById(
							R.id.desk_setting_dialog_item_radiobtn))
							.setChecked(false);
				}
			}

		}
}
