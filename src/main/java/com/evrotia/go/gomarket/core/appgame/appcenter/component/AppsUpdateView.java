/*
 * A list of apps with available updates that keeps its rows, the empty-state tip and app-wide
 * messages in step. Data arrives through onStateChanged or updateData and is held in items, which
 * an AppsUpdateAdapter renders. Download progress comes in through onTaskUpdate, which edits the
 * matching bean's status and asks the adapter to refresh that row. setCallbacks must supply the
 * EmptyViewHelper and click listener before any state or list handling, because onStateChanged and
 * setItems use the helper without a null check.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;
import com.evrotia.go.gomarket.core.utils.ToastUtil;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用更新列表
 */
public class AppsUpdateView extends ListView
{
    /**
     * The current list of beans. It is null until setItems stores one, and it is the only list
     * updateEmptyState counts.
     */
    private ArrayList items;
    private AppsUpdateAdapter adapter = null;
    private Context context = null;
    private EmptyViewHelper stateListener;
    private OnClickListener clickListener;

    public AppsUpdateView(Context paramContext)
    {
        super(paramContext);
        this.context = paramContext;
        initView();
    }

    public AppsUpdateView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        initView();
    }

    private void initView()
    {
        setupAdapter();
    }

    private void setupAdapter()
    {
        // Runs from the constructors while items is still null, so the adapter starts without
        // data.
        this.adapter = new AppsUpdateAdapter(getContext(), getItems());
        this.adapter.setDefaultIcon(getResources().getDrawable(DrawableIds2.default_app_icon));
        setAdapter(this.adapter);
    }

    public ArrayList getItems()
    {
        return items;
    }

    protected void release()
    {
        // Every child is cast to AppsUpdateInfoListItem, so only such rows may be attached to this
        // list.
        int len = getChildCount();
        if (len > 0)
        {
            for (int i = 0; i < len; i++)
                ((AppsUpdateInfoListItem)getChildAt(i)).release();
        }
        // Clears the stored list object itself, so any other holder of that same list sees it
        // empty too.
        if (this.items != null)
            items.clear();
        setAdapter(null);
        setOnItemClickListener(null);
        clickListener = null;
    }

    /**
     * 应用更新列表状态改变监听
     */
    protected void onStateChanged(int state, ArrayList bean)
    {
        // State 1 hands the list to setItems. States 2 and 0 hide the list and show a tip (kind 1
        // with the click listener, or kind 0 with none), then post different messages.
        switch (state)
        {
        case 1:
            setItems(bean);
            break;

        case 2:
            this.stateListener.hideTip();
            this.stateListener.showTip(this.clickListener, 1);
            this.setVisibility(GONE);

            AppsManagementActivity.postMessage(this, 22000, 11000, 0, null, null);
            break;
        case 0:
            this.setVisibility(GONE);
            this.stateListener.showTip(null, 0);
            AppsManagementActivity.postMessage(this, 22000, 11010, 0, null, null);
            break;
        }
    }

    /**
     * 设置应用更新列表items
     */
    private void setItems(ArrayList paramArrayList)
    {
        // A null list is handled like an empty one: tip kind 5, the list hidden, and a message
        // carrying 0.
        if (paramArrayList == null)
        {
        	this.stateListener.showTip(this.clickListener,
                    5);
            this.setVisibility(View.GONE);
            AppsManagementActivity.postMessage(this,
                22000,
                11000,
                0, null,
                null);
            return;
        }
        this.items = paramArrayList;

        int size = this.items.size();

        // Only a non-empty list with an adapter is shown. An empty list falls through to the same
        // tip-and-hide steps as null.
        if ((this.adapter != null) && (size > 0))
        {

            this.stateListener.hideTip();
            this.setVisibility(0);

            this.adapter.setApps(this.items);

            // true while no app is waiting in the not-yet-downloaded state
            boolean flag = true;
            	// The message carries Integer 0 when no bean has status 0, and Integer 1 when at
            	// least one does; statuses 3, 3, 0 give 1.
            	Iterator iterator = items.iterator();
				while (iterator.hasNext())
					if (((AppsBean.AppBean) iterator.next()).getStatus() == 0)
						flag = false;
				if (flag) {
					AppsManagementActivity
							.postMessage(this, 22000,
									11000,
									1,
									Integer.valueOf(0), null);
					return;
				} else {
					AppsManagementActivity
							.postMessage(this, 22000,
									11000,
									1,
									Integer.valueOf(1), null);
					return;
				}
        }

        this.stateListener.showTip(this.clickListener, 5);
        this.setVisibility(View.GONE);
        AppsManagementActivity.postMessage(this, 22000, 11000, 0, null, null);
    }

    private void saveStoreCount(int size)
    {
        // Writes the count under "gostorecount" in the "desk" preferences and commits it at once.
        SharedPrefs share = new SharedPrefs(this.context, "desk",
            Context.MODE_PRIVATE);
        share.putInt("gostorecount", size);
        share.commit();
    }

    public void setCallbacks(EmptyViewHelper stateListener,
            OnClickListener clickListener)
    {
        this.stateListener = stateListener;
        this.clickListener = clickListener;
    }

    /**
     * 更新任务状态
     */
    public void onTaskUpdate(DownloadTask task)
    {
        // The task id is narrowed to int and matched against mAppId. Only the first matching bean
        // is changed and refreshed; an id with no match changes nothing.
        int state = task.getState();
        int appId = (int) task.getTaskId();

        List items = getItems();
        if (items == null)
        {
            return;
        }
        for (Iterator it = items.iterator(); it.hasNext();)
        {
            AppBean bean = (AppBean) it.next();
            if (bean.mAppId == appId)
            {
                switch (state)
                {
                // Task states map to bean statuses: 1 to 1; 3 to 2 with progress; 5 to 3 with the
                // file path; 4 to 4 with progress zeroed and a failure toast; 6 to 0 with progress
                // zeroed; 7 to 7 with progress. Other states leave the bean as it is but still
                // refresh the row.
                case 1:
                    bean.setStatus(1);
                    break;
                case 3:
                    bean.setStatus(2);
                    bean.setAlreadyDownloadSize(task.getDownloadedBytes());
                    bean.setAlreadyDownloadPercent(task.getProgress());
                    break;
                case 5:
                    bean.setFilePath(task.getFileName());
                    bean.setStatus(3);
                    bean.setAlreadyDownloadSize(task.getDownloadedBytes());
                    bean.setAlreadyDownloadPercent(task.getProgress());
                    break;
                case 4:
                    bean.setStatus(4);
                    bean.setAlreadyDownloadSize(0L);
                    bean.setAlreadyDownloadPercent(0);
                    ToastUtil.makeToast(getContext(), ResString.download_failed, 0).show();
                    break;
                case 6:
                    bean.setAlreadyDownloadSize(0L);
                    bean.setAlreadyDownloadPercent(0);
                    bean.setStatus(0);
                    break;
                case 7:
                    bean.setStatus(7);
                    bean.setAlreadyDownloadSize(task.getDownloadedBytes());
                    bean.setAlreadyDownloadPercent(task.getProgress());
                    break;
                default:
                    break;
                }
                this.adapter.refreshItemStatus(this, bean);
                return;
            }
        }
    }

    public void updateItem(AppsBean.AppBean appBean)
    {

        this.adapter.refreshItemStatus(this, appBean);
    }

    /**
     * 更新应用列表数据
     */
    public void updateData(ArrayList paramArrayList)
    {

        // The adapter gets the new list, but updateEmptyState below judges emptiness and saves the
        // count from the stored items field, not from this argument.
        if (this.adapter != null)
        {
            this.adapter.setApps(paramArrayList);
            this.adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    private void updateEmptyState()
    {

        int size = 0;

        // The count is saved only when items is non-null; a null list counts as 0 and nothing is
        // saved.
        if (items != null)
        {
            size = items.size();
            saveStoreCount(size);
        }

        if (size > 0)
        {
            if (this.adapter != null)
            {
                // A non-empty stored list refills the adapter only when the adapter holds nothing,
                // and only then hides the tip and shows the list.
                if ((this.adapter.getApps() == null)
                    || (this.adapter.getApps().size() == 0))
                {
                    this.adapter.setApps(items);

                    if (this.stateListener != null)
                        this.stateListener.hideTip();

                    this.setVisibility(View.VISIBLE);
                }

                this.adapter.notifyDataSetChanged();
            }
        } else if (this.adapter != null)
        {
            // With nothing stored, the adapter is emptied, tip kind 5 is shown if a listener
            // exists, and the list is hidden.
            this.adapter.setApps((ArrayList) null);

            if (this.stateListener != null)
                this.stateListener.showTip(this.clickListener, 5);
            this.setVisibility(View.GONE);
        }

        // Both messages are posted on every call, and the second carries the count, for example 4
        // for four stored beans.
        AppsManagementActivity.postMessage(this, 22000, 11000, 1, null, null);
        AppsManagementActivity.postMessage(this, 20000, 11008, size, null, null);
    }
}
