package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The list of one theme manager tab: rows of theme previews from a ThemeListAdapter.
 */
public class ThemeListView extends ListView {

	ThemeListAdapter adapter;

	public ThemeListView(Context context) {
		super(context);
	}

	public ThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		adapter = new ThemeListAdapter(getContext());
		setAdapter(adapter);
	}

	/** Returns whether the rows fill more than a screen (then the "get more" panel stays hidden). */
	public boolean bindThemes(ArrayList themes) {
		return adapter.setThemes(themes);
	}

	public boolean rebindThemes(ArrayList themes) {
		return adapter.setThemes(themes);
	}

	public void notifyChanged() {
		adapter.notifyDataSetChanged();
	}

	public void recycle() {
		adapter.clearThemes();
	}

	ThemeListAdapter getThemeAdapter() {
		return adapter;
	}
}
