/*
 * Feeds AppList's apps into its list view, reading the activity's list directly. Each row shows
 * one app's icon and title, plus a hidden radio button.
 */
package com.elrilia.nextlauncher.pref;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.os.R;

class AppListAdapter extends BaseAdapter {

	final AppList appList;

	public AppListAdapter(AppList appList, Context context) {
		super();
		this.appList = appList;
	}

	@Override
	public int getCount() {
		synchronized (appList.lock) {
			// Locked so the count is not read while the loader is replacing the list; a null list
			// counts as zero.
			return appList.apps != null ? appList.apps.size() : 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for a null or empty list, or for a position at or past the end.
		if (appList.apps == null || appList.apps.size() == 0 || arg0 >= appList.apps.size()) {
			return null;
		}
		return appList.apps.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every id is 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = null;
		int count = appList.apps.size() - 1;
		// Positions outside 0..size-1 return null instead of a row. A recycled view is refilled,
		// so every field is reset here.
		if (arg0 >= 0 && arg0 <= count) {
			if (arg1 == null) {
				LayoutInflater inflater = LayoutInflater.from(appList.getApplicationContext());
				view = inflater.inflate(R.layout.desk_setting_singledialog_item, null);
			} else {
				view = arg1;
			}
			final ShortcutInfo app = (ShortcutInfo) appList.apps.get(arg0);
			ImageView iconView = (ImageView) view.findViewById(R.id.desk_setting_dialog_item_icon);
			iconView.setImageBitmap(app.getIcon());
			TextView labelView = (TextView) view.findViewById(R.id.desk_setting_dialog_item_text);
			labelView.setText(app.title);
			view.setTag(app);
			RadioButton rectBoxBtn =
					(RadioButton) view.findViewById(R.id.desk_setting_dialog_item_radiobtn);
			rectBoxBtn.setVisibility(View.INVISIBLE);
			rectBoxBtn.setOnClickListener(new RadioClickListener(this));
			rectBoxBtn.setOnCheckedChangeListener(new ShortcutBatch(this));
		}
		return view;
	}
}
