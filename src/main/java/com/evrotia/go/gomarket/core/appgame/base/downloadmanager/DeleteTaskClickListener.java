/*
 * Handles the delete action on a finished-download row. It reads the task id, file path and row
 * index that DownloadListAdapter stored as view tags, then asks the adapter's download service to
 * remove the task. It then drops the row from the adapter's finished list, deletes the file,
 * refreshes the list and shows a toast. Nothing happens if a tag is missing or has the wrong type,
 * or if no service has been set on the adapter.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;

class DeleteTaskClickListener implements OnClickListener
{

    final DownloadListAdapter adapter;

    DeleteTaskClickListener(DownloadListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Object taskIdTag = view.getTag(R.id.download_action_button);
        Object filePathTag = view.getTag(R.id.download_action_layout);
        Object indexTag = view.getTag(R.id.download_action_text);
        if ((taskIdTag != null) && (taskIdTag instanceof Long) && (filePathTag != null)
                && (filePathTag instanceof String) && (indexTag != null)
                && (indexTag instanceof Integer))
        {
            long taskId = (Long) taskIdTag;
            String filePath = (String) filePathTag;
            int index = (Integer) indexTag;

            DownloadService2 downloadService = adapter.downloadService;
            try
            {
                if (downloadService != null)
                {
                    downloadService.removeTask(taskId);

                    // index is the row's place in finishedTasks, where slot 0 is the section
                    // header, so real tasks sit at 1 or higher.
                    adapter.finishedTasks.remove(index);
                    // If only the header is left, it is cleared so the empty section disappears.
                    // For example, removing the only task leaves size 1, and the list becomes
                    // empty.
                    if (adapter.finishedTasks.size() == 1)
                    {
                        adapter.finishedTasks.clear();
                    }

                    ApkFileChecker.deleteFile(filePath);
                    adapter.notifyDataSetChanged();

                    Toast.makeText(adapter.context, R.string.task_deleted, 1000).show();
                }
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
}
