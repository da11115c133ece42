/*
 * Dialog that lets the user pick an installed theme for one part of a mixed theme. The controller
 * opens it with showForType, and ThemeListAdapter fills the grid, reading selectedPackage and
 * inflater from here. Every exit reports back to the MixThemeListener: applyTheme for a picked
 * theme, and onMixCancelled for the cancel button, a cancel, the 'more' entry or a null item.
 * refreshList rebuilds the installed-theme list whether or not the dialog is on screen.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.themeManager.ThemeManageActivity;
import com.elrilia.theme.Theme;

public class ThemeChoiceDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private ThemeListAdapter adapter;
	private TextView titleView;

	/**
	 * Package saved for the part being edited, read from mixMap in showForType. When it is null,
	 * the adapter marks the current theme instead.
	 */
	String selectedPackage = null;
    /**
     * Set when refreshList runs while the dialog is hidden, so the next showForType rebuilds the
     * adapter instead of only redrawing it.
     */
    private boolean pendingRefresh = false;

    LayoutInflater inflater;
    private MixThemeListener listener;

	public ThemeChoiceDialog(Context context, MixThemeListener listener) {
		super(context, R.style.no_title_dialog);
		setOnCancelListener(this);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_mix_choice_dialog);

		adapter = new ThemeListAdapter(this, ThemeManager.getInstance().getSortedInstalledThemes());
		gridView = (GridView) findViewById(R.id.theme_list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.cancelbutton).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.select_mix_title);
	}

	public void showForType(ThemeMixController.MixType type) {
		// Showing comes first because Dialog runs onCreate on its first show, and onCreate creates
		// titleView, gridView and the adapter used below.
		super.show();
		// Any type not listed, such as icon or foldericon, falls through to the icon title and the
		// mix_icon entry.
		switch (type) {
			case folder:
				titleView.setText(R.string.select_mix_title_folder);
				selectedPackage = (String) com.elrilia.nextlauncher.theme.ThemeManager.getInstance().mixMap.get("mix_folder");
				break;
			case dock:
				titleView.setText(R.string.select_mix_title_dock);
				selectedPackage = (String) com.elrilia.nextlauncher.theme.ThemeManager.getInstance().mixMap.get("mix_dock");
				break;
			case preview:
				titleView.setText(R.string.select_mix_title_preview);
				selectedPackage = (String) com.elrilia.nextlauncher.theme.ThemeManager.getInstance().mixMap.get("mix_preview");
				break;
			default:
				titleView.setText(R.string.select_mix_title_icon);
				selectedPackage = (String) com.elrilia.nextlauncher.theme.ThemeManager.getInstance().mixMap.get("mix_icon");
		}
        // Rebuilding picks up themes installed or removed since refreshList ran; otherwise
        // notifyDataSetChanged only redraws, so the check mark follows the new selectedPackage.
        if(pendingRefresh) {
            adapter = new ThemeListAdapter(ThemeChoiceDialog.this, ThemeManager.getInstance().getSortedInstalledThemes());
            gridView.setAdapter(adapter);
            pendingRefresh = false;
        } else {
            adapter.notifyDataSetChanged();
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelbutton :
                // dismiss does not fire the OnCancelListener, so the listener is told here
                // explicitly.
                this.dismiss();
                if (listener != null) {
                    listener.onMixCancelled();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Theme theme = (Theme) adapter.getItem(position);
        this.dismiss();
        // The last item named THEME_MORE is the adapter's 'more' entry. It opens the theme manager
        // instead of applying a theme, and counts as a cancel.
        if (position == adapter.getCount() - 1 && ("THEME_MORE").equals(theme.getPackageName())) {
            Intent intent = new Intent(getContext(), ThemeManageActivity.class);
            intent.putExtra("android.intent.extra.entey.ID", "200");
            getContext().startActivity(intent);
            if (listener != null) {
                listener.onMixCancelled();
            }
        } else if (listener != null) {
            if (theme != null) {
                listener.applyTheme(theme);
            } else {
                listener.onMixCancelled();
            }
        }
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onMixCancelled();
		}
	}

    /**
     * While the dialog is showing, the grid gets a fresh adapter at once; while it is hidden, the
     * rebuild waits for the next showForType.
     */
    public void refreshList() {
        if (isShowing()) {
            adapter = new ThemeListAdapter(ThemeChoiceDialog.this, ThemeManager.getInstance().getSortedInstalledThemes());
            gridView.setAdapter(adapter);
        } else {
            pendingRefresh = true;
        }
    }
}
