/*
 * Backs a list of AppInfo rows in which rows with appType 1 are section headers and the rest are
 * apps. setAppData installs the rows and builds an AlphabetSectionIndexer from two given section
 * sizes (sortMode 0) or from a scan of the headers (sortMode 2). getView inflates a header or app
 * layout and lets ViewHolder.bind fill app rows. When viewType is 1, applyToggle and
 * setAllSelected change selected flags and post a Message to the handler. Tapping an app row
 * toggles one reused PopupWindow whose buttons open the app's settings details, launch it, or show
 * more apps.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.MoreRecommendedAppsActivity;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;
import com.evrotia.res.ResStyle;

import java.util.ArrayList;
import java.util.Iterator;

public class AppListAdapter extends BaseAdapter implements ItemLayoutProvider {
	/**
	 * Package-visible so the launch listeners can pass it to launchApp; it is also used for
	 * resources and for starting activities.
	 */
	Context context = null;
	/**
	 * Raw list of AppInfo in display order, with header rows (appType 1) mixed in; null until
	 * setAppData and again after clearData.
	 */
	private ArrayList appList = null;
	private LayoutInflater inflater = null;
	private Drawable placeholderDrawable = null;
	private Drawable emptyDrawable = null;
	/**
	 * Source of defaultBitmap, the placeholder icon shown until a real icon loads.
	 */
	private Drawable defaultDrawable;
	private Handler handler = null;
	/**
	 * Null until setAppData runs with sortMode 0 or 2; while null, the section lookups below
	 * return -1.
	 */
	private AlphabetSectionIndexer sectionIndex;
	/**
	 * BitmapLoadCallback compares the shown bitmap to this by identity to decide whether a late
	 * icon may replace it; stays null if the default drawable is not a BitmapDrawable.
	 */
	Bitmap defaultBitmap = null;
	/**
	 * Created on the first showPopup and reused for every row; the popup listeners dismiss it
	 * through this field.
	 */
	PopupWindow popupWindow;
	/**
	 * 1 selects the selectable row layout and checkbox backgrounds; set only by the three-argument
	 * constructor's flag, otherwise 0.
	 */
	int viewType = 0;
	
	/**
	 * One panel serves a popup shown below the row and the other a popup shown above it; showPopup
	 * makes exactly one of them visible.
	 */
	private RelativeLayout topPanel = null;
	private RelativeLayout bottomPanel = null;
	private TextView detailsButtonTop = null;
	private TextView detailsButtonBottom = null;
	private TextView launchButtonTop = null;
	private TextView launchButtonBottom = null;
	private TextView moreButtonTop = null;
	private TextView moreButtonBottom = null;
	
	/**
	 * Used to lift a popup shown above a row so its bottom edge meets the row; POPUP_MARGIN makes
	 * the popup overlap the row by 8dp.
	 */
	private static final int POPUP_HEIGHT = DisplayUtils.dipToPx(62.0F);
	private static final int POPUP_MARGIN = DisplayUtils.dipToPx(8.0F);
	
	/**
	 * The viewType argument is not stored here; the viewType field stays 0 unless the
	 * three-argument constructor assigns it.
	 */
	public AppListAdapter(Context context, int viewType) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		placeholderDrawable = this.context.getResources().getDrawable(DrawableIds2.placeholder);
		emptyDrawable = this.context.getResources().getDrawable(DrawableIds2.empty);
		defaultDrawable = this.context.getResources().getDrawable(DrawableIds2.default_icon);
		setDefaultBitmap(defaultDrawable);
	}

	/**
	 * A null result is ignored and the previous rows stay. For sortModes other than 0 and 2,
	 * sectionIndex keeps whatever it held before.
	 */
	public void setAppData(AppListResult appListResult) {
		if (appListResult != null) {
			this.appList = appListResult.apps;
			
			// Expects headers at index 0 and at 1 + firstSectionSize. With sizes 3 and 2 the
			// headers sit at 0 and 4, their titles get "(3)" and "(2)" appended, and points
			// becomes {4, 3}.
			if (appListResult.sortMode == 0) {
				final int firstSectionSize = appListResult.firstSectionSize;
				final int secondSectionSize = appListResult.secondSectionSize;
				Resources r = context.getResources();
				String sectionTitle1 = r.getString(ResString.first_section_title) + "(" + firstSectionSize + ")";
				String sectionTitle2 = r.getString(ResString.second_section_title) + "(" + secondSectionSize + ")";
				setItemTitle(0, sectionTitle1);
				setItemTitle(1 + firstSectionSize, sectionTitle2);
				String[] list = { sectionTitle1, sectionTitle2 };
				// each entry is the section's size including its header
				int[] points = { 1 + firstSectionSize, 1 + secondSectionSize };
				sectionIndex = new AlphabetSectionIndexer(list, points);
			} else if (appListResult.sortMode ==  2) {
				buildSections(appList);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Derives section titles and sizes from the header rows. count is the number of rows in the
	 * current section, header included. Each header after index 0 closes the previous section, and
	 * the last row closes the final one. For [H, a, b, H, c] this gives points {3, 2}. Titles and
	 * sizes pair up one to one only when row 0 is a header. An empty list yields empty arrays.
	 */
	public void buildSections(ArrayList appList) {
		if (appList == null || appList.size() < 0) {
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<Integer> points = new ArrayList<Integer>();
		int count = 1;
		for (int i = 0; i < appList.size(); i++) {
			AppInfo info = (AppInfo) appList.get(i);
			if (info.appType == 1) {
				list.add(info.getTitle());
				if (i != 0)
					points.add(count);
				count = 1;
			} else {
				count++;
			}
			if (i == appList.size() - 1) {
				points.add(count);
			}
		}
		String[] tmpList = list.toArray(new String[list.size()]);
		int[] tmpPoints = new int[points.size()];
		for(int i = 0; i < points.size(); i++) {
			tmpPoints[i] = points.get(i);
		}
		sectionIndex = new AlphabetSectionIndexer(tmpList, tmpPoints);
	}

	/**
	 * 
	 * @param context
	 * @param viewType
	 * @param flag 0无全选；1全选
	 */
	public AppListAdapter(Context context, int viewType, int flag) {
		this(context, viewType);

		this.viewType = flag;
	}

	/**
	 * Ignores positions past the end and rows that are not headers; the new title is written into
	 * the shared AppInfo, so it persists across refreshes.
	 */
	private void setItemTitle(int position, String title) {
		if (appList == null || appList.size() <= position) {
			return;
		}
		AppInfo info = (AppInfo) appList.get(position);
		if (info != null && info.appType == 1) {
			info.title = title;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Two view types, which lets the list recycle header and app views separately: 0 for headers,
	 * 1 for apps.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		// Needs appList to be set and position in range, since the row is read without a check.
		AppInfo info = (AppInfo) appList.get(position);
		if (info.appType == 1) {
			return 0;
		} else {
			return 1;
		}
	}

	public int getCount() {
		return appList == null ? 0 : appList.size();
	}

	public Object getItem(int position) {
		return (appList == null || position >= appList.size()) ? null : appList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null for positions past the end. If the row itself is null, convertView is returned
	 * unchanged. A recycled convertView is assumed to match this row's view type, because its tag
	 * is cast to ViewHolder and used as is.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (appList == null || position >= appList.size()) {
			return null;
		}

		View view = convertView;
		final AppInfo info = (AppInfo) appList.get(position);
		final int itemViewType = getItemViewType(position); // 区分类型

		if (info != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				if (itemViewType == 0) {
					view = inflater.inflate(LayoutIds2.section_header_item, parent, false);
					holder = new ViewHolder(this);
					holder.titleText = (TextView) view.findViewById(IdRes.section_title);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					int margin = context.getResources().getDimensionPixelSize(DimenRes.section_title_padding);
					// The left padding is twice the vertical padding.
					holder.titleText.setPadding(margin*2, margin, 0, margin);
					holder.titleText.setLayoutParams(lp);
					view.setTag(holder);
				} else {
					holder = new ViewHolder(this);
					view = initHolder(holder, parent);
				}

			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			if (info.appType == 1) {
				// Header holders have only titleText set; app holders get the full set of views
				// from initHolder.
				if (holder != null)
					holder.titleText.setText(info.title);
			} else {
				if (holder != null) {
						// A fresh PopupClickListener is attached on every bind so a recycled row
						// opens the popup for its current package, not the one it first showed.
						holder.bind(info, position);
					if (holder.itemLayout != null) {
						holder.itemLayout
								.setOnClickListener(new PopupClickListener(this, info));
					}
				}
			}

		}

		return view;
	}

	/**
	 * The selectable layout has no footer, so footerLayout stays null in that mode and bind skips
	 * its listener.
	 */
	private View initHolder(ViewHolder holder, ViewGroup parent) {
		View view = null;
		holder.holderType = 0;
		
		if (viewType == 1) {
			view = inflater.inflate(LayoutIds2.selectable_app_item, parent, false);
			holder.actionButton = (Button) view.findViewById(IdRes.action_button);
		} else {
			view = inflater.inflate(LayoutIds2.app_item, parent, false);
			holder.actionButton = (Button) view.findViewById(IdRes.action_button);
			holder.footerLayout = (LinearLayout) view.findViewById(IdRes.footer_layout);
		}

		holder.itemLayout = (RelativeLayout) view.findViewById(IdRes.item_layout);
		holder.iconSwitcher = (ImageSwitcher) view.findViewById(IdRes.icon_switcher);
		holder.iconImage = (ImageView) view.findViewById(IdRes.icon_image);
		holder.badgeImage = (ImageView) view.findViewById(IdRes.badge_image);
		holder.titleText = (TextView) view.findViewById(IdRes.app_name);
		holder.sizeText = (TextView) view.findViewById(IdRes.app_size);
		holder.statusIcon = (ImageView) view.findViewById(IdRes.status_icon);
		view.setTag(holder);

		return view;
	}

	/**
	 * The holder's action button is the checkbox view whose background gets switched.
	 */
	public void onToggle(AppInfo appInfo, ViewHolder holder) {
		View currentView = holder.actionButton;
		applyToggle(appInfo, currentView);
	}

	/**
	 * Flips selected and restyles the checkbox, then reports to the handler: what 0 with arg1 0
	 * when nothing is selected, what 2 when every app row is selected, else what 1. In each
	 * nonzero case arg1 is countSelected. With 3 apps and 1 selected, selecting a second sends
	 * what 1 with arg1 2. setHandler must have been called first.
	 */
	public void applyToggle(AppInfo appInfo, View currentView) {
		if (appInfo.selected) {// 被选中->不选
			appInfo.selected = false;
			currentView.setBackgroundResource(DrawableIds2.checkbox_unchecked);
			// 取消全选按钮
			if (noneSelected()) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = 0;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = countSelected();
				handler.sendMessage(msg);
			}
		} else {// 没被选中->选中
			appInfo.selected = true;
			currentView.setBackgroundResource(DrawableIds2.checkbox_checked);
			// 选中全选按钮
			if (allSelected()) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = countSelected();
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = countSelected();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Header rows are skipped; returns true for a null list or one with no app rows.
	 */
	private boolean allSelected() {
		if (appList != null) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				AppInfo each = (AppInfo) iterator.next();
				if (each.appType == 1)
					continue;
				if (!each.selected)
					return false;
			}
		}
		return true;
	}

	private boolean noneSelected() {
		if (appList != null) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				AppInfo each = (AppInfo) iterator.next();
				if (each.appType == 1)
					continue;
				if (each.selected)
					return false;
			}
		}
		return true;
	}

	private int countSelected() {
		int result = 0;
		if (appList != null) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				AppInfo each = (AppInfo) iterator.next();
				if (each.appType == 1)
					continue;
				if (each.selected)
					result++;
			}
		}
		return result;
	}

	/**
	 * Sets every app row's flag, then sends what 2 with the count or what 0 with 0; nothing is
	 * sent when appList is null. The views are not refreshed here.
	 */
	public void setAllSelected(boolean selected) {
		if (appList != null) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				AppInfo each = (AppInfo) iterator.next();
				if (each.appType == 1)
					continue;
				each.selected = selected;
			}
			if (selected) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = countSelected();
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns package names of selected app rows in list order; empty when nothing is selected or
	 * no list is set.
	 */
	public ArrayList getSelectedIds() {
		ArrayList result = new ArrayList();
		if (appList != null) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				AppInfo each = (AppInfo) iterator.next();
				if (each.appType == 1)
					continue;
				if (each.selected) {
					result.add(each.packageName);
				}
			}
		}
		return result;
	}

	/**
	 * Returns 2 when the row sits right before the position where the indexer says the next
	 * section starts, and 1 otherwise. 0 is returned only for an empty list, since getItemIndex
	 * never yields a negative for valid positions.
	 */
	@Override
	public int getItemViewType2(int position) {
		if (getCount() <= 0) {
			return 0;
		}
		int item = getItemIndex(position);

		if (item < 0) {
			return 0;
		}

		// Looks up where the following section starts; with no indexer this is -1, so the result
		// falls through to 1.
		int section = getSectionOf(item) + 1;
		int pos = getPositionOfSection(section);
		if ((pos != -1) && (item == pos - 1)) {
			return 2;
		}
		return 1;
	}

	@Override
	public void bindView(View view, int position) {

		// Writes the title of the section that contains this position into the view's
		// section_title TextView.
		int item = getItemIndex(position);
		int section = getSectionOf(item);

		TextView name = (TextView) view.findViewById(IdRes.section_title);
		name.setText(getSectionTitle(section));

	}

	/**
	 * List positions map one to one onto indexer positions.
	 */
	private int getItemIndex(int position) {
		return position;
	}

	private int getSectionOf(int position) {
		return (sectionIndex == null) ? -1 : sectionIndex.getSectionForPosition(position);
	}

	private int getPositionOfSection(int section) {
		return (sectionIndex == null) ? -1 : sectionIndex.getPositionForSection(section);
	}

	/**
	 * Returns a single space when there is no indexer or the section is out of range, so a header
	 * view never shows stale text.
	 */
	public String getSectionTitle(int section) {
		if (sectionIndex != null && section >= 0 && section < sectionIndex.getSections().length) {
			return (String) sectionIndex.getSections()[section];
		}
		return " ";
	}

	/**
	 * Header rows cannot be clicked or selected; positions with no row fall back to BaseAdapter.
	 */
	public boolean isEnabled(int position) {
		AppInfo info = (AppInfo) getItem(position);
		if (info != null) {
			return info.appType != 1;
		} else {
			return super.isEnabled(position);
		}
	}
	
	/**
	 * Only drops the reference; no change notification is sent here.
	 */
	public void clearData() {
		if (appList != null) {
			appList = null;
		}
	}

	/**
	 * Static entry point used by PopupClickListener.
	 */
	static void requestPopup(AppListAdapter adapter, View parent, String packageName) {
		adapter.showPopup(parent, packageName);
	}

	void showPopup(View parent, final String packageName) {
		if (popupWindow == null) {
			View popupContentView = inflater.inflate(LayoutIds2.app_popup_menu, null);
			popupWindow = new PopupWindow(popupContentView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A focusable popup with a background drawable set closes on taps outside it; the
			// transparent ColorDrawable keeps it visually bare.
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			
			topPanel = (RelativeLayout) popupContentView.findViewById(IdRes.top_panel);
			detailsButtonTop = (TextView) popupContentView.findViewById(IdRes.details_top);
			detailsButtonBottom = (TextView) popupContentView.findViewById(IdRes.details_bottom);
			bottomPanel = (RelativeLayout) popupContentView.findViewById(IdRes.bottom_panel);
			launchButtonTop = (TextView) popupContentView.findViewById(IdRes.launch_top);
			launchButtonBottom = (TextView) popupContentView.findViewById(IdRes.launch_bottom);
			moreButtonTop = (TextView) popupContentView.findViewById(IdRes.more_top);
			moreButtonBottom = (TextView) popupContentView.findViewById(IdRes.more_bottom);
		}
		// Calling this while the popup is open closes it instead of moving it to the new row.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			int screenHeight = getScreenHeight(context);

			int offsetY = 0;
			// Rows in the upper half of the screen get the popup below them. With a row top of
			// 300px, height 100px and an 8dp margin of 16px, offsetY is 300 + 100 - 16 = 384.
			if (location[1] < screenHeight/2) {
				popupWindow.setAnimationStyle(ResStyle.popup_below_animation);
				offsetY = location[1] + parent.getHeight() - POPUP_MARGIN; // 8dp
				
				topPanel.setVisibility(View.VISIBLE);
				bottomPanel.setVisibility(View.GONE);
				// The window is shared across rows, so the hidden panel's listeners are cleared
				// and the visible panel's buttons get new listeners holding this packageName.
				detailsButtonBottom.setOnClickListener(null);
				launchButtonBottom.setOnClickListener(null);
				
				
				detailsButtonTop.setOnClickListener(new TopDetailsClickListener(this, packageName));
				launchButtonTop.setOnClickListener(new TopLaunchClickListener(this, packageName));
				moreButtonTop.setOnClickListener(new TopMoreClickListener(this, packageName));
			} else {
				popupWindow.setAnimationStyle(ResStyle.popup_above_animation);
				// Places the popup above the row. With a row top of 1200px, POPUP_HEIGHT of 124px
				// and a margin of 16px, offsetY is 1200 - 124 + 16 = 1092.
				offsetY = location[1] - POPUP_HEIGHT + POPUP_MARGIN;
				
				topPanel.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.VISIBLE);
				detailsButtonTop.setOnClickListener(null);
				launchButtonTop.setOnClickListener(null);
				moreButtonTop.setOnClickListener(null);

				detailsButtonBottom.setOnClickListener(new BottomDetailsClickListener(this, packageName));
				launchButtonBottom.setOnClickListener(new BottomLaunchClickListener(this, packageName));
				moreButtonBottom.setOnClickListener(new BottomMoreClickListener(this, packageName));
			}

			// offsetY is an absolute screen y, measured from the top because of Gravity.TOP.
			popupWindow.showAtLocation(parent, Gravity.TOP, 0, offsetY);
		}
	}


	/**
	 * Height in pixels of the default display as reported by its DisplayMetrics.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		return h;
	}

	/**
	 * Static entry point used by the details listeners of both popup panels.
	 */
	static void requestAppDetails(AppListAdapter adapter, String packageName) {
		adapter.openAppDetails(packageName);
	}
	
	/**
	 * Null or empty names are ignored. On API 9 and up the public settings action is used with a
	 * package: URI. Older releases address the settings component directly, with the extra key
	 * depending on the release. Any failure in startActivity is printed and swallowed.
	 */
	private void openAppDetails(String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return;
		}
		
		Intent intent = new Intent();
		int currentVersion = Build.VERSION.SDK_INT;

		if (currentVersion >= 9) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", packageName, null));
		} else {
			String appInfoPkgName = null;
			String otherPkgName = null;
			if (currentVersion == 8) {
				appInfoPkgName = "pkg";
			} else {
				otherPkgName = "com.android.settings.ApplicationPkgName";
				appInfoPkgName = otherPkgName;
			}
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appInfoPkgName, packageName);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Throws for a null context. Returns false when the name is null or the package has no launch
	 * intent. It returns true whenever a launch intent exists, even if starting it threw.
	 */
	public static boolean launchApp(Context mContext, String pkgName) {

		if (mContext == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		Context context = mContext;
		String packageName = pkgName;
		if (pkgName != null) {
			final PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Static entry point used by the "more" listeners of both popup panels.
	 */
	static void requestMoreApps(AppListAdapter adapter, String packageName) {
		adapter.openMoreApps(packageName);
	}
	
	/**
	 * Opens MoreRecommendedAppsActivity with the package under the "package_name" extra; null or
	 * empty names do nothing.
	 */
	private void openMoreApps(String packageName) {
		if (packageName != null && !"".equals(packageName)) {
			Intent intent = new Intent(context, MoreRecommendedAppsActivity.class);
			intent.putExtra("package_name", packageName);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Only a BitmapDrawable yields a bitmap; any other drawable leaves defaultBitmap unchanged.
	 */
	private void setDefaultBitmap(Drawable drawable) {
		if (null != drawable && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			defaultBitmap = bitmapDrawable.getBitmap();
		}
	}
}
