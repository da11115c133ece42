/*
 * Backs a sectioned list of download tasks: three task lists, each shown under a header row, plus
 * a map of per-task checked flags. The constructor and updateTasks copy the caller's lists and
 * seed each real task as unchecked. They then insert a placeholder header task at index 0 of each
 * non-empty list and build an AlphabetSectionIndexer from the section labels and row counts.
 * getItemViewType, getItem and getView map a flat list position onto a section by subtracting the
 * sizes of the earlier lists, header rows included. The ItemLayoutProvider methods read the
 * indexer for section boundaries and titles.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AlphabetSectionIndexer;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.ItemLayoutProvider;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadAdapter extends BaseAdapter implements ItemLayoutProvider {
	private LayoutInflater inflater = null;

	// 当前界面上显示的远程或本地应用
	private ArrayList<DownloadTask> sectionOneTasks = new ArrayList<DownloadTask>();
	private ArrayList<DownloadTask> sectionTwoTasks = new ArrayList<DownloadTask>();
	private ArrayList<DownloadTask> sectionThreeTasks = new ArrayList<DownloadTask>();
	// 选中和未选中状态
	private HashMap<Long, Boolean> checkedStates = new HashMap<Long, Boolean>();

	private ImageLoader imageLoader = null;
	/**
	 * Cache folder passed to the image loader for icons of priority-101 tasks.
	 */
	private String defaultImageTag = CacheDirs.ICON_PATH;
	private Context context = null;
	/**
	 * Rebuilt with each data set; the section helpers below null-check it.
	 */
	private AlphabetSectionIndexer sectionIndexer;

	public DownloadAdapter(Context context, ArrayList<DownloadTask> sectionOneTasks,
			ArrayList<DownloadTask> sectionTwoTasks, ArrayList<DownloadTask> sectionThreeTasks) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();

		// ArrayList.clone makes a shallow copy, so inserting header rows below leaves the caller's
		// lists unchanged while the task objects stay shared.
		this.sectionOneTasks = (ArrayList<DownloadTask>) sectionOneTasks.clone();
		this.sectionTwoTasks = (ArrayList<DownloadTask>) sectionTwoTasks.clone();
		this.sectionThreeTasks = (ArrayList<DownloadTask>) sectionThreeTasks.clone();

		// Flags are seeded before the headers are added, so only real tasks get an entry; a task
		// id repeated across lists keeps one entry.
		for (DownloadTask t : this.sectionOneTasks) {
			checkedStates.put(t.getTaskId(), false);
		}

		for (DownloadTask t : this.sectionTwoTasks) {
			checkedStates.put(t.getTaskId(), false);
		}

		for (DownloadTask t : this.sectionThreeTasks) {
			checkedStates.put(t.getTaskId(), false);
		}

		// 创建索引数据
		DownloadTask task1 = new DownloadTask("", this.context.getString(ResString.section_one_title), "");
		DownloadTask task2 = new DownloadTask("", this.context.getString(ResString.section_two_title), "");
		DownloadTask task3 = new DownloadTask("", this.context.getString(ResString.section_three_title), "");

		ArrayList<String> sections = new ArrayList<String>();
		ArrayList<Integer> counts = new ArrayList<Integer>();

		// Empty sections get neither a header nor an indexer entry, so the indexer only holds
		// sections that are displayed.
		if (this.sectionOneTasks.size() > 0) {
			this.sectionOneTasks.add(0, task1);
			// The label count comes from the constructor parameter, which still excludes the
			// header: 3 downloading tasks give "title(3)" while counts receives 4.
			sections.add(this.context.getString(ResString.section_one_title) + "(" + sectionOneTasks.size() + ")");
			// counts是所有分组元素（标题和itemView）的个数
			counts.add(this.sectionOneTasks.size());
		}

		if (this.sectionTwoTasks.size() > 0) {
			this.sectionTwoTasks.add(0, task2);
			sections.add(this.context.getString(ResString.section_two_title) + "(" + sectionTwoTasks.size() + ")");
			counts.add(this.sectionTwoTasks.size());
		}

		if (this.sectionThreeTasks.size() > 0) {
			this.sectionThreeTasks.add(0, task3);
			sections.add(this.context.getString(ResString.section_three_title) + "(" + sectionThreeTasks.size()
					+ ")");
			counts.add(this.sectionThreeTasks.size());
		}

		// Both arrays list the non-empty sections in the order one, two, three.
		String[] content = sections.toArray(new String[sections.size()]);
		int[] counter = new int[counts.size()];
		for (int i = 0; i < counts.size(); i++) {
			counter[i] = counts.get(i);
		}

		sectionIndexer = new AlphabetSectionIndexer(content, counter);
	}

	/**
	 * Replaces all three lists, resets every checked flag to false, rebuilds headers and the
	 * indexer as the constructor does, then tells the list to redraw.
	 */
	public void updateTasks(ArrayList<DownloadTask> sectionOneTask,
			ArrayList<DownloadTask> sectionTwoTask, ArrayList<DownloadTask> sectionThreeTask) {
		// Only the adapter's own clones are emptied here; the caller's lists are untouched.
		this.sectionOneTasks.clear();
		this.sectionTwoTasks.clear();
		this.sectionThreeTasks.clear();

		this.sectionOneTasks = (ArrayList<DownloadTask>) sectionOneTask.clone();
		this.sectionTwoTasks = (ArrayList<DownloadTask>) sectionTwoTask.clone();
		this.sectionThreeTasks = (ArrayList<DownloadTask>) sectionThreeTask.clone();
		checkedStates.clear();
		for (DownloadTask t : this.sectionOneTasks) {
			checkedStates.put(t.getTaskId(), false);
		}

		for (DownloadTask t : this.sectionTwoTasks) {
			checkedStates.put(t.getTaskId(), false);
		}

		for (DownloadTask t : this.sectionThreeTasks) {
			checkedStates.put(t.getTaskId(), false);
		}

		// 创建索引数据
		DownloadTask task1 = new DownloadTask("", this.context.getString(ResString.section_one_title), "");
		DownloadTask task2 = new DownloadTask("", this.context.getString(ResString.section_two_title), "");
		DownloadTask task3 = new DownloadTask("", this.context.getString(ResString.section_three_title), "");

		ArrayList<String> sections = new ArrayList<String>();
		ArrayList<Integer> counts = new ArrayList<Integer>();

		if (this.sectionOneTasks.size() > 0) {
			this.sectionOneTasks.add(0, task1);
			// sectionOneTask is the caller's list, so the label count excludes the header, as in
			// the constructor.
			sections.add(this.context.getString(ResString.section_one_title) + "(" + sectionOneTask.size() + ")");
			// counts是所有分组元素（标题和itemView）的个数
			counts.add(this.sectionOneTasks.size());
		}

		if (this.sectionTwoTasks.size() > 0) {
			this.sectionTwoTasks.add(0, task2);
			sections.add(this.context.getString(ResString.section_two_title) + "(" + sectionTwoTask.size() + ")");
			counts.add(this.sectionTwoTasks.size());
		}

		if (this.sectionThreeTasks.size() > 0) {
			this.sectionThreeTasks.add(0, task3);
			sections.add(this.context.getString(ResString.section_three_title) + "(" + sectionThreeTask.size()
					+ ")");
			counts.add(this.sectionThreeTasks.size());
		}

		String[] content = sections.toArray(new String[sections.size()]);
		int[] counter = new int[counts.size()];
		for (int i = 0; i < counts.size(); i++) {
			counter[i] = counts.get(i);
		}

		sectionIndexer = new AlphabetSectionIndexer(content, counter);

		// Runs last so the ListView re-reads counts and view types only once the lists and indexer
		// agree.
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows (type 0) report disabled, so they cannot be clicked or selected.
		return getItemViewType(position) == 0 ? false : true;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so the ListView only recycles a row
		// view into a position of the same type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 of each non-empty list is a header (type 0), and every other position is a
		// task row (type 1), including positions past all lists. With section one holding a header
		// plus 3 tasks and section two a header plus 2, positions 0 and 4 are headers, and 1–3 and
		// 5–6 are rows.
		int type = 0;
		if (position >= 0 && position < sectionOneTasks.size() && sectionOneTasks.size() != 0) {
			if (position == 0) {
				type = 0;
			} else {
				type = 1;
			}
		} else if (sectionTwoTasks != null && position - sectionOneTasks.size() < sectionTwoTasks.size()
				&& position - sectionOneTasks.size() >= 0 && sectionTwoTasks.size() != 0) {
			// Offsets subtract the sizes of the earlier lists, which already include their header
			// rows.
			if (position - sectionOneTasks.size() == 0) {
				type = 0;
			} else {
				type = 1;
			}
		} else if (sectionThreeTasks != null
				&& position - sectionOneTasks.size() - sectionTwoTasks.size() < sectionThreeTasks.size()
				&& position - sectionOneTasks.size() - sectionTwoTasks.size() >= 0
				&& sectionThreeTasks.size() != 0) {
			if (position - sectionOneTasks.size() - sectionTwoTasks.size() == 0) {
				type = 0;
			} else {
				type = 1;
			}
		} else {
			type = 1;
		}
		return type;
	}

	/**
	 * 获取选中的数量
	 */
	public int getCheckedCount() {
		// Counts flags set to true across all sections; header placeholders never have entries.
		int i = 0;
		if (checkedStates != null) {
			for (Boolean isChecked : checkedStates.values()) {
				if (isChecked)
					i++;
			}
		}
		return i;

	}

	@Override
	public int getCount() {
		// The total includes one header row per non-empty section.
		int size = 0;
		if (sectionOneTasks != null) {
			size += sectionOneTasks.size();
		}
		if (sectionTwoTasks != null) {
			size += sectionTwoTasks.size();
		}
		if (sectionThreeTasks != null) {
			size += sectionThreeTasks.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the element from the matching list, header placeholders included, or null for a
		// position outside every list.
		Object obj = null;
		if (sectionOneTasks.size() != 0 && position >= 0 && position < sectionOneTasks.size()) {
			obj = sectionOneTasks.get(position);
		} else if (sectionTwoTasks.size() != 0 && position >= sectionOneTasks.size()
				&& position < sectionOneTasks.size() + sectionTwoTasks.size()) {
			obj = sectionTwoTasks.get(position - sectionOneTasks.size());
		} else if (sectionThreeTasks.size() != 0
				&& position >= sectionOneTasks.size() + sectionTwoTasks.size()
				&& position < this.getCount()) {
			obj = sectionThreeTasks.get(position - sectionOneTasks.size() - sectionTwoTasks.size());
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position, so it changes whenever the lists are updated.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A reused convertView always has the same type as this position, because two view types
		// are reported, and its tag holds the holder built below.
		int viewType = getItemViewType(position);
		ItemViewHolder holder;
		if (rowView == null) {
			holder = new ItemViewHolder(this);
			// Task rows look up all item widgets; header rows fill only nameView.
			if (viewType == 1) {
				rowView = inflater.inflate(LayoutIds2.download_manager_item, null);
				holder.iconView = (SimpleImageView) rowView.findViewById(IdRes.item_icon);
				holder.nameView = (TextView) rowView.findViewById(IdRes.item_name);
				holder.sizeView = (TextView) rowView.findViewById(IdRes.item_size);
				holder.percentView = (TextView) rowView.findViewById(IdRes.item_percent);
				holder.progressBar = (ProgressBar) rowView.findViewById(IdRes.item_progress);
				holder.totalSizeView = (TextView) rowView.findViewById(IdRes.item_total_size);
				holder.checkBox = (ImageView) rowView.findViewById(IdRes.item_checkbox);
				rowView.setTag(holder);
				
			} else {
				rowView = inflater.inflate(LayoutIds2.section_header, null);
				
				// 添加文本头
				holder.nameView = (TextView) rowView.findViewById(IdRes.section_title);
				// The header text spans the row width, with three paddings on the left and one at
				// the top and bottom; a padding of 8px gives 24, 8, 0, 8.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				int margin = context.getResources().getDimensionPixelSize(DimenRes.section_header_padding);
				holder.nameView.setPadding(margin * 3, margin, 0, margin);
				holder.nameView.setLayoutParams(params);
				
				rowView.setTag(holder);
			}
		} else {
			holder = (ItemViewHolder) rowView.getTag();
		}

		// Section one rows show progress, size and status; sections two and three show only the
		// total size and the checkbox.
		if (position >= 0 && position < sectionOneTasks.size() && sectionOneTasks.size() != 0) {
			final DownloadTask task = sectionOneTasks.get(position);
			if (position == 0) {
				// The count excludes the placeholder itself: a header plus 3 tasks shows "(3)".
				int count = sectionOneTasks.size() - 1;
				holder.nameView.setText(task.getSavePath() + "(" + count + ")");
			} else {
				// The holder is reset on every bind because the row view may have shown another
				// task before.
				holder.showInProgress();
				// getPriority selects the icon source. 101 loads by title through loadIcon, keyed
				// on the title's hash, and an empty title leaves the icon unset. 102 hands the
				// title to SimpleImageView as a URL. 103 asks the image loader by title. Any other
				// value shows the default icon.
				if (task.getPriority() == 101) {
					if (!TextUtils.isEmpty(task.getTitle())) {
						String md5Key = String.valueOf(task.getTitle().hashCode());
						loadIcon(position, holder.iconView, task.getTitle(), defaultImageTag, md5Key, true);
					}
				} else if (task.getPriority() == 102) {
					holder.iconView.setImageUrl(task.getTitle());
				} else if (task.getPriority() == 103) {
					// SectionOneImageCallback applies a later bitmap only if this tag equals the
					// url it reports; a bitmap returned at once is applied directly.
					holder.iconView.setTag(task.getDescription());
					Bitmap bitmap = imageLoader.loadImage(context, task.getTitle(), true,
							new SectionOneImageCallback(this, holder));
					if (bitmap != null) {
						holder.iconView.setImageBitmap(bitmap);
					}
				} else {
					holder.iconView.setImageResource(DrawableIds2.default_app_icon);
				}
				holder.nameView.setText(task.getSavePath());
				// Shows the downloaded bytes over the getUpdateTime() value, both formatted in
				// megabytes.
				holder.sizeView.setText(formatSize(task.getDownloadedBytes()) + "/"
						+ formatSize(task.getUpdateTime()));
				holder.progressBar.setProgress(task.getProgress());
				// Also reads checkedStates, so the task needs an entry seeded by the constructor
				// or updateTasks.
				bindTaskStatus(task, holder.percentView, holder.checkBox);
			}

		} else if (position >= sectionOneTasks.size()
				&& position < sectionOneTasks.size() + sectionTwoTasks.size()
				&& sectionTwoTasks.size() != 0) {
			// Index within section two; 0 is its header.
			final int index = position - sectionOneTasks.size();
			final DownloadTask task = sectionTwoTasks.get(index);
			if (index == 0) {
				int count = sectionTwoTasks.size() - 1;
				holder.nameView.setText(task.getSavePath() + "(" + count + ")");
			} else {
				holder.showFinished();
				if (task.getPriority() == 101) {
					if (!TextUtils.isEmpty(task.getTitle())) {
						String md5Key = String.valueOf(task.getTitle().hashCode());
						loadIcon(position, holder.iconView, task.getTitle(), defaultImageTag, md5Key, true);
					}
				} else if (task.getPriority() == 102) {
					holder.iconView.setImageUrl(task.getTitle());
				} else if (task.getPriority() == 103) {
					holder.iconView.setTag(task.getDescription());
					Bitmap bitmap = imageLoader.loadImage(context, task.getTitle(), true,
							new SectionTwoImageCallback(this, holder));
					if (bitmap != null) {
						holder.iconView.setImageBitmap(bitmap);
					}
				} else {
					holder.iconView.setImageResource(DrawableIds2.default_app_icon);
				}
				holder.nameView.setText(task.getSavePath());
				holder.totalSizeView.setText(formatSize(task.getUpdateTime()));
				long taskId = task.getTaskId();
				// Unboxing the stored flag requires an entry for this id.
				boolean checked = checkedStates.get(taskId);
				if (checked) {
					holder.checkBox.setBackgroundResource(DrawableIds2.checkbox_checked);
				} else {
					holder.checkBox.setBackgroundResource(DrawableIds2.checkbox_unchecked);
				}
			}

		} else if (position >= sectionOneTasks.size() + sectionTwoTasks.size()
				&& position < this.getCount() && sectionThreeTasks.size() != 0) {
			// Index within section three, which starts after both earlier lists and their headers.
			final int index = position - sectionOneTasks.size() - sectionTwoTasks.size();
			final DownloadTask task = sectionThreeTasks.get(index);
			if (index == 0) {
				int count = sectionThreeTasks.size() - 1;
				holder.nameView.setText(task.getSavePath() + "(" + count + ")");
			} else {
				holder.showFinished();
				if (task.getPriority() == 101) {
					if (!TextUtils.isEmpty(task.getTitle())) {
						String md5Key = String.valueOf(task.getTitle().hashCode());
						loadIcon(position, holder.iconView, task.getTitle(), defaultImageTag, md5Key, true);
					}
				} else if (task.getPriority() == 102) {
					holder.iconView.setImageUrl(task.getTitle());
				} else if (task.getPriority() == 103) {
					holder.iconView.setTag(task.getDescription());
					Bitmap bitmap = imageLoader.loadImage(context, task.getTitle(), true,
							new SectionThreeImageCallback(this, holder));
					if (bitmap != null) {
						holder.iconView.setImageBitmap(bitmap);
					}
				} else {
					holder.iconView.setImageResource(DrawableIds2.default_app_icon);
				}
				holder.nameView.setText(task.getSavePath());
				holder.totalSizeView.setText(formatSize(task.getUpdateTime()));
				long taskId = task.getTaskId();
				// Same checkbox binding as section two, reading this task's flag.
				boolean checked = checkedStates.get(taskId);
				if (checked) {
					holder.checkBox.setBackgroundResource(DrawableIds2.checkbox_checked);
				} else {
					holder.checkBox.setBackgroundResource(DrawableIds2.checkbox_unchecked);
				}
			}

		}

		return rowView;
	}

	/**
	 * Returns 2 for the last row before the next section starts, 1 for any other row, and 0 when
	 * the adapter is empty. If the next section starts at position 4, position 3 gets 2; when the
	 * indexer reports -1 for the next section, the row gets 1.
	 */
	@Override
	public int getItemViewType2(int position) {
		// 0：无数据，1：普通项，2：分组的最后一项
		int viewType = 0;
		if (getCount() > 0) {
			int itemIndex = toItemIndex(position);
			if (itemIndex >= 0) {
				int section = sectionForPosition(itemIndex);
				int nextSection = section + 1;
				int nextSectionPos = positionForSection(nextSection);
				if (nextSectionPos != -1 && itemIndex == nextSectionPos - 1) {
					viewType = 2;
				} else {
					viewType = 1;
				}
			}
		}
		return viewType;
	}

	@Override
	public void bindView(View view, int position) {
		// Header rows are already counted in the lists, so positions pass straight to the indexer.
		int pos = toItemIndex(position);
		int section = sectionForPosition(pos);
		TextView textView = (TextView) view.findViewById(IdRes.section_title);
		// Writes the section label, such as "title(3)", into the view's section_title text.
		textView.setText(getSectionTitle(section));
	}

	/**
	 * Identity mapping: no offset is needed because headers sit inside the section lists.
	 */
	private int toItemIndex(int position) {
		return position;
	}

	private int sectionForPosition(int itemIndex) {
		// -1 signals that there is no indexer; getItemViewType2 then treats the row as a normal
		// one.
		if (sectionIndexer == null) {
			return -1;
		}
		return sectionIndexer.getSectionForPosition(itemIndex);
	}

	private int positionForSection(int section) {
		if (sectionIndexer == null) {
			return -1;
		}
		return sectionIndexer.getPositionForSection(section);
	}

	public String getSectionTitle(int section) {
		// An out-of-range section or a missing indexer yields a single space, so the header still
		// gets text.
		if (sectionIndexer != null && section >= 0 && section < sectionIndexer.getSections().length) {
			return (String) sectionIndexer.getSections()[section];
		}
		return " ";
	}

	private void loadIcon(int position, ImageView imageView, String pkgName,
			String defaultImageTag, String md5Key, boolean showDefault) {

		// The tag is set before loading so DownloadIconCallback can compare it with the bitmap it
		// later receives.
		imageView.setTag(pkgName);

		// A non-null return is usable at once; otherwise the callback may set it later, and the
		// default icon or an empty drawable shows meanwhile.
		Bitmap bitmap = imageLoader.loadImage(position, defaultImageTag, md5Key, pkgName, true, true,
				AnimationHelper.getInstance().defaultProvider, new DownloadIconCallback(this, imageView));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (showDefault) {
			imageView.setImageResource(DrawableIds2.default_app_icon);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private void bindTaskStatus(DownloadTask task, TextView percentView, ImageView checkBox) {
		// Maps task state to status text: 1 and any unlisted state show waiting, 3 shows the
		// progress such as "42%", 4 shows paused and 7 shows failed.
		switch (task.getState()) {
			case 1 :
				percentView.setText(ResString.status_waiting);
				break;
			case 3 :
				percentView.setText(task.getProgress() + "%");
				break;
			case 4 :
				percentView.setText(ResString.status_paused);
				break;
			case 7 :
				percentView.setText(ResString.status_failed);
				break;
			default :
				percentView.setText(ResString.status_waiting);
				break;
		}
		long taskId = task.getTaskId();
		// Unboxing requires an entry for this task id in checkedStates.
		boolean checked = checkedStates.get(taskId);

		if (checked) {
			checkBox.setBackgroundResource(DrawableIds2.checkbox_checked);
		} else {
			checkBox.setBackgroundResource(DrawableIds2.checkbox_unchecked);
		}
	}

	private String formatSize(Long bytes) {
		// Divides by 1,048,576 and prints two decimals with at least one integer digit: 1,572,864
		// bytes gives "1.50M", and 0 gives "0.00M".
		double size = (double) bytes / (1024 * 1024);
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(size) + "M";
	}

	/**
	 * Returns the live map, not a copy; DeleteConfirmListener removes entries from it through its
	 * iterator.
	 */
	public HashMap<Long, Boolean> getCheckedMap() {
		return checkedStates;
	}
}
