/*
 * Handles theme detail load results on the activity's thread. Message 1 with a Theme in obj hides
 * the loading indicator, stores the theme and shows it. A missing or wrong object instead shows
 * the network error toast and closes the screen. Message 2 shows a failure toast and closes it.
 */
package com.elrilia.nextlauncher.themeManager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;

class ThemeDetailHandler extends Handler
{
	final ThemeDetailActivity activity;

	ThemeDetailHandler(ThemeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1 :
				if (msg.obj != null && msg.obj instanceof Theme)
				{
					activity.hideLoading();
					activity.theme = (Theme)msg.obj;
					activity.detailView.showTheme(activity.theme);
				}
				else
				{
					Toast.makeText(activity, R.string.http_exception,
							600).show();
					activity.finish();
				}
				break;
			case 2 :
				Toast.makeText(activity, "获取主题失败", 600).show();
				activity.finish();
				break;
		}
	}
}
