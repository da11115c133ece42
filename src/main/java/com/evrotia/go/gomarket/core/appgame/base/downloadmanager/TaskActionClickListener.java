/*
 * Handles the pause and resume action on active-task rows. It reads the task id, row holder and
 * position from view tags set in DownloadListAdapter.getView, then fetches the task's current
 * state from the download service and calls cancelTask or resumeTask. It then fetches the task
 * again, stores the fresh copy in the adapter's active list, and repaints that row through
 * updateTaskViews.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class TaskActionClickListener implements OnClickListener
{

    final DownloadListAdapter adapter;

    TaskActionClickListener(DownloadListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Object taskIdTag = view.getTag(R.id.download_action_button);
        Object holderTag = view.getTag(R.id.download_action_layout);
        Object indexTag = view.getTag(R.id.download_action_text);
        if ((taskIdTag != null) && (taskIdTag instanceof Long) && (holderTag != null)
                && (holderTag instanceof DownloadItemHolder) && (indexTag != null)
                && (indexTag instanceof Integer))
        {
            long taskId = (Long) taskIdTag;
            DownloadItemHolder holder = (DownloadItemHolder) holderTag;
            int index = (Integer) indexTag;

            DownloadService2 downloadService = adapter.downloadService;
            try
            {
                if (downloadService != null)
                {
                    // The state is read from the service rather than from the row's copy, which
                    // may be older.
                    DownloadTask task = downloadService.getTask(taskId);
                    if (task != null)
                    {
                        // States 3 and 1 are cancelled, while 4 and 7 are resumed. Any other state
                        // makes no service call, but the row is still repainted.
                        if (task.getState() == 3)
                        {
                            downloadService.cancelTask(taskId);
                        }
                        else if (task.getState() == 7)
                        {
                            downloadService.resumeTask(taskId);
                        }
                        else if (task.getState() == 4)
                        {
                            downloadService.resumeTask(taskId);
                        }
                        else if (task.getState() == 1)
                        {
                            downloadService.cancelTask(taskId);
                        }

                        // Fetched again so the row shows the state produced by the call above.
                        DownloadTask cancelTask = downloadService.getTask(taskId);
                        // The bound check keeps a position that is now past the end of the list
                        // from throwing.
                        if ((index >= 0) && (index < adapter.activeTasks.size()))
                        {
                            adapter.activeTasks.set(index, cancelTask);
                        }
                        // Only this row is repainted; notifyDataSetChanged is not called here.
                        adapter.updateTaskViews(cancelTask, holder.percentView,
                                holder.deleteButton,
                                holder.dateView);
                    }
                }
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
}
