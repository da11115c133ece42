/*
 * Lists Theme objects as one text row per theme showing its application name, with the owning
 * IconReplaceView used only for its Context when inflating rows.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;

import java.util.List;

class ThemeListAdapter extends BaseAdapter {

	private List items;

	private final IconReplaceView owner;

	public ThemeListAdapter(IconReplaceView owner, List items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the theme's name rather than the Theme itself.
		return ((Theme) items.get(position)).getName();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.getContext());
			// Inflated with no parent, so the root layout params in the layout file are not
			// applied.
			convertView = inflater.inflate(R.layout.icon_replace_theme_list_item, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(((Theme) items.get(position)).getApplicationName());

		return convertView;
	}
}
