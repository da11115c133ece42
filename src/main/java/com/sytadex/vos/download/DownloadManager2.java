/*
 * Starts downloads through a DownloadHelper and keeps resume state in the database. A request for
 * a url reuses the saved path and offset when a row exists; otherwise it saves a new row at offset
 * 0. The manager is the listener of each task it starts. On pause it updates the row, on finish or
 * cancel it deletes it, and it forwards every callback to the caller's listener stored on the
 * DownloadTask2.
 */
package com.sytadex.vos.download;

import com.sytadex.vos.downloader.DownloadHelper;
import com.sytadex.vos.downloader.DownloadListener;
import com.sytadex.vos.downloader.DownloadTask;
import com.sytadex.vos.cloud.database.VosCloudDatabase;
import com.evrotia.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 implements DownloadListener {
    private DownloadHelper helper;
    /**
     * Tasks in flight. Entries are removed on finish, pause, cancel and error, and the list is
     * checked to refuse a second task for the same url.
     */
    private List<DownloadTask> tasks;
    private VosCloudDatabase database;

    public DownloadManager2(VosCloudDatabase database) {
        helper = new DownloadHelper();
        tasks = new ArrayList<DownloadTask>();
        this.database = database;
    }
    
    public void requestDownload(String url, String filePath, DownloadListener listener) {
    	requestDownloadWithTag(url, filePath, listener, null);
    }

    /**
     * A null url or path is ignored. A url already in flight is ignored too, and the new listener
     * is not attached. A saved row's path wins over filePath: after a pause at 1024 bytes, the new
     * task resumes at 1024 with the stored path.
     */
    public void requestDownloadWithTag(String url, String filePath, DownloadListener listener, Object tag) {
        if (url == null || filePath == null) {
            return;
        }

        Logger.debug("jdoe", String.format("requestDownload<>downurl:%s<>filepath:%s", url, filePath));

        if (!isDownloading(url)) {
            DownloadTask2 task;
            DownloadData downloadData = DownloadData.loadByUrl(database, url);
            if (downloadData != null) {
                task = new DownloadTask2(downloadData.url, downloadData.filePath, downloadData.startPos, this);
            } else {
                task = new DownloadTask2(url, filePath, 0, this);
                downloadData = new DownloadData(url, filePath, 0);
                DownloadData.save(database, downloadData);
            }
            // Tag and listener are set before execute, so callbacks fired by the task can already
            // find them.
            task.tag = tag;
            task.listener = listener;
            helper.execute(task);
            tasks.add(task);
        }
    }

    private boolean isDownloading(String url) {
        if (url != null) {
            for (DownloadTask i : tasks) {
                if (url.equals(i.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cast holds because every task in the list was created as a DownloadTask2 in
     * requestDownloadWithTag.
     */
    private DownloadListener getListener(DownloadTask task) {
        if (task == null) {
            return null;
        }
        return ((DownloadTask2)task).listener;
    }

    @Override
    public void onStart(DownloadTask task) {
        DownloadListener listener = getListener(task);
        if (listener != null) {
            listener.onStart(task);
        }
    }

    @Override
    public void onFinish(DownloadTask task) {
        // The finished row is deleted, so a later request for the url starts again from offset 0.
        DownloadData.deleteByUrl(database, task.url);
        tasks.remove(task);
        DownloadListener listener = getListener(task);
        if (listener != null) {
            listener.onFinish(task);
        }
    }

    @Override
    public void onPause(DownloadTask task, long current) {
        // Stores the task's path and startPos so the next request for this url resumes from them.
        DownloadData.update(database, new DownloadData(task.url, task.filePath, task.startPos));
        tasks.remove(task);
        DownloadListener listener = getListener(task);
        if (listener != null) {
            listener.onPause(task, current);
        }
    }

    @Override
    public void onCancel(DownloadTask task) {
        // As with finish, the row is dropped and the url becomes free to request again.
        DownloadData.deleteByUrl(database, task.url);
        tasks.remove(task);
        DownloadListener listener = getListener(task);
        if (listener != null) {
            listener.onCancel(task);
        }
    }

    @Override
    public void onError(DownloadTask task, int error) {
        // Errors leave the row in place but drop the list entry, so the url can be
        // requested again.
        tasks.remove(task);
        DownloadListener listener = getListener(task);
        if (listener != null) {
            listener.onError(task, error);
        }
    }

    @Override
    public void onProgress(DownloadTask task, float progress) {
        DownloadListener listener = getListener(task);
        if (listener != null) {
            listener.onProgress(task, progress);
        }
    }

}
