/*
 * Bound service that runs the download manager. onCreate registers a receiver for connectivity
 * changes and a stop action, starts the manager, and schedules a progress task every minute, while
 * onBind hands clients a DownloadServiceBinder built on this service. The manager and the store
 * are shared singletons fetched from the application context. shutdown and stopService stop the
 * manager and the service. onDestroy stops the manager again, releases the receiver and the timer,
 * then kills the whole process. removeTasksByState drops tasks from the manager and records a
 * click statistic for each one it removes.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

import java.util.Iterator;
import java.util.Timer;

public class DownloadService extends Service {

    DownloadService instance = null;

    DownloadManager2 downloadManager = DownloadManager2.getInstance(AppContext.getContext());

    private DownloadStore downloadStore = DownloadStore.getInstance(AppContext.getContext());

    private BroadcastReceiver connectivityReceiver = null;

    private Timer timer = null;

    private ProgressTimerTask progressTask = null;

    PendingTaskQueue taskQueue = new PendingTaskQueue();

    // 绑定时返回的Binder
    private DownloadServiceStub binder = new DownloadServiceBinder(this);

    /**
     * {@inheritDoc}
     * 
     * @see android.app.Service#onBind(Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.app.Service#onUnbind(Intent)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        registerReceivers();
        downloadManager.start();

        timer = new Timer();
        progressTask = new ProgressTimerTask(this);
        // The first progress run comes one minute after creation, then one runs every 60 000 ms
        // until releaseAndKill cancels the timer.
        timer.schedule(progressTask, 60000L, 60000L);
    }

    private void registerReceivers() {

        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        // One receiver handles both the custom stop broadcast and network connectivity changes.
        filter.addAction("com.evrotia.downloadservice.stop");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.stop();
        releaseAndKill();
    }

    /**
     * 关闭Service
     */
    final void shutdown() {
        // Shuts the manager down, then stopService stops it and calls stopSelf; the remaining
        // cleanup happens when the system destroys the service and onDestroy runs.
        downloadManager.shutdown();
        stopService();
    }

    /**
     * 释放资源并结束进程
     */
    private void releaseAndKill() {
        /* 停止接收广播 */
        if (null != connectivityReceiver) {
            if (null != connectivityReceiver) {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
            connectivityReceiver = null;
        }

        downloadManager = null;

        downloadStore = null;

        timer.cancel();
        timer = null;
        instance = null;
        // Ends the whole process, not just this service, so anything else running in it stops too;
        // this has to remain the last step.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 具体停止Service
     */
    final void stopService() {
        downloadManager.stop();
        this.stopSelf();

    }

    /**
     * 移除任务
     * 
     * @param state
     *            移除任务状态
     */
    final void removeTasksByState(int state) {
        // Nothing is done when there is no manager or it reports no task ids.
        if (null != downloadManager && null != downloadManager.getTaskIds()
                && downloadManager.getTaskIds().size() > 0) {
            // State 1 removes every task; any other value removes only tasks whose result code is
            // 1002, the default that setResultCode stores for everything except 1001. For example,
            // with ids a (1001) and b (1002) and state 0, only b is removed and one "2" click is
            // recorded.
            if (state == 1) {
                Iterator iter = downloadManager.getTaskIds().iterator();
                while (iter.hasNext()) {
                    long taskId = (Long) iter.next();
                    downloadManager.removeTask(taskId);
                    ClickStatistics.record(AppContext.getContext(), "2");
                    iter.remove();
                }

            } else {
                Iterator iter = downloadManager.getTaskIds().iterator();
                while (iter.hasNext()) {
                    long taskId = (Long) iter.next();
                    DownloadTask task = downloadManager.getTask(taskId);
                    // Ids whose task can no longer be found are left in place.
                    if (null != task && task.getResultCode() == 1002) {
                        downloadManager.removeTask(taskId);
                        ClickStatistics.record(AppContext.getContext(), "2");
                        iter.remove();
                    }
                }
            }
        }
    }
}
