/*
 * Runs after the download service is bound and reacts to one package broadcast using the service
 * callback. For added or replaced packages it saves a record, and for any action it cancels the
 * package's download notifications. It sends a channel callback when a URL is stored, then applies
 * the stored treatment: 1 posts an install-success notification, and 2 opens a recommend dialog if
 * a given launcher is installed. Every step needs both the notification service and a non-null
 * callback.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.brocastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.component.AppRecommendDialogActivity;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.download.ServiceBoundTask;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.Map;

class InstallResultNotifier extends ServiceBoundTask {
    private final String action;
    private final String packageName;
    /**
     * Set by the constructor but not read within this class.
     */
    final GoStoreInstalledBrocastReceiver receiver;

    InstallResultNotifier (GoStoreInstalledBrocastReceiver receiver, String action,
                           String packageName) {
        this.receiver = receiver;
        this.action = action;
        this.packageName = packageName;
    }

    @Override
    public void run () {
        try {
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Without the system notification service or a bound callback the whole run is
            // skipped.
            if (notificationManager != null && this.callback != null) {
                // Any other action, such as a removal, skips saving but still runs the
                // cancellation and later steps.
                if ((action.equals("android.intent.action.PACKAGE_ADDED"))
                        || (action.equals("android.intent.action.PACKAGE_REPLACED"))) {
                    this.callback.saveRecord(packageName);
                }

                // 如果有下载中的通知栏消息，将其取消
                ArrayList<Long> idArray = getNotificationIds(packageName);
                if (null != idArray) {
                    for (long id : idArray) {
                        // Each matching id is cancelled under both notification tags.
                        notificationManager.cancel("AppDownloadListener notify tag",
                                (int) id);
                        notificationManager.cancel("GO LauncherEX notify tag",
                                (int) id);
                    }
                }

                // 有渠道地址时交给渠道处理
                String uri = PackageCallbackHelper.getCallbackUrl(packageName);
                // Null or empty URLs send nothing.
                if (uri != null && !uri.equals("")) {
                    AppStatsHelper.sendCallback(uri);
                }

                // 0 (nothing recorded) matches neither branch; 1 posts an install-success notification
                // and 2 opens the recommend dialog.
                int retune = PackageCallbackHelper.getTreatment(packageName);

                // -1 skips both branches outright.
                if (retune != -1)
                {
                    if (retune == 1) {
                        // 查找下载结果列表中是否有匹配的下载任务
                        DownloadTask theDownloadTask = null;

                        // The first non-null task whose description equals the package name is
                        // used. If there is no task list, no match, no package manager or no
                        // launch intent, run returns without posting.
                        ArrayList<DownloadTask> downloadTaskList = (ArrayList<DownloadTask>) callback
                                .getAllTasks();
                        if (downloadTaskList == null) {
                            return;
                        }
                        for (DownloadTask task : downloadTaskList) {
                            if (task != null
                                    && task.getDescription().equals
                                            (packageName)) {
                                theDownloadTask = task;
                                break;
                            }
                        }

                        if (theDownloadTask == null) {
                            return;
                        }

                        PackageManager pManager = AppContext.getContext()
                                .getPackageManager();
                        if (pManager == null) {
                            return;
                        }
                        Intent resultIntent = pManager.getLaunchIntentForPackage(packageName);

                        if (resultIntent == null) {
                            return;
                        }
                        // NEW_TASK is needed because the activity is launched from the application
                        // context, outside any activity task.
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        resultIntent.setAction(Intent.ACTION_VIEW);
                        PendingIntent pendingIntent = PendingIntent.getActivity
                                (AppContext.getContext(), 0,
                                        resultIntent, PendingIntent.FLAG_IMMUTABLE);
                        // Ticker text is the task's save path, a space, then the install-success
                        // string; the expanded view uses the save path as its title.
                        Notification notification = new Notification(
                                DrawableIds2.notification_icon,
                                theDownloadTask.getSavePath() + " "
                                        + AppContext.getContext().getString(ResString.download_install_success),
                                System.currentTimeMillis());
                        notification.setLatestEventInfo(
                                AppContext.getContext(),
                                theDownloadTask.getSavePath(),
                                AppContext.getContext().getString(ResString.download_install_success),
                                pendingIntent);
                        // The notification clears itself when tapped.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        // It uses the download tag and the task id, so it replaces that task's
                        // download notification instead of adding a second one.
                        notificationManager.notify(
                                "AppDownloadListener notify tag",
                                (int) theDownloadTask.getTaskId(), notification);

                    } else if (retune == 2) {
                        // GO桌面已安装时弹出推荐对话框

                        if (AppLauncher.isAppInstalled(AppContext.getContext(),
                                "com.sytadex.go.launcherex")) {
                            Intent dialogActivity = new Intent();
                            dialogActivity
                                    .setClass(
                                            AppContext.getContext(),
                                            AppRecommendDialogActivity.class);
                            // The dialog activity receives the installed package under
                            // "packageName".
                            dialogActivity.putExtra("packageName",
                                    packageName);
                            // The application context has no activity task, so NEW_TASK is
                            // required to start the dialog.
                            dialogActivity.setFlags
                                    (Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity
                                    (dialogActivity);
                        }
                    }
                }
            }
        } catch (RemoteException exception) {
            // A failed call to the bound service is logged, and the rest of run is skipped.
            exception.printStackTrace();
        }
    }

    /**
     * Ids of the service's tasks for this package; their download notifications carry the same ids.
     */
    private ArrayList<Long> getNotificationIds(String packageName) throws RemoteException {
        // An absent task map yields an empty list, not null.
        ArrayList<Long> ids = new ArrayList<Long>();
        Map tasks = callback.getTaskMap();
        if (tasks != null) {
            for (Object task : tasks.values()) {
                // Every map value is cast to DownloadTask; a value of another type would throw
                // ClassCastException.
                if (packageName.equals(((DownloadTask) task).getDescription())) {
                    ids.add(((DownloadTask) task).getTaskId());
                }
            }
        }
        return ids;
    }
}
