/*
 * Handles the install action on pending-task rows. It takes the file path that DownloadListAdapter
 * stored as a tag and hands the file to ApkInstaller when the file exists and its extension is
 * apk. Any other existing file gets a short toast instead.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;

import java.io.File;

class OpenFileClickListener implements OnClickListener
{
    final DownloadListAdapter adapter;

    OpenFileClickListener(DownloadListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Object tag = view.getTag(R.id.download_action_button);
        if ((tag != null) && (tag instanceof String))
        {
            String filePathString = (String) tag;
            File openFile = new File(filePathString);
            // The suffix is the text after the last dot. A name with no dot yields the whole name,
            // which fails the apk check.
            String[] shuffix = openFile.getName().split("\\.");
            String suffix = shuffix[(shuffix.length - 1)];
            // A missing file returns silently with no toast. The comparison below is
            // case-sensitive, so a file ending in .APK gets the toast.
            if (!openFile.exists())
            {
                return;
            }
            if (!suffix.equals("apk"))
            {
                Toast.makeText(adapter.context,
                        adapter.context.getString(R.string.not_apk_file),
                        500).show();
            }
            else
            {
                ApkInstaller.install(openFile.getPath());
            }
        }
    }
}
