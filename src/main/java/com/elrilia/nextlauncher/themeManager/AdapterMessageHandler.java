/*
 * Refreshes the theme list on this handler's thread: three message codes make the adapter call
 * notifyDataSetChanged, and every other code is ignored.
 */
package com.elrilia.nextlauncher.themeManager;

import android.os.Handler;
import android.os.Message;

class AdapterMessageHandler extends Handler
{
    final ThemeListAdapter adapter;
    AdapterMessageHandler(ThemeListAdapter themeListAdapter)
    {
    	super();
    	adapter = themeListAdapter;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 930000:
        case 930002:
        case 930004:
            adapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }
}
