/*
 * ListView whose adapter is created in init, which also tells the adapter to send item taps back
 * to this view's onClick. init must run before any bind, notify, recycle or getThemeAdapter call,
 * since these use the adapter field directly. Binding and rebinding both replace the adapter's
 * theme list.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.elrilia.theme.Theme;

import java.util.ArrayList;

/**
 * The list of one theme manager tab: rows of theme previews from a ThemeListAdapter. A tap on a
 * theme opens its details.
 */
public class ThemeListView extends ListView implements View.OnClickListener {

	ThemeListAdapter adapter;

	public ThemeListView(Context context) {
		super(context);
	}

	public ThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		adapter = new ThemeListAdapter(getContext());
		adapter.setItemClickListener(this);
		setAdapter(adapter);
	}

	/** A tapped ItemThemeView: opens ThemeDetailActivity with the extras it reads (featured themes by id). */
	@Override
	public void onClick(View view) {
		Theme theme = (Theme) view.getTag();
		Intent intent = new Intent(getContext(), ThemeDetailActivity.class);
		// detailModel is 1 for a featured theme, meaning one with a non-zero featured id, and 0
		// otherwise.
		intent.putExtra("detailModel", theme.getFeaturedId() != 0 ? 1 : 0);
		intent.putExtra("id", theme.getFeaturedId());
		intent.putExtra("themeType", theme.getThemeType());
		intent.putExtra("pkgname", theme.getPackageName());
		// getIndex is 1-based and the extra is 0-based: the fourth theme gives 3.
		intent.putExtra("extra_theme_position", ((ItemThemeView) view).getIndex() - 1);
		getContext().startActivity(intent);
	}

	/** Returns whether the rows fill more than a screen (then the "get more" panel stays hidden). */
	public boolean bindThemes(ArrayList themes) {
		// The result comes from the adapter, which does the row measuring.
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
