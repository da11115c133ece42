/*
 * Backs a pinned-header list of migration entries in which rows of type 3 are section headers and
 * all other rows are apps. setItems stores the list and builds an AlphabetSectionIndexer from the
 * header names and the row count of each section. getView, getItemViewType2 and bindView read that
 * indexer to inflate rows, fill the floating header and find the row that closes a section. App
 * rows load their icon through ImageLoader with a SwitcherImageCallback that compares against this
 * adapter's defaultBitmap, and tapping a row opens the system details page for the package stored
 * in the tapped view's tag.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AlphabetSectionIndexer;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.ItemLayoutProvider;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;

public class AppMigrationAdapter extends BaseAdapter implements ItemLayoutProvider {

	private Context context = null;	
	private AlphabetSectionIndexer sectionIndexer;
	/**
	 * Each element is cast to AppMigrationItem wherever it is read; setItems replaces this list
	 * and rebuilds the indexer.
	 */
	private ArrayList items = new ArrayList(); // 数据列表	
	private LayoutInflater inflater = null;
	/**
	 * Package-visible because SwitcherImageCallback compares the shown bitmap with it by reference
	 * to tell the placeholder from a loaded icon; it stays null when the default drawable is not a
	 * BitmapDrawable.
	 */
	Bitmap defaultBitmap = null;
	/**
	 * One shared listener serves every row, since it reads the package name from the tag of the
	 * view that was clicked.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener();
	private Drawable defaultDrawable;

	public AppMigrationAdapter(Context context, ArrayList items) {
		this.context = context;		
		this.inflater = LayoutInflater.from(context);
		this.setItems(items);
		// The default drawable is resolved once here and reused as the placeholder for every icon
		// that has not loaded yet.
		defaultDrawable = this.context.getResources().getDrawable(DrawableIds2.default_icon);
		setDefaultBitmap(defaultDrawable);
	}

	/**
	 * 设置列表选项数据集
	 */
	public void setItems(ArrayList items) {
		// A null list leaves both the previous items and the previous indexer in place.
		if (items == null || items.size() < 0) {
			return;
		}
		this.items = items;
		ArrayList sectionNames = new ArrayList();
		ArrayList sectionCounts = new ArrayList();
		// Counts each section's rows including its header row. For [header A, a1, a2, header B,
		// b1], the first header is skipped at i == 0 and a1 and a2 raise the count to 3. Header B
		// then records 3 and resets the count to 1, and b1 raises it to 2 and records it as the
		// last row. The result is sections {A, B} with counts {3, 2}.
		int currentSectionCount = 1;
		for (int i = 0; i < items.size(); i++) {
			if (((AppMigrationItem) items.get(i)).getType() == 3) { // 分隔item
				sectionNames.add(((AppMigrationItem) items.get(i)).getName());
				if (i == 0) {
					continue;
				}
				sectionCounts.add(currentSectionCount);
				currentSectionCount = 1;
			} else {
				currentSectionCount++;
				if (i == items.size() - 1) {
					sectionCounts.add(currentSectionCount);
				}
			}
		}
		// Names and counts reach the indexer as parallel arrays, so the i-th count belongs to the
		// i-th header.
		String[] sections = (String[]) (sectionNames
				.toArray(new String[sectionNames.size()]));
		int[] counts = new int[sectionCounts.size()];
		for (int i = 0; i < sectionCounts.size(); i++) {
			counts[i] = ((Integer) sectionCounts.get(i)).intValue();
		}
		sectionIndexer = new AlphabetSectionIndexer(sections, counts);
	}

	/**
	 * Two view types make ListView recycle header rows only into header positions and app rows
	 * only into app positions; this must match the values returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (((AppMigrationItem) items.get(position)).getType() == 3) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView always has this same view type, so its tag holds a holder built
		// for the same layout.
		int itemviewtype = getItemViewType(position);
		AppMigrationViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new AppMigrationViewHolder(this);
			if (itemviewtype == 1) {
				// App rows fill every holder field, while header rows fill only titleText, so
				// nothing below may touch other holder fields for type 3.
				view = inflater.inflate(LayoutIds2.migration_item, null);
				holder.iconSwitcher = (ImageSwitcher) view
						.findViewById(IdRes.icon_switcher);
				holder.iconView = (ImageView) view.findViewById(IdRes.icon_view);
				holder.actionIcon = (ImageView) view.findViewById(IdRes.action_icon);
				holder.titleText = (TextView) view.findViewById(IdRes.name_text);
				holder.summaryText = (TextView) view.findViewById(IdRes.summary_text);
				holder.statusIcon = (ImageView) view.findViewById(IdRes.status_icon);
				holder.actionText = (TextView) view.findViewById(IdRes.status_text);
				holder.contentLayout = (RelativeLayout) view
						.findViewById(IdRes.content_layout);
				holder.actionLayout = (RelativeLayout) view
						.findViewById(IdRes.action_layout);
				view.setTag(holder);
			} else {
				view = inflater.inflate(LayoutIds2.section_header, null);
				holder.titleText = (TextView) view.findViewById(IdRes.section_title);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Header text is indented by twice the section padding on the left and one padding
				// above and below, matching the pinned header that AppMigrationContainer builds.
				holder.titleText.setPadding(
						context.getResources().getDimensionPixelSize(
								DimenRes.section_padding) * 2,
						context.getResources().getDimensionPixelSize(
								DimenRes.section_padding),
						0,
						context.getResources().getDimensionPixelSize(
								DimenRes.section_padding));
				holder.titleText.setLayoutParams(params);
				view.setTag(holder);
			}
		} else {
			view = convertView;
			holder = (AppMigrationViewHolder) convertView.getTag();
		}

		AppMigrationItem item = (AppMigrationItem) items.get(position);
		if (item == null)
			return view;
		// Header rows only need their letter, so they return before any app-row field is used.
		if (item.getType() == 3) {
			holder.titleText.setText(item.getName());
			return view;
		}
		holder.titleText.setText(item.getName());
		holder.summaryText.setText(item.getSummary());

		// Both layouts carry the package name as their tag so that ItemClickListener can open that
		// package's details page.
		loadImage(context, holder.iconSwitcher, item.getPackageName(), position);
		holder.contentLayout.setTag(item.getPackageName());
		holder.contentLayout.setOnClickListener(itemClickListener);
		holder.contentLayout.setVisibility(View.VISIBLE);
		// Type 1 shows a pending status and type 0 a done status, and both make the action area
		// non-clickable. Any other app type keeps the action area clickable and hides the content
		// area.
		if (item.getType() == 1) {
			holder.actionLayout.setBackgroundDrawable(null);
			holder.actionLayout.setOnClickListener(null);
			holder.actionText.setText(context.getString(ResString.migration_status_pending));
			holder.statusIcon.setImageResource(DrawableIds2.status_pending);
		} else if (item.getType() == 0) {
			holder.actionLayout.setBackgroundDrawable(null);
			holder.actionLayout.setOnClickListener(null);
			holder.actionText.setText(context.getString(ResString.migration_status_done));
			holder.statusIcon.setImageResource(DrawableIds2.status_done);
		} else {
			holder.actionLayout.setTag(item.getPackageName());
			holder.actionLayout.setOnClickListener(itemClickListener);
			// Recycled rows set the content layout back to visible above.
			holder.contentLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Classifies a position for the pinned header. It returns 0 for an empty list, 1 for a row
	 * followed by another row in its section, and 2 for the last row of a section. With sections
	 * starting at 0 and 3, position 2 gives nextPos 3, pre-decremented to 2, so it returns 2;
	 * position 1 returns 1. When the next section's position is -1, for example with no indexer,
	 * the result is 1.
	 */
	@Override
	public int getItemViewType2(int position) {
		int itemViewType = 0;
		if (getCount() > 0) {
			int pos = toItemPosition(position);

			if (pos >= 0) {
				int id = getSectionIndex(pos);
				int nextPos = getPositionForSection(id + 1);

				if (nextPos == -1 || pos != --nextPos) {
					// 无下一个section，或者 非最后一个item
					itemViewType = 1;
				} else {
					// section下最后一个item
					itemViewType = 2;
				}
			}
		}

		return itemViewType;
	}

	/**
	 * Fills the pinned header with the name of the section containing the position; getSectionName
	 * yields a single space for an index outside the sections.
	 */
	@Override
	public void bindView(View view, int position) {
		int pos = toItemPosition(position);
		int id = getSectionIndex(pos);
		String section = getSectionName(id);
		TextView sectionView = (TextView) view.findViewById(IdRes.section_title);
		sectionView.setText(section);
	}

	private int toItemPosition(int pos) {
		return pos;
	}

	/**
	 * Returns -1 before setItems has built an indexer, and getSectionName maps that to a blank
	 * name.
	 */
	private int getSectionIndex(int pos) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getSectionForPosition(pos);
	}

	private int getPositionForSection(int id) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getPositionForSection(id);
	}

	public String getSectionName(int id) {
		return sectionIndexer != null && id >= 0
				&& id < sectionIndexer.getSections().length ? (String) sectionIndexer
				.getSections()[id] : " ";
	}

	/**
	 * The switcher is tagged with the package name before the request, so SwitcherImageCallback
	 * can ignore a result for a row that was recycled to another package. Pending animations are
	 * cleared on both child views so that a switch begun for the earlier package does not play
	 * over the new icon. A non-null bitmap from loadAppIcon is shown at once; otherwise the
	 * default bitmap stays until the callback replaces it.
	 */
	private void loadImage(Context context, ImageSwitcher imageSwitcher,
			final String pkgName, final int positionToView) {
		imageSwitcher.setTag(pkgName);
		imageSwitcher.getCurrentView().clearAnimation();
		imageSwitcher.getNextView().clearAnimation();
		Bitmap bitmap = ImageLoader.getInstance().loadAppIcon(positionToView, imageSwitcher.getContext(),
				pkgName, true, new SwitcherImageCallback(this, imageSwitcher));
		ImageView currentView = (ImageView) imageSwitcher.getCurrentView();
		if (bitmap != null) {
			currentView.setImageBitmap(bitmap);
		} else {
			currentView.setImageBitmap(defaultBitmap);
		}
	}

	/**
	 * 打开应用的系统详情页面
	 */
	private void openAppDetails(String pkgname) {
		// A null or empty package name does nothing.
		if (pkgname == null || "".equals(pkgname)) {
			return;
		}
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// API level 9 and up uses the public application-details settings action with a package:
		// URI.
		if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", pkgname, null);
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口，查看InstalledAppDetails源码
            // 详情页面在设置中。
			String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			// Older levels address the Settings details activity by class name; the extra key is
			// "pkg" on level 8 and the longer key on other levels.
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, pkgname);
		}
		// Any failure to start the activity, such as no activity matching the intent, is printed
		// and swallowed so that a tap does not crash the list.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens details only when the clicked view has a tag; getView sets that tag to the package
	 * name before it attaches this listener.
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {	
			if (view.getTag() != null) {
				openAppDetails(view.getTag().toString());
			}
		}
	};

	/**
	 * 设置默认背景
	 * 
	 * @param drawable
	 */
	private void setDefaultBitmap(Drawable drawable) {
		// Only a BitmapDrawable yields a bitmap; any other drawable leaves defaultBitmap null.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			defaultBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
	}
}
