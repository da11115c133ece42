/*
 * Shows six text entries in a list layout and maps a tapped position to a drawer action: three
 * sort orders, the hide-apps list, toggling vertical slide, and the drawer settings screen. The
 * order of entries built in initItems must match the positions handled in onItemClick.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.nextlauncher.preference.activity.DeskSettingAppdrawActivity;

import java.util.ArrayList;

public class AppdrawerSettingMenu extends GLLinearLayout implements
		GLAdapterView.OnItemClickListener {
	private MenuItemAdapter adapter;
	/**
	 * As a field initialiser it runs before the constructor body, so it is ready when initItems
	 * reads it.
	 */
	private AppDrawerPrefs settings = LauncherApplication.getPrefs().fetchWidgetSettings();
	/**
	 * MenuEntry objects in the order onItemClick expects; the adapter is built over this list.
	 */
	private ArrayList items;
	private String slideOnText;
	private String slideOffText;
	private int alpha = 255;
	AppdrawerMenuContainer container; 
	NewAppdrawer3D appdrawer;

	public AppdrawerSettingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		initItems(mContext);
		adapter = new MenuItemAdapter(mContext, 0, items);
	}

	private void initItems(Context context) {
		items = new ArrayList();
		Resources res = context.getResources();
		// The slide entry shows the opposite action: off text while slide is on, on text
		// otherwise; the label is set only here.
		boolean isSlideOn = settings.isVerticalEffect();
		 slideOnText = res.getString(R.string.appdrawer_setting_verticalslide_on);
		 slideOffText = res.getString(R.string.appdrawer_setting_verticalslide_off);
		String[] names = new String[] {
				res.getString(R.string.appdrawer_setting_letter),
				res.getString(R.string.appdrawer_setting_time_asc),
				res.getString(R.string.appdrawer_setting_time_desc),
				res.getString(R.string.appdrawer_setting_newfolder),
				isSlideOn ?  slideOffText : slideOnText,
				res.getString(R.string.appdrawer_setting_settting) };

		int len = names.length;		
		MenuEntry entry;
		for (int i = 0; i < len; i++) {
			entry = new MenuEntry();
			entry.label = names[i];
			items.add(entry);
		}
	}

	protected void onFinishInflate() {
	}

	public void onItemClick(GLAdapterView parent, GLView view, int position,
			long id) {
		// Sort positions pair loader type 0 ASC with sort type 1, type 1 ASC with 2 and type 1
		// DESC with 3, and leave the container visible.
		switch (position) {
		case 0:
			loadSortedApps(0, "ASC");
			AppInfoManager.getInstance().setSortType(1, this.getContext());
			break;
		case 1:
			loadSortedApps(1, "ASC");
			AppInfoManager.getInstance().setSortType(2, this.getContext());
			break;
		case 2:
			loadSortedApps(1, "DESC");
			AppInfoManager.getInstance().setSortType(3, this.getContext());
			break;
		case 3:
			if (LauncherApplication.getInstance().getLauncherActivity() != null) {
				LauncherApplication.getInstance().getLauncherActivity().showAppList(
						null, 2, 6006, FolderActionMenu.getInstance());
			}
			container.setVisibility(GLView.GONE);
			break;
		case 4:
			if (appdrawer == null) {
				appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance()
						.getLauncherActivity().getScreenView(2);
			}
			// Reads the current mode from the drawer view and writes the opposite into settings
			// before hiding the menu.
			boolean isSlideOn = appdrawer .isVerticalSlide();
			settings.setVerticalEffect(!isSlideOn, true);
			container.setVisibility(GLView.GONE);			
			break;
		case 5:
			Intent setIntent = new Intent(mContext, DeskSettingAppdrawActivity.class);
			mContext.startActivity(setIntent);
			container.setVisibility(GLView.GONE);
			break;
		}
	}

	public void draw(GLCanvas canvas) {
		// Saves the canvas alpha, applies this view's alpha only when below 255, and restores both
		// alpha and face culling after drawing.
		int alpha = canvas.getAlpha();
		if (this.alpha != 255) {
			canvas.multiplyAlpha(this.alpha);
		}
		canvas.setCullFaceEnabled(false);
		super.draw(canvas);
		canvas.setCullFaceEnabled(true);
		canvas.setAlpha(alpha);
	}

	private void loadSortedApps(int type, String order) {
		// appdrawer is resolved here so it is set before AppItemLoaderThread starts.
		if (appdrawer == null) {
			appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance()
					.getLauncherActivity().getScreenView(2);
		}
		new AppItemLoaderThread(this, type, order).start();
	}

}
