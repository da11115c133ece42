/*
 * Feeds a ListView with three sections of download tasks (active, pending and finished) laid out
 * one after another. Each section is a cloned list whose slot 0 is a header pseudo-task, added
 * only when the section has tasks. A position maps to a section by subtracting the sizes of the
 * sections before it, and getItemViewType, getItem and getView all share that arithmetic. getView
 * binds header or task rows and tags each row's button and action area for its click listener:
 * TaskActionClickListener for active rows, OpenFileClickListener for pending rows and
 * DeleteTaskClickListener for finished rows.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AlphabetSectionIndexer;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.ItemLayoutProvider;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;
import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter implements ItemLayoutProvider
{
    private LayoutInflater inflater = null;
    /**
     * Package-visible so TaskActionClickListener can replace an entry in place. When the list is
     * non-empty, slot 0 holds the header pseudo-task.
     */
    ArrayList<DownloadTask> activeTasks = new ArrayList<DownloadTask>(); // 活动任务列表
    private ArrayList<DownloadTask> pendingTasks = new ArrayList<DownloadTask>();
    /**
     * Package-visible so DeleteTaskClickListener can remove rows; it follows the same
     * header-in-slot-0 rule as activeTasks.
     */
    ArrayList<DownloadTask> finishedTasks = new ArrayList<DownloadTask>(); // 完成任务列表

    private ImageLoader imageLoader = null;
    /**
     * Null until setDownloadService is called. Both service-calling click listeners check it and
     * skip their work while it is null.
     */
    DownloadService2 downloadService = null;
    /**
     * Passed to loadTaskIcon as the image URL for rows whose icon is looked up by package name.
     */
    private String placeholderUrl = CacheDirs.ICON_PATH;

    Context context = null;

    private OnClickListener openFileClickListener = new OpenFileClickListener(this);

    private OnClickListener deleteClickListener = new DeleteTaskClickListener(this);

    private AlphabetSectionIndexer sectionIndexer;

    /**
     * Divisor for formatMegabytes. It is a double so the division keeps its fraction.
     */
    private final double bytesPerMegabyte = (double) (1024 * 1024);

    /**
     * Clones the three lists (a shallow copy, so the task objects are shared), which keeps the
     * caller's lists unchanged when headers are inserted. It then builds the section indexer from
     * the non-empty sections only.
     */
    public DownloadListAdapter(Context context, ArrayList<DownloadTask> activeTasks,
            ArrayList<DownloadTask> pendingTasks, ArrayList<DownloadTask> finishedTasks)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        this.activeTasks = (ArrayList<DownloadTask>) activeTasks.clone();
        this.pendingTasks = (ArrayList<DownloadTask>) pendingTasks.clone();
        this.finishedTasks = (ArrayList<DownloadTask>) finishedTasks.clone();

        // 显示分类头视图
        DownloadTask activeTitleDownloadTask = new DownloadTask("",
                this.context.getString(R.string.active_tasks_title), "");
        DownloadTask progressTitleDownloadTask = new DownloadTask("",
                this.context.getString(R.string.pending_tasks_title), "");
        DownloadTask finishedTitleDownloadTask = new DownloadTask("",
                this.context.getString(R.string.finished_tasks_title), "");

        ArrayList<String> sectionList = new ArrayList<String>();
        ArrayList<Integer> indexList = new ArrayList<Integer>();

        // The label uses the parameter's size, which is read before the header is added. The count
        // uses the adapter's list after the header is added. For example, 3 active tasks give a
        // label ending in (3) and a count of 4: the header row plus three task rows.
        if (this.activeTasks.size() > 0)
        {
            this.activeTasks.add(0, activeTitleDownloadTask);
            sectionList.add(this.context.getString(R.string.active_tasks_title) + "(" + activeTasks.size() + ")");
            indexList.add(this.activeTasks.size());
        }
        if (this.pendingTasks.size() > 0)
        {
            this.pendingTasks.add(0, progressTitleDownloadTask);
            sectionList
                    .add(this.context.getString(R.string.pending_tasks_title) + "(" + pendingTasks.size() + ")");
            indexList.add(this.pendingTasks.size());
        }
        if (this.finishedTasks.size() > 0)
        {
            this.finishedTasks.add(0, finishedTitleDownloadTask);
            sectionList
                    .add(this.context.getString(R.string.finished_tasks_title) + "(" + finishedTasks.size() + ")");
            indexList.add(this.finishedTasks.size());
        }

        // Sections and counts line up by index and skip empty sections. With no pending tasks, the
        // pending section is absent and the finished section becomes the second entry.
        String[] srtingSections = new String[sectionList.size()];
        srtingSections = sectionList.toArray(srtingSections);
        int[] counts = new int[indexList.size()];
        for (int i = 0; i < indexList.size(); i++)
        {
            counts[i] = indexList.get(i);
        }
        sectionIndexer = new AlphabetSectionIndexer(srtingSections, counts);
    }

    /**
     * Must be called before the buttons on active or finished rows can reach the service; the
     * adapter itself never calls the service.
     */
    public void setDownloadService(DownloadService2 downloadService)
    {
        this.downloadService = downloadService;
    }

    /**
     * Rebuilds the same state as the constructor from fresh lists and then redraws. The header
     * insertion and count rules are identical, so any change to one must be mirrored in the other.
     */
    public void updateTasks(ArrayList<DownloadTask> activeTasks,
            ArrayList<DownloadTask> pendingTasks, ArrayList<DownloadTask> finishedTasks)
    {
        this.activeTasks.clear();
        this.pendingTasks.clear();
        this.finishedTasks.clear();
        this.activeTasks = (ArrayList<DownloadTask>) activeTasks.clone();
        this.pendingTasks = (ArrayList<DownloadTask>) pendingTasks.clone();
        this.finishedTasks = (ArrayList<DownloadTask>) finishedTasks.clone();

        // 显示分类头视图
        DownloadTask activeTitleDownloadTask = new DownloadTask("",
                this.context.getString(R.string.active_tasks_title), "");
        DownloadTask progressTitleDownloadTask = new DownloadTask("",
                this.context.getString(R.string.pending_tasks_title), "");
        DownloadTask finishedTitleDownloadTask = new DownloadTask("",
                this.context.getString(R.string.finished_tasks_title), "");

        ArrayList<String> sectionList = new ArrayList<String>();
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        if (this.activeTasks.size() > 0)
        {
            this.activeTasks.add(0, activeTitleDownloadTask);
            sectionList.add(this.context.getString(R.string.active_tasks_title) + "(" + activeTasks.size() + ")");
            indexList.add(this.activeTasks.size());
        }
        if (this.pendingTasks.size() > 0)
        {
            this.pendingTasks.add(0, progressTitleDownloadTask);
            sectionList
                    .add(this.context.getString(R.string.pending_tasks_title) + "(" + pendingTasks.size() + ")");
            indexList.add(this.pendingTasks.size());
        }
        if (this.finishedTasks.size() > 0)
        {
            this.finishedTasks.add(0, finishedTitleDownloadTask);
            sectionList
                    .add(this.context.getString(R.string.finished_tasks_title) + "(" + finishedTasks.size() + ")");
            indexList.add(this.finishedTasks.size());
        }

        String[] srtingSections = new String[sectionList.size()];
        srtingSections = sectionList.toArray(srtingSections);
        int[] counts = new int[indexList.size()];
        for (int i = 0; i < indexList.size(); i++)
        {
            counts[i] = indexList.get(i);
        }
        sectionIndexer = new AlphabetSectionIndexer(srtingSections, counts);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Header rows (view type 0) and positions past the last section cannot be clicked or
        // selected.
        return getItemViewType(position) != 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must stay 2 to match the two layouts inflated in getView, so a recycled convertView
        // always carries a holder built for its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns 0 for each section's header and 1 for its tasks. For example, with 2 active
        // tasks (list size 3), none pending and 1 finished (size 2), positions 0 and 3 are headers
        // and 1, 2 and 4 are tasks.
        if ((position >= 0) && (position < this.activeTasks.size()) && (this.activeTasks.size() != 0))
        {
            return (position == 0) ? 0 : 1;
        }
        if ((this.pendingTasks != null) && (position - this.activeTasks.size() < this.pendingTasks.size())
                && (position - this.activeTasks.size() >= 0) && (this.pendingTasks.size() != 0))
        {
            return (position - this.activeTasks.size() == 0) ? 0 : 1;
        }
        if ((this.finishedTasks != null)
                && (position - this.activeTasks.size() - this.pendingTasks.size() < this.finishedTasks.size())
                && (position - this.activeTasks.size() - this.pendingTasks.size() >= 0) && (this.finishedTasks.size() != 0))
        {
            return (position - this.activeTasks.size() - this.pendingTasks.size() == 0) ? 0 : 1;
        }
        return 0;
    }

    @Override
    public int getCount()
    {
        // Sums the three list sizes with headers included, since each header is a row too.
        int count = 0;

        if (this.activeTasks != null)
        {
            count += this.activeTasks.size();
        }

        if (this.pendingTasks != null)
        {
            count += this.pendingTasks.size();
        }

        if (this.finishedTasks != null)
        {
            count += this.finishedTasks.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        Object object = null;
        // Uses the same section arithmetic as getItemViewType. A header row returns its
        // pseudo-task, and a position beyond every section returns null.
        if ((position < this.activeTasks.size()) && (this.activeTasks.size() != 0))
        {
            object = this.activeTasks.get(position);
        }
        else if ((position >= this.activeTasks.size())
                && (position < this.activeTasks.size() + this.pendingTasks.size())
                && (this.pendingTasks.size() != 0))
        {
            object = this.pendingTasks.get(position - this.activeTasks.size());
        }
        else if ((position >= this.activeTasks.size() + this.pendingTasks.size())
                && (position < this.activeTasks.size() + this.pendingTasks.size()
                        + this.finishedTasks.size()) && (this.finishedTasks.size() != 0))
        {
            object = this.finishedTasks.get(position - this.activeTasks.size() - this.pendingTasks.size());
        }
        return object;
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so an id changes whenever rows before it are added
        // or removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DownloadTask task;
        DownloadItemHolder holder;
        int listViewItemType = getItemViewType(position);
        // A new view of either type stores its holder in its tag. A recycled view brings back the
        // holder made for its type, and the branches below fill either the header text or the full
        // task row.
        if (convertView == null)
        {
            holder = new DownloadItemHolder(this);
            // Task rows fill every holder field, but header rows fill only nameView, so each
            // header branch below must touch only nameView.
            if (listViewItemType == 1)
            {
                convertView = inflater.inflate(R.layout.download_list_item, null);
                holder.iconView = (SimpleImageView) convertView.findViewById(R.id.download_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.download_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.download_size);
                holder.percentView = (TextView) convertView.findViewById(R.id.download_percent);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
                holder.hintView = (TextView) convertView.findViewById(R.id.download_hint);
                holder.deleteButton = (Button) convertView.findViewById(R.id.download_action_button);
                holder.dateView = (TextView) convertView.findViewById(R.id.download_action_text);
                holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.download_action_layout);
                convertView.setTag(holder);

            }
            else
            {
                convertView = inflater.inflate(R.layout.download_list_section, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.section_title);
                // 设置区域位置
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int padding = context.getResources()
                        .getDimensionPixelSize(R.dimen.section_padding);
                // Header text is indented on the left by three times the section padding and
                // padded by one section padding at top and bottom.
                holder.nameView.setPadding(3 * padding, padding, 0, padding);
                holder.nameView.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            }
        }
        else
        {
            holder = (DownloadItemHolder) convertView.getTag();
        }

        // 正在下载项
        if ((position >= 0) && (position < this.activeTasks.size())
                && (this.activeTasks.size() != 0))
        {
            task = this.activeTasks.get(position);
            // Header row: shows the pseudo-task's save path plus the number of real tasks, which
            // is the list size minus the header. For example, a list of 4 shows (3).
            if (position == 0)
            {
                int size = this.activeTasks.size() - 1;
                holder.nameView.setText(task.getSavePath() + "(" + size + ")");
            }
            else
            {
                holder.showInProgress();
                // getPriority picks how the icon is loaded. 101 loads by package name through
                // loadTaskIcon, with the title's hash code as cache key. 102 hands the title to
                // the view as an image URL. 103 asks the image loader directly and applies a
                // cached bitmap at once. Any other value shows the default icon. The same choice
                // repeats in the other two sections.
                if (task.getPriority() == 101)
                {
                    // An empty title sends no icon request, so a recycled view keeps whatever
                    // image it showed before.
                    if (!TextUtils.isEmpty(task.getTitle()))
                    {
                        String key = String.valueOf(task.getTitle().hashCode());
                        loadTaskIcon(position, holder.iconView,
                                task.getTitle(), placeholderUrl, key, true);
                    }
                }
                else if (task.getPriority() == 102)
                {
                    holder.iconView.detachImage();
                    holder.iconView.setImageUrl(task.getTitle());
                }
                else if (task.getPriority() == 103)
                {
                    // This tag is what the image callback compares against when a later result
                    // arrives.
                    holder.iconView.setTag(task.getDescription());
                    Bitmap bitmap = imageLoader.loadImage(
                            context,
                            task.getTitle(),
                            true,
                            new FirstSectionIconCallback(this, holder));
                    if (bitmap != null)
                    {
                        // 若存在已缓存的图片
                        holder.iconView.setImageBitmap(bitmap);
                    }
                }
                else
                {
                    holder.iconView.setImageResource(R.drawable.default_icon);
                }

                holder.nameView.setText(task.getSavePath());
                // Shows downloaded and total size in megabytes from getDownloadedBytes and
                // getUpdateTime. For example, 1048576 of 5242880 bytes reads 1.00M/5.00M.
                holder.sizeView.setText(formatMegabytes(task.getDownloadedBytes()) + "/"
                        + formatMegabytes(task.getUpdateTime()));

                holder.progressBar.setProgress(task.getProgress());
                // Sets the percent text and button look from the task state.
                // TaskActionClickListener uses the same method to refresh the row after a click
                // without a full redraw.
                updateTaskViews(task, holder.percentView, holder.deleteButton, holder.dateView);
                // TaskActionClickListener needs three tags: the task id, the holder to repaint,
                // and the position. The position equals the index in activeTasks because the
                // active section always comes first.
                holder.deleteButton.setTag(R.id.download_action_button, task.getTaskId());

                holder.actionLayout.setTag(R.id.download_action_button, task.getTaskId());
                holder.deleteButton.setTag(R.id.download_action_layout, holder);
                holder.actionLayout.setTag(R.id.download_action_layout, holder);
                holder.deleteButton.setTag(R.id.download_action_text, position);
                holder.actionLayout.setTag(R.id.download_action_text, position);
                holder.deleteButton.setOnClickListener(actionClickListener);
                holder.actionLayout.setOnClickListener(actionClickListener);
            }
        }
        else if ((this.pendingTasks != null)
                && (position - this.activeTasks.size() < this.pendingTasks.size())
                && (position - this.activeTasks.size() >= 0) && (this.pendingTasks.size() != 0))
        {
            // Index inside pendingTasks, where 0 is its header.
            int taskPosition = position - this.activeTasks.size();
            task = this.pendingTasks.get(taskPosition);
            if (taskPosition == 0)
            {
                int size = this.pendingTasks.size() - 1;
                holder.nameView.setText(task.getSavePath() + "(" + size + ")");
            }
            else
            {
                holder.showFinished();
                if (task.getPriority() == 101)
                {
                    if (!TextUtils.isEmpty(task.getTitle()))
                    {
                        String key = String.valueOf(task.getTitle().hashCode());
                        loadTaskIcon(position, holder.iconView,
                                task.getTitle(), placeholderUrl, key, true);
                    }
                }
                else if (task.getPriority() == 102)
                {
                    holder.iconView.detachImage();
                    holder.iconView.setImageUrl(task.getTitle());
                }
                else if (task.getPriority() == 103)
                {
                    holder.iconView.setTag(task.getDescription());
                    Bitmap bitmap = imageLoader.loadImage(
                            context,
                            task.getTitle(),
                            true,
                            new SecondSectionIconCallback(this, holder));
                    if (bitmap != null)
                    {
                        // 若存在已缓存的图片
                        holder.iconView.setImageBitmap(bitmap);
                    }
                }
                else
                {
                    holder.iconView.setImageResource(R.drawable.default_icon);
                }

                holder.nameView.setText(task.getSavePath());
                // Pending and finished rows show only the total size, taken from getUpdateTime.
                holder.hintView.setText(formatMegabytes(task.getUpdateTime()));
                holder.deleteButton.setBackgroundResource(R.drawable.install_button_bg);
                holder.dateView.setText(R.string.install);
                // OpenFileClickListener reads this file name tag and installs the file only if it
                // exists and ends in apk.
                holder.deleteButton.setTag(R.id.download_action_button, task.getFileName());
                holder.actionLayout.setTag(R.id.download_action_button, task.getFileName());
                holder.deleteButton.setOnClickListener(openFileClickListener);
                holder.actionLayout.setOnClickListener(openFileClickListener);
            }

        }
        // 完成下载项
        else if ((this.finishedTasks != null)
                && (position - this.activeTasks.size() - this.pendingTasks.size() < this.finishedTasks.size())
                && (position - this.activeTasks.size() - this.pendingTasks.size() >= 0)
                && (this.finishedTasks.size() != 0))
        {
            // Index inside finishedTasks (not the whole-list position). DeleteTaskClickListener
            // removes at exactly this index, so 0 is the header and real tasks start at 1.
            int taskPosition = position - this.activeTasks.size() - this.pendingTasks.size();
            task = this.finishedTasks.get(taskPosition);
            if (taskPosition == 0)
            {
                int size = this.finishedTasks.size() - 1;
                holder.nameView.setText(task.getSavePath() + "(" + size + ")");
            }
            else
            {
                holder.showFinished();
                if (task.getPriority() == 101)
                {
                    if (!TextUtils.isEmpty(task.getTitle()))
                    {
                        String key = String.valueOf(task.getTitle().hashCode());
                        loadTaskIcon(position, holder.iconView,
                                task.getTitle(), placeholderUrl, key, true);
                    }
                }
                else if (task.getPriority() == 102)
                {
                    holder.iconView.setImageUrl(task.getTitle());
                }
                else if (task.getPriority() == 103)
                {
                    holder.iconView.setTag(task.getDescription());
                    Bitmap bitmap = imageLoader.loadImage(
                            context,
                            task.getTitle(),
                            true,
                            new HolderImageCallback(this, holder));
                    if (bitmap != null)
                    {
                        // 若存在已缓存的图片
                        holder.iconView.setImageBitmap(bitmap);
                    }
                }
                else
                {
                    holder.iconView.setImageResource(R.drawable.default_icon);
                }

                holder.nameView.setText(task.getSavePath());
                holder.hintView.setText(formatMegabytes(task.getUpdateTime()));
                // For finished rows, the same button serves as a delete action.
                holder.deleteButton.setBackgroundResource(R.drawable.delete_button_bg);
                holder.dateView.setText(R.string.delete);
                String fileName = task.getFileName();
                long taskId = task.getTaskId();
                holder.deleteButton.setTag(R.id.download_action_button, task.getTaskId()); // 任务ID
                holder.actionLayout.setTag(R.id.download_action_button, task.getTaskId()); // 任务ID
                holder.deleteButton.setTag(R.id.download_action_layout, task.getFileName()); // 文件路径
                holder.actionLayout.setTag(R.id.download_action_layout, task.getFileName()); // 文件路径
                holder.deleteButton.setTag(R.id.download_action_text, taskPosition);
                holder.actionLayout.setTag(R.id.download_action_text, taskPosition);
                holder.deleteButton.setOnClickListener(deleteClickListener);
                holder.actionLayout.setOnClickListener(deleteClickListener);
            }

        }

        return convertView;
    }

    /**
     * Although declared after getView, this is a field initializer, so it is set during
     * construction before any row is bound.
     */
    private final OnClickListener actionClickListener = new TaskActionClickListener(this);

    @Override
    public int getItemViewType2(int position)
    {
        // Returns 0 for an empty adapter or a negative position. Otherwise it returns 2 when the
        // position is the one just before the start of the next section (as reported by the
        // section indexer) and 1 in every other case, including when the indexer reports no next
        // section (-1).
        if (getCount() > 0)
        {
            int sectionIndex = getSectionIndex(position);
            if (sectionIndex >= 0)
            {
                int nextSectionStart = positionOfSection(sectionOf(sectionIndex) + 1);
                return (nextSectionStart == -1 || sectionIndex != nextSectionStart - 1 ? 1
                        : 2);
            }
        }
        return 0;
    }

    @Override
    public void bindView(View view, int position)
    {
        final int sectionLabelPos = getSectionIndex(position);
        final TextView tv = (TextView) view.findViewById(R.id.section_title);
        // Positions go to the indexer unchanged, because getSectionIndex returns its argument as
        // is.
        int sectionIndex = sectionOf(sectionLabelPos);
        tv.setText(getSectionTitle(sectionIndex));
    }

    private int getSectionIndex(int position)
    {
        return position;
    }

    private int sectionOf(int position)
    {
        // Returns -1 when there is no indexer; getSectionTitle turns that into a blank title.
        return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
    }

    private int positionOfSection(int sectionIndex)
    {
        return sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(sectionIndex);
    }

    public String getSectionTitle(int section)
    {
        // A missing indexer or an out-of-range section gives a single space instead of throwing.
        return sectionIndexer == null || section < 0
                || section >= sectionIndexer.getSections().length ? " " : (String) sectionIndexer
                .getSections()[section];
    }

    /**
     * 加载应用ICON
     * 
     * @param packageName
     * @param iconView
     * @param key
     * @param bViewWhenFailed
     *            图片获取失败后是否显示默认图标
     */
    private void loadTaskIcon(int index, ImageView iconView, final String packageName,
            final String imgUrl, final String key, boolean bViewWhenFailed)
    {
        // 显示指定应用的图标
        iconView.setTag(packageName); // 用TAG记住包名

        // Returns a cached bitmap at once, or null. For a later result, the loader is handed an
        // ImageViewCallback holding this view, and the view carries the package name tag set above
        // in the meantime.
        Bitmap bitmap = imageLoader.loadImage(
                index,
                imgUrl,
                key,
                packageName,
                true,
                true,
                AnimationHelper.getInstance().defaultProvider,
                new ImageViewCallback(this, iconView));
        if (bitmap != null)
        {
            // 若存在已缓存的图片
            iconView.setImageBitmap(bitmap);
        }
        else
        {
            if (bViewWhenFailed)
            {
                // 使用默认的占位图标
                iconView.setImageResource(R.drawable.default_icon);
            }
            else
            {
                iconView.setImageDrawable(null);
            }
        }
    }

    private String formatMegabytes(Long sizeInBytes)
    {
        // Example: 1572864 bytes / 1048576 = 1.5, printed as 1.50M. The pattern always keeps two
        // decimals and at least one integer digit, so 0 bytes gives 0.00M.
        double sizeInMegabytes = sizeInBytes.longValue() / bytesPerMegabyte;

        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(sizeInMegabytes) + "M";
    }

    final void updateTaskViews(DownloadTask task, TextView percentView, Button deleteButton,
            TextView aTextView)
    {
        // State 3 shows the progress percent with a pause button, and states 4 and 7 use the
        // resume background and label. State 1 and every other state show waiting with a pause
        // button. TaskActionClickListener cancels states 1 and 3 and resumes 4 and 7, so the label
        // matches the action a click takes.
        switch (task.getState())
        {
            case 4:
                percentView.setText(R.string.paused);
                deleteButton.setBackgroundResource(R.drawable.resume_button_bg);
                aTextView.setText(R.string.resume);
                break;
            case 1:
                percentView.setText(R.string.waiting);
                deleteButton.setBackgroundResource(R.drawable.pause_button_bg);
                aTextView.setText(R.string.pause);
                break;
            case 3:
                percentView.setText(task.getProgress() + "%");
                deleteButton.setBackgroundResource(R.drawable.pause_button_bg);
                aTextView.setText(R.string.pause);
                break;
            case 7:
                percentView.setText(R.string.pause);
                deleteButton.setBackgroundResource(R.drawable.resume_button_bg);
                aTextView.setText(R.string.resume);
                break;
            default:
                percentView.setText(R.string.waiting);
                deleteButton.setBackgroundResource(R.drawable.pause_button_bg);
                aTextView.setText(R.string.pause);
                break;
        }
    }

}
