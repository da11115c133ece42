/*
 * Adapts a StringOption's entries into a single-choice list whose rows show the entry text and a
 * radio button. The selected field decides which row is checked. getView reads it on every bind,
 * and RadioItemClickListener updates it on each tap.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.option.StringOption;

/**
 * 单选适配器
 */
public class SingleChoiceAdapter2 extends BaseAdapter {
	private Context context;

	private CharSequence[] entries;

	private Drawable[] icons;

	private int[] values;
	
	private boolean enabled;

	/**
	 * Minus one means no row is checked until setSelected is called.
	 */
	int selected = -1;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public SingleChoiceAdapter2(Context context, StringOption option) {
		// With a null context or option the fields stay null, and getCount reports zero rows.
		if (context == null || option == null) {
			return;
		}
		this.context = context;
		this.entries = option.getEntries();
		this.icons = option.getIcons();
		this.values = option.getValues();
		this.enabled = option.isEnabled();
	}

	@Override
	public int getCount() {
		return entries != null ? entries.length : 0;
	}
	
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is, so every state below must be reset on each bind.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.desk_setting_singledialog_item, null);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.desk_setting_dialog_item_icon);
		
		
		TextView textView = (TextView) view.findViewById(R.id.desk_setting_dialog_item_text);
		RadioButton checkBox = (RadioButton) view.findViewById(R.id.desk_setting_dialog_item_radiobtn);
		if (selected == position) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		checkBox.setVisibility(View.VISIBLE);
		// A fresh listener on each bind captures this row's current position and view, because a
		// recycled row may now show another entry.
		checkBox.setOnClickListener(new RadioItemClickListener(this, checkBox, position, parent, view));
		textView.setText(entries[position]);
		return view;
	}
}
