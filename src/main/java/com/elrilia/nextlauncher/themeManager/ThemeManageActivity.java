/*
 * Builds a tab bar and a content frame in code. Each tab's ThemeContainer is created the first
 * time the tab is shown; after that, switching only toggles visibility. The starting tab comes
 * from the intent extra. onResume reloads the open tab once when the static needRefresh flag has
 * been set.
 */
package com.elrilia.nextlauncher.themeManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.os.R;

/**
 * The theme manager: one tab per list (featured, hot online, installed, locker), each a
 * ThemeContainer. The extra "android.intent.extra.entey.ID" picks the tab to open; any other
 * value (such as "200") opens the hot online themes.
 */
public class ThemeManageActivity extends Activity {

	public static final String EXTRA_TAB = "android.intent.extra.entey.ID";

	/** Set when a theme package is installed or removed; the open tab reloads on resume. */
	public static boolean needRefresh = false;

	/** Theme types of the tabs, in tab order (see ThemeDataManager.loadThemes). */
	static final int[] TAB_TYPES = { 4, 2, 1, 3 };
	/**
	 * Kept in step with TAB_TYPES: entry i names the tab that shows type TAB_TYPES[i].
	 */
	private static final int[] TAB_NAMES = { R.string.theme_tab_featured, R.string.theme_tab_online,
			R.string.theme_tab_installed, R.string.theme_tab_locker };

	/**
	 * Filled lazily by showTab; entries stay null for tabs never opened.
	 */
	private final ThemeContainer[] containers = new ThemeContainer[TAB_TYPES.length];
	private FrameLayout content;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(this);
		for (int i = 0; i < TAB_TYPES.length; i++) {
			Button tab = new Button(this);
			tab.setText(TAB_NAMES[i]);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(tabs);
		content = new FrameLayout(this);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showTab(tabFromExtra(getIntent().getExtras()));
	}

	static int tabFromExtra(Bundle extras) {
		Object value = extras != null ? extras.get(EXTRA_TAB) : null;
		int tab = -1;
		if (value instanceof Integer) {
			tab = (Integer) value;
		}
		// An Integer 2 opens index 2. Values that are not Integers, negatives, and indexes past 3
		// all fall back to 1.
		return tab >= 0 && tab < TAB_TYPES.length ? tab : 1;
	}

	void showTab(int index) {
		// Selecting the tab that is already open does nothing, so its list is not reloaded.
		if (index == currentTab) {
			return;
		}
		if (currentTab >= 0) {
			containers[currentTab].setVisibility(View.GONE);
		}
		currentTab = index;
		if (containers[index] == null) {
			// Inflated with attachToRoot false and then added by hand. It loads only here, once,
			// and later visits reuse the loaded list.
			containers[index] = (ThemeContainer) getLayoutInflater().inflate(R.layout.theme_container, content, false);
			content.addView(containers[index]);
			containers[index].loadTheme(TAB_TYPES[index]);
		}
		containers[index].setVisibility(View.VISIBLE);
	}

	int getCurrentThemeType() {
		// Call only after a tab has been shown; before that, currentTab is -1.
		return TAB_TYPES[currentTab];
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh && currentTab >= 0) {
			// The flag is cleared first, so only one resume reloads. Only the open tab reloads;
			// other created tabs keep their earlier lists.
			needRefresh = false;
			containers[currentTab].resetState();
			containers[currentTab].loadTheme(TAB_TYPES[currentTab]);
		}
	}
}
