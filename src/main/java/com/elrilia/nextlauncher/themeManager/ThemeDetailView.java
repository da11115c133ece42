/*
 * Rebuilds its content from currentTheme each time showTheme runs. The content is the preview
 * images, looked up by name in the theme's own Resources, an apply button, and an uninstall button
 * when one is allowed. Apply goes through a confirm dialog whose OK listener is given this view
 * and the theme; applyTheme then switches the theme and finishes the hosting activity. Back and
 * apply can close the screen only after setActivity, and release drops the handler's pending
 * message 1.
 */
package com.elrilia.nextlauncher.themeManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;

/**
 * The detail screen of one theme (ThemeDetailActivity): its preview pictures side by side, an
 * "apply" button that asks first and then switches the launcher to the theme, and an "uninstall"
 * button for installed theme packages.
 */
public class ThemeDetailView extends RelativeLayout {

	final Context context;
	Theme currentTheme;
	private Activity activity;
	private int position;
	final ThemeDetailViewHandler handler = new ThemeDetailViewHandler(this);

	public ThemeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** place of the theme in the list it was opened from */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void showTheme(Theme theme) {
		currentTheme = theme;
		refreshView();
	}

	public void refreshView() {
		// Expects the layout to hold R.id.theme_detail, whose first child contains the previews.
		// Both containers are emptied before the null check, so a null theme leaves an empty
		// screen.
		ViewGroup previews = (ViewGroup) ((ViewGroup) findViewById(R.id.theme_detail)).getChildAt(0);
		previews.removeAllViews();
		ViewGroup buttons = (ViewGroup) findViewById(R.id.detail_buttons);
		buttons.removeAllViews();
		if (currentTheme == null) {
			return;
		}
		Resources res = currentTheme.getResources(context);
		// A theme without Resources gets no previews but still gets its buttons.
		for (int i = 0; res != null && i < currentTheme.getPreviewsCount(); i++) {
			// Preview names are looked up as drawables in the theme's package. A name that is not
			// found yields 0 and is skipped.
			int id = res.getIdentifier(currentTheme.getPreview(i), "drawable", currentTheme.getPackageName());
			if (id != 0) {
				ImageView image = new ImageView(context);
				image.setImageDrawable(res.getDrawable(id));
				image.setAdjustViewBounds(true);
				previews.addView(image);
			}
		}
		addButton(buttons, R.string.theme_apply, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmApply();
			}
		});
		// The default theme, and any theme not installed as a package, gets no uninstall button.
		if (!ThemeManager.isDefaultTheme(currentTheme.getPackageName())
				&& ThemeManager.isThemeInstalled(context, currentTheme.getPackageName())) {
			addButton(buttons, R.string.theme_uninstall, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uninstall(currentTheme);
				}
			});
		}
	}

	private void addButton(ViewGroup parent, int textId, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(textId);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 makes one or two buttons share the row equally.
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	void confirmApply() {
		// The OK listener is built with currentTheme as it is now, so the confirmed theme is the
		// one shown when the dialog opened.
		new AlertDialog.Builder(context)
				.setMessage(R.string.theme_apply_confirm)
				.setPositiveButton(R.string.ok, new ThemeDetailClickListener(this, currentTheme))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this))
				.show();
	}

	/** Switches the launcher to the theme (saved as the current theme) and closes the details. */
	void applyTheme(Theme theme) {
		// A null theme does nothing, and the screen stays open.
		if (theme == null) {
			return;
		}
		ThemeManager.getInstance().changeTheme(theme.getPackageName());
		if (activity != null) {
			activity.finish();
		}
	}

	/** Hands the theme package to the system uninstaller; the package receiver refreshes the lists. */
	void uninstall(Theme theme) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + theme.getPackageName()));
		// The new-task flag lets startActivity work even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void onBackKey() {
		// Without setActivity, the back key does nothing here.
		if (activity != null) {
			activity.finish();
		}
	}

	public void release() {
		// Drops pending message 1 so the handler does not act on this view after release.
		handler.removeMessages(1);
		ViewGroup previews = (ViewGroup) ((ViewGroup) findViewById(R.id.theme_detail)).getChildAt(0);
		previews.removeAllViews();
	}

	/** DetailScan reports the preview page shown. */
	void onPreviewChanged(int current, int previous) {
	}
}
