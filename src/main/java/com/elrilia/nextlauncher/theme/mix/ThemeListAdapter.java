/*
 * Grid adapter for the theme choice dialog. It lists the given installed themes followed by one
 * extra 'more' entry, and draws each cell with the theme's application icon and name. A check
 * image marks the theme selected for the part being mixed. It reads inflater and selectedPackage
 * from the owning dialog, so the dialog must set selectedPackage before it notifies or rebuilds
 * the adapter.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;

import java.util.ArrayList;
import java.util.List;

class ThemeListAdapter extends BaseAdapter {
    /** The dialog between mix themes. */
    final ThemeChoiceDialog owner;

    /** Themes list. */
    private List themes;

    /**
     * Constuctor.
     *
     * @param dialog the dialog between mix themes
     * @param sortedThemeMap themes list
     */
    public ThemeListAdapter(ThemeChoiceDialog dialog, List sortedThemeMap) {
        super();
        owner = dialog;
        // Copied into a new list so that appending the sentinel never changes the caller's list.
        themes = new ArrayList(sortedThemeMap);
        // Sentinel 'more' entry that is always last. getView and the dialog recognise it by both
        // its position and its package name.
        themes.add(new Theme("THEME_MORE"));
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so callers go by position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A cell is inflated only when the grid has none to recycle.
        if (view == null) {
            view = owner.inflater.inflate(R.layout.theme_mix_choice_item, null);
        }
        ImageView image = ((ImageView) view.findViewById(R.id.icon));
        TextView name = (TextView) view.findViewById(R.id.app_name);
        ImageView selection = (ImageView) view.findViewById(R.id.img);
        Theme theme = (Theme) getItem(position);
        if (position == getCount() - 1 && ("THEME_MORE").equals(theme.getPackageName())) {
            // The 'more' cell takes its image from the shared theme's dock images instead of a
            // package icon.
            image.setImageDrawable(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().shareTheme.dockBean
                .getDockImage("dock_add_localtheme").getDrawable());
            name.setText(R.string.mix_theme_get_more);
        } else {
            try {
                Drawable drawable = owner.getContext().getPackageManager().getApplicationIcon(theme.getPackageName());
                // Falls back to the system default activity icon when the package yields no
                // drawable; a missing package is only logged.
                image.setImageDrawable(drawable == null
                    ? owner.getContext().getPackageManager().getDefaultActivityIcon()
                    : drawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            name.setText(theme.getName());
        }
        // With no saved choice for the part, the check mark goes on the currently applied theme;
        // otherwise it goes on the saved package. Visibility is set only when it differs.
        if (owner.selectedPackage == null) {

            if (theme.getPackageName().equals(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName())) {
                if (selection.getVisibility() != View.VISIBLE) {
                    selection.setVisibility(View.VISIBLE);
                }
            } else if (selection.getVisibility() != View.GONE) {
                selection.setVisibility(View.GONE);
            }
        } else {
            if (theme.getPackageName().equals(owner.selectedPackage)) {
                if (selection.getVisibility() != View.VISIBLE) {
                    selection.setVisibility(View.VISIBLE);
                }
            } else if (selection.getVisibility() != View.GONE) {
                selection.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
