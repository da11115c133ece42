/*
 * Handles DownloadManager completion broadcasts. It looks up a stored destination under the
 * download id and stops when there is none. It then reads the row's title and local URI and passes
 * a file path to NotificationHelper, which posts a completion notice. With split-file download
 * supported and a destination other than "default_savedir", the stored path is used directly.
 * Otherwise a content: local URI is resolved to its "_data" path. Notification clicks are accepted
 * but ignored.
 */
package com.galsanex.external.cloud;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.core.download.DownloadConfig;
import com.evrotia.download.NotificationHelper;

public class SystemDownloadReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields 0, so the lookup below uses the key "0".
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // A null or empty stored value means the download is not handled here.
            String mDestinationPath = CloudAdvertHelper.getPreference(context, String.valueOf(downLoadId));
            if (mDestinationPath == null || mDestinationPath.equals("")) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            int columnNum = cursor.getColumnCount();

            String localUri = null;
            // This fallback stays when the row has no "title" column.
            String title = "精品应用";
            // Values from a later row overwrite earlier ones. If no row matches, localUri stays
            // null.
            while (cursor.moveToNext()) {
                for (int i = 0; i < columnNum; i++) {
                    String ColumnName = cursor.getColumnName(i);
                    String ColumnValue = cursor.getString(i);
                    // Only "local_uri" and "title" are kept; every other column is skipped.
                    if (!ColumnName.equals("local_uri")) {
                        if (ColumnName.equals("title")) {
                            title = ColumnValue;
                        } else {
                            continue;
                        }
                    } else {
                        localUri = ColumnValue;
                    }
                }
            }
            cursor.close();
            // A saved destination other than "default_savedir" is handled directly by its path
            boolean isSupportDownloadSplitFile = DownloadConfig.isSupportDownloadSplitFile()
                    && !mDestinationPath.equals("default_savedir");
            if (isSupportDownloadSplitFile) {
                handleCompletedFile(context, mDestinationPath, title);
                return;
            }

            // Only content: URIs are resolved. A null URI or any other scheme ends without a
            // notification.
            if (localUri != null && localUri.startsWith("content:")) {
                Uri uri = Uri.parse(localUri);
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                columnNum = cursor.getColumnCount();
                while (cursor.moveToNext()) {
                    for (int i = 0; i < columnNum; i++) {
                        String ColumnName = cursor.getColumnName(i);
                        String ColumnValue = cursor.getString(i);
                        // Each row with a non-null "_data" value posts one notification for that
                        // path.
                        if (ColumnName != null && ColumnName.equals("_data") && ColumnValue != null) {
                            handleCompletedFile(context, ColumnValue, title);
                        }
                    }
                }
                cursor.close();
            }
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
        }
    }

    /**
     * 处理完成文件
     */
    private void handleCompletedFile(Context context, String filePath, String title) {
        // A null context or path posts nothing.
        if (null != context && null != filePath) {
            NotificationHelper.notifyDownloadComplete(context, filePath, title, true);
        }
    }
}
