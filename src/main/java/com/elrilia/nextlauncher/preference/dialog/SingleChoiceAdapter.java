/*
 * Adapter for a LanguageSelectDialog's language list, which reads the dialog's displayNames,
 * languageCodes, selectable flags and selectedIndex directly. Each row shows either a radio button
 * or a download button, checks the radio only at selectedIndex, and binds RadioClickListener and
 * DownloadClickListener for its position. A ViewHolder kept in the row's tag saves repeat view
 * lookups.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

public class SingleChoiceAdapter extends BaseAdapter {
	final LanguageSelectDialog dialog;

	public SingleChoiceAdapter(LanguageSelectDialog dialog1) {
        dialog = dialog1;
	}

	@Override
	public int getCount() {
		// The row count follows displayNames, so languageCodes and selectable must be at least as
		// long.
		return dialog.displayNames != null ? dialog.displayNames.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		ViewHolder holder = null;
		// New rows get a ViewHolder stored as their tag, and recycled rows take it back from the
		// tag, so each row view keeps one holder.
		if (convertView == null){ 
			contentView = LayoutInflater.from(dialog.context).inflate(R.layout.desk_setting_singledialog_item, null);
			holder = new ViewHolder(dialog);
			holder.text = (TextView) contentView.findViewById(R.id.desk_setting_dialog_item_text);
			holder.radio = (RadioButton) contentView.findViewById(R.id.desk_setting_dialog_item_radiobtn);
			holder.downloadButton = (ImageButton) contentView.findViewById(R.id.desk_setting_dialog_item_downloadbtn);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			contentView = convertView;
		}

		// The "default" code always gets a radio. Other codes show the download button when
		// selectable is true and the radio otherwise. The hidden control is INVISIBLE, so it still
		// takes up its space in the row.
		if (dialog.languageCodes[position].equals("default")) {
			holder.radio.setVisibility(View.VISIBLE);
			holder.downloadButton.setVisibility(View.INVISIBLE);
		}else{
			if (dialog.selectable[position]) {
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.radio.setVisibility(View.INVISIBLE);
			} else {
				holder.radio.setVisibility(View.VISIBLE);
				holder.downloadButton.setVisibility(View.INVISIBLE);
			}
		}

		// The check is set on every bind, so a recycled row drops any check left from its previous
		// position.
		if (position == dialog.selectedIndex) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);
		}

		// Listeners are rebuilt on each bind so that a recycled row acts on its new position.
		holder.radio.setOnClickListener(new RadioClickListener(this, position, holder, parent, contentView));

		holder.downloadButton.setOnClickListener(new DownloadClickListener(this, holder, position));
		
		// Row 0 always shows the system-default string resource instead of its display name.
		if ( position == 0) {
			holder.text.setText(dialog.context.getResources()
					.getString(R.string.langapk_system_default));
		} else {
			holder.text.setText(dialog.displayNames[position].toString());
		}
		  
		return contentView;
	}
}
