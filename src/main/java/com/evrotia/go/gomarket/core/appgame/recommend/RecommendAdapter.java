/*
 * Backs a list whose rows are each one AppSection, either a section header or a row of up to four
 * app tiles. updateData merges download progress into the apps, resets the selection map and
 * builds a section indexer. getView binds each tile from its app's download state and from
 * mSelectedStates. ItemTouchListener flips that map between 0 and 1 on taps, and getView marks an
 * app 2 while it downloads. getSelectedIds reads the map back in list order. The
 * ItemLayoutProvider methods use the indexer to find the rows that end a section.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AlphabetSectionIndexer;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.ItemLayoutProvider;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecommendAdapter extends BaseAdapter implements ItemLayoutProvider {

	private Context mContext = null;

	private LayoutInflater mInflater = null;
	private ImageLoader mImageLoader = null;

	private AlphabetSectionIndexer mSectionIndexer;

	/**
	 * After updateData this is the caller's own list, not a copy; each element is an AppSection.
	 */
	private ArrayList mItems = new ArrayList();

	String mImageCacheDir = CacheDirs.IMAGE_CACHE_DIR;

	/**
	 * Maps an app id (Long) to a state: 0 unselected, 1 selected, 2 downloading. updateData fills
	 * it with 0 for every app row's apps; getView and ItemTouchListener read and write it.
	 */
	HashMap mSelectedStates = new HashMap();
	
	/**
	 * ItemTouchListener notifies it after every tap release; it may be null.
	 */
	CompletionListener mSelectionListener = null;

	public RecommendAdapter(Context context, CompletionListener selectionListener, ArrayList items,
			ArrayList downloadTasks) {
		mImageLoader = ImageLoader.getInstance();
		mSelectionListener = selectionListener;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Builds the first state, so null or empty items leave mItems empty and mSectionIndexer
		// null.
		updateData(items, downloadTasks);

	}

	public void updateData(ArrayList items, ArrayList downloadTasks) {
		// Empty input keeps the previous rows, states and indexer unchanged.
		if (items == null || items.size() <= 0) {
			return;
		}
		if (downloadTasks != null && downloadTasks.size() > 0) {
			// Copies state and progress from each task onto the app whose appid equals the task id
			// as decimal text. The break ends the search only within the current section, so a
			// match in a later section is updated too.
			for (DownloadTask downloadTask : (ArrayList<DownloadTask>) downloadTasks) {
				for(int j = 0; j < items.size(); j ++) {
					AppSection section = (AppSection)items.get(j);
					for (BoutiqueApp app : (ArrayList<BoutiqueApp>) section.apps) {
						if (app != null && app.info != null && app.info.appid != null
								&& app.info.appid.equals(downloadTask.getTaskId() + "")) {
							app.downloadState.state = downloadTask.getState();
							app.downloadState.alreadyDownloadPercent = downloadTask.getProgress();
							break;
						}
					}
				}
			}
		}
		// States are rebuilt from scratch, so any earlier selection is lost.
		mSelectedStates.clear();
		mItems.clear();
		mItems = items;
		ArrayList<Integer> rowCounts = new ArrayList<Integer>();
		ArrayList<String> sideIndex = new ArrayList<String>();
		int rows = 0;
		// A header adds its title and bumps rows; an app row adds rows + 1 and resets rows. For
		// example, [header A, apps, apps, header B, apps] gives sections [A, B] and counts [2, 1,
		// 2]: each entry is 1 plus the headers directly before that app row.
		for (AppSection section : (ArrayList<AppSection>) mItems) {
			if (section.title != null && !section.title.equals("")) {
				rows++;
				sideIndex.add(section.title);
			} else {
				for (BoutiqueApp app : (ArrayList<BoutiqueApp>) section.apps) {
					if (app.info != null && app.info.appid != null) {
					   // An appid must parse as a long; a non-numeric id throws
					   // NumberFormatException here and in getView.
					   mSelectedStates.put(Long.parseLong(app.info.appid), 0);
					}
				}
				rowCounts.add(rows + 1);
				rows = 0;
			}
		}
		String[] sections = sideIndex.toArray(new String[sideIndex.size()]);
		int[] counts = new int[rowCounts.size()];
		for (int i = 0; i < rowCounts.size(); i++) {
			counts[i] = rowCounts.get(i);
		}
		mSectionIndexer = new AlphabetSectionIndexer(sections, counts);

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for a header (non-empty title) and 1 for an app row. This must agree with
		// getViewTypeCount and with getView's type checks, because ListView only recycles a
		// convertView of the same type.
		return (((AppSection) mItems.get(position)).title != null
				&& !((AppSection) mItems.get(position)).title.equals("")) ? 0
				: 1;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder = null;
		HeaderViewHolder headerHolder = null;
		int type = getItemViewType(position);
		// Holders are built only on inflation; a recycled view already carries the holder of its
		// own type as its tag.
		if (convertView == null) {
			if (type == 1) {
				// 内容视图
				convertView = mInflater.inflate(LayoutIds2.recommend_item_row, null);
				itemHolder = new ItemViewHolder(this);
				itemHolder.itemLayout0 = (RelativeLayout) convertView.findViewById(IdRes.item_layout_0);
				itemHolder.itemLayout1 = (RelativeLayout) convertView.findViewById(IdRes.item_layout_1);
				itemHolder.itemLayout2 = (RelativeLayout) convertView.findViewById(IdRes.item_layout_2);
				itemHolder.itemLayout3 = (RelativeLayout) convertView.findViewById(IdRes.item_layout_3);
				
				itemHolder.iconView0 = (ImageView) convertView.findViewById(IdRes.item_icon_0);
				itemHolder.iconView1 = (ImageView) convertView.findViewById(IdRes.item_icon_1);
				itemHolder.iconView2 = (ImageView) convertView.findViewById(IdRes.item_icon_2);
				itemHolder.iconView3 = (ImageView) convertView.findViewById(IdRes.item_icon_3);
				
				itemHolder.titleView0 = (TextView) convertView.findViewById(IdRes.item_title_0);
				itemHolder.titleView1 = (TextView) convertView.findViewById(IdRes.item_title_1);
				itemHolder.titleView2 = (TextView) convertView.findViewById(IdRes.item_title_2);
				itemHolder.titleView3 = (TextView) convertView.findViewById(IdRes.item_title_3);
				
				itemHolder.statusView0 = (TextView) convertView.findViewById(IdRes.item_status_0);
				itemHolder.statusView1 = (TextView) convertView.findViewById(IdRes.item_status_1);
				itemHolder.statusView2 = (TextView) convertView.findViewById(IdRes.item_status_2);
				itemHolder.statusView3 = (TextView) convertView.findViewById(IdRes.item_status_3);
				
				itemHolder.progressBar0 = (ProgressBar) convertView.findViewById(IdRes.item_progress_0);
				itemHolder.progressBar1 = (ProgressBar) convertView.findViewById(IdRes.item_progress_1);
				itemHolder.progressBar2 = (ProgressBar) convertView.findViewById(IdRes.item_progress_2);
				itemHolder.progressBar3 = (ProgressBar) convertView.findViewById(IdRes.item_progress_3);
				
				itemHolder.checkIcon0 = (ImageView) convertView.findViewById(IdRes.item_check_0);
				itemHolder.checkIcon1 = (ImageView) convertView.findViewById(IdRes.item_check_1);
				itemHolder.checkIcon2 = (ImageView) convertView.findViewById(IdRes.item_check_2);
				itemHolder.checkIcon3 = (ImageView) convertView.findViewById(IdRes.item_check_3);
				
				itemHolder.sizeView0 = (TextView) convertView.findViewById(IdRes.item_size_0);
				itemHolder.sizeView1 = (TextView) convertView.findViewById(IdRes.item_size_1);
				itemHolder.sizeView2 = (TextView) convertView.findViewById(IdRes.item_size_2);
				itemHolder.sizeView3 = (TextView) convertView.findViewById(IdRes.item_size_3);
				
				convertView.setTag(itemHolder);
			} else {
				// 标题视图
				convertView = mInflater.inflate(LayoutIds2.recommend_section_header, null);
				headerHolder = new HeaderViewHolder(this);
				headerHolder.titleView = (TextView) convertView.findViewById(IdRes.header_title);
				headerHolder.titleView.setBackgroundResource(DrawableIds2.header_title_bg);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				headerHolder.iconView = (ImageView) convertView.findViewById(IdRes.header_icon);
				headerHolder.iconView.setBackgroundResource(DrawableIds2.header_icon_bg);
				// Left padding is twice header_padding, top and bottom once, right none.
				headerHolder.titleView.setPadding(
					mContext.getResources().getDimensionPixelSize(DimenRes.header_padding)*2,
					mContext.getResources().getDimensionPixelSize(DimenRes.header_padding),0,
					mContext.getResources().getDimensionPixelSize(DimenRes.header_padding));
				headerHolder.titleView.setLayoutParams(params);
				convertView.setTag(headerHolder);
			}

		} else {
			if (type == 1) {
				itemHolder = (ItemViewHolder) convertView.getTag();
			} else {
				headerHolder = (HeaderViewHolder) convertView.getTag();
			}
		}

		AppSection app = (AppSection) mItems.get(position);
		if (app != null) {
			if (app.title != null && !app.title.equals("")) {
				headerHolder.titleView.setText(app.title);
				headerHolder.iconView.setBackgroundResource(DrawableIds2.header_icon_bg);
			} else {
				// Each row has four fixed slots, and slots at or past apps.size() are hidden; a
				// row of 3 apps hides slot 3.
				for(int i = 0; i < 4; i ++) {
					if(i >= app.apps.size()) {
						itemHolder.getItemLayout(i).setVisibility(View.GONE);
					}else {
						BoutiqueApp bApp = (BoutiqueApp) app.apps.get(i);
						itemHolder.getItemLayout(i).setVisibility(View.VISIBLE);
						itemHolder.getTitleView(i).setText(bApp.info.name);
						itemHolder.getSizeView(i).setText(bApp.info.size);
						loadImage(position, itemHolder.getIconView(i), bApp.info.icon);
						// While downloading, the tile takes no taps because its touch listener is
						// removed. Its state is forced to 2, overwriting a selection of 1.
						if (isDownloading(bApp.downloadState.state)) {
							itemHolder.getCheckIcon(i).setVisibility(View.GONE);
							itemHolder.getItemLayout(i).setClickable(false);
							itemHolder.getItemLayout(i).setOnTouchListener(null);
							itemHolder.getSizeView(i).setVisibility(View.GONE);
							itemHolder.getItemLayout(i).setTag(Long.parseLong(bApp.info.appid));
							mSelectedStates.put(Long.parseLong(bApp.info.appid), 2);
							itemHolder.getProgressBar(i).setVisibility(View.VISIBLE);
							itemHolder.getProgressBar(i).setProgress(bApp.downloadState.alreadyDownloadPercent);
							// State 1 and any unlisted state, including 2, show waiting. State 3
							// shows the percent, so 45 becomes "45%", and state 7 shows
							// installing.
							switch (bApp.downloadState.state) {
								case 1 :
									itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
									itemHolder.getTitleView(i).setVisibility(View.GONE);
									itemHolder.getStatusView(i).setVisibility(View.VISIBLE);
									itemHolder.getStatusView(i).setText(mContext.getString(ResString.download_status_waiting));
									break;
								case 4 :
									itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
									itemHolder.getTitleView(i).setVisibility(View.GONE);
									itemHolder.getStatusView(i).setVisibility(View.VISIBLE);
									itemHolder.getStatusView(i).setText(mContext.getString(ResString.download_status_failed));
									break;
								case 3 :
									itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
									itemHolder.getTitleView(i).setVisibility(View.GONE);
									itemHolder.getStatusView(i).setVisibility(View.VISIBLE);
									itemHolder.getStatusView(i).setText(bApp.downloadState.alreadyDownloadPercent + "%");
									break;
								case 7 :
									itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
									itemHolder.getTitleView(i).setVisibility(View.GONE);
									itemHolder.getStatusView(i).setVisibility(View.VISIBLE);
									itemHolder.getStatusView(i).setText(mContext.getString(ResString.download_status_installing));
									break;
								default :
									itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
									itemHolder.getTitleView(i).setVisibility(View.GONE);
									itemHolder.getStatusView(i).setVisibility(View.VISIBLE);
									itemHolder.getStatusView(i).setText(mContext.getString(ResString.download_status_waiting));
									break;
							}
	
						} else {
							// The id tag is what ItemTouchListener reads back to find the state to
							// flip.
							itemHolder.getItemLayout(i).setTag(Long.parseLong(bApp.info.appid));
							itemHolder.getItemLayout(i).setClickable(true);
							itemHolder.getTitleView(i).setVisibility(View.VISIBLE);
							itemHolder.getStatusView(i).setVisibility(View.GONE);
							itemHolder.getSizeView(i).setVisibility(View.VISIBLE);
							itemHolder.getProgressBar(i).setProgress(0);
							itemHolder.getProgressBar(i).setVisibility(View.GONE);
	
							if ((Integer) mSelectedStates.get(Long.parseLong(bApp.info.appid)) == 1) {
								itemHolder.getCheckIcon(i).setVisibility(View.VISIBLE);
								itemHolder.getItemLayout(i).setBackgroundResource(DrawableIds2.item_selected_bg);
							} else if ((Integer) mSelectedStates.get(Long.parseLong(bApp.info.appid)) == 0) {
								itemHolder.getCheckIcon(i).setVisibility(View.GONE);
								itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
							} else if ((Integer) mSelectedStates.get(Long.parseLong(bApp.info.appid)) == 2) {
								mSelectedStates.put(Long.parseLong(bApp.info.appid), 0);
								itemHolder.getCheckIcon(i).setVisibility(View.GONE);
								itemHolder.getItemLayout(i).setBackgroundResource(ColorIds.item_normal_bg);
							}
	
							// A new listener is attached on every bind and carries slot i, so it
							// toggles the matching check icon.
							itemHolder.getItemLayout(i).setOnTouchListener(new ItemTouchListener(
									this, i));
						}
					}
				}

			}
		}
		// The row view's id becomes its adapter position.
		convertView.setId(position);
		return convertView;
	}

	@Override
	public int getItemViewType2(int rowIndex) {
		// Returns 0 when there are no items or the position is negative, 1 for an ordinary row,
		// and 2 for the row just before the next section's start. If section + 1 starts at 5, row
		// 4 gets 2. A missing indexer yields -1 there, so no row gets 2.
		int result = 0;
		if (getCount() > 0) {
			int position = rowToPosition(rowIndex);
			if (position >= 0) {
				result = 1;

				int section = getSectionIndex(position);
				int nextSectionStart = getPositionForSection(section + 1);
				// 2 marks the last row before the next section starts
				if (nextSectionStart != -1 && position == nextSectionStart - 1) {
					result = 2;
				}
			}
		}
		return result;
	}

	@Override
	public void bindView(View v, int row) {
		// Writes the title of the section that holds this row into v's header_title view.
		int position = rowToPosition(row);
		int section = getSectionIndex(position);
		TextView titleView = (TextView) v.findViewById(IdRes.header_title);
		titleView.setText(getSectionTitle(section));
	}

	/**
	 * Rows and adapter positions are the same here.
	 */
	private int rowToPosition(int rowIndex) {
		return rowIndex;
	}

	private int getSectionIndex(int position) {
		// Returns -1 while updateData has never accepted data.
		if (mSectionIndexer == null) {
			return -1;
		}
		return mSectionIndexer.getSectionForPosition(position);
	}

	private int getPositionForSection(int index) {
		if (mSectionIndexer == null) {
			return -1;
		}
		return mSectionIndexer.getPositionForSection(index);
	}

	public String getSectionTitle(int section) {
		// Falls back to a single space when there is no indexer or the section is out of range,
		// for example section -1.
		String title = " ";
		if (mSectionIndexer != null && (section >= 0)
				&& (section < mSectionIndexer.getSections().length)) {
			title = (String) mSectionIndexer.getSections()[section];
		}
		return title;
	}

	private void loadImage(int position, ImageView imageView, String imageUrl) {
		if (imageView == null) {
			return;
		}

		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		// Re-fetches the shared loader if the field is null.
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
		}
		
		// The view is tagged with its URL before loading, so IconLoadCallback can tell whether the
		// view has since been rebound to another icon.
		imageView.setTag(imageUrl);
		// The cache key is the URL's hashCode written as decimal text.
		String key = String.valueOf(imageUrl.hashCode());
		Bitmap bitmap = mImageLoader.loadImage(position, mImageCacheDir, key, imageUrl, true, true,
				AnimationHelper.getInstance().defaultProvider, new IconLoadCallback(this, imageView));
		// A non-null return is shown at once. Otherwise the default icon stays until
		// IconLoadCallback, if called, delivers a bitmap whose URL still matches the tag.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(DrawableIds2.default_icon);
		}
	}

	/**
	 * Returns the live map, so changes made through it affect getView and getSelectedIds.
	 */
	public HashMap getSelectedStates() {
		return mSelectedStates;
	}
	
	public ArrayList getSelectedIds() {
		// First collects every id whose state is 1, in the map's iteration order.
		ArrayList ids = new ArrayList();
		Set<Map.Entry<Long, Integer>> set = mSelectedStates.entrySet();
		for(Map.Entry<Long, Integer> en : set) {
			if(en.getValue() == 1) {
				ids.add(en.getKey());
			}
		}
		//排序
		HashMap map = new HashMap();
		int index = 0;
		for(int i = 0; i < mItems.size(); i ++) {
			AppSection section = (AppSection)mItems.get(i);
			if(section.title != null && !section.title.equals("")) {
				index ++;
				continue;
			}
		
			for(int j = 0; j < section.apps.size(); j ++) {
				index ++;
				if(ids.contains(Long.parseLong(((BoutiqueApp)(section.apps.get(j))).info.appid))) {
					// Only the first position of an id that appears more than once is kept.
					if(map.get(Long.parseLong(((BoutiqueApp)(section.apps.get(j))).info.appid)) == null) {
						map.put(Long.parseLong(((BoutiqueApp)(section.apps.get(j))).info.appid), index);
					}
					
				}	
			}
		}
		ArrayList entries = new ArrayList(map.entrySet());
		Collections.sort(entries, new EntryComparator(this));
		// Rebuilt from the sorted entries, so a selected id that no longer occurs in mItems is
		// dropped.
		ids.clear();
		for(int i = 0; i < entries.size(); i ++) {
			ids.add(((Map.Entry)(entries.get(i))).getKey());
		}
		return ids;
	}
	
	private boolean isDownloading(int state) {
		// States 1, 2, 3 and 7 count as downloading; every other value takes the normal tile
		// branch in getView.
		switch (state) {
			case 1 :
			case 2 :
			case 3 :
			case 7 :
				return true;
			default :
				return false;
		}
	}
}
