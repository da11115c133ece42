/*
 * Refreshes a ThemeDetailView when message 1 carries a Long featured id equal to the shown
 * theme's. Once a theme is shown, any other queued message 1 is discarded whether or not the id
 * matched.
 */
package com.elrilia.nextlauncher.themeManager;

import android.os.Handler;
import android.os.Message;

class ThemeDetailViewHandler extends Handler
{
	final ThemeDetailView view;

	ThemeDetailViewHandler(ThemeDetailView view)
	{
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 刷新界面
			case 1 :
				if (msg.obj != null)
				{
					if (this.view.currentTheme != null)
					{
						long id = ((Long)msg.obj).longValue();
						if (id == this.view.currentTheme.getFeaturedId())
						{
							this.view.refreshView();
						}
						removeMessages(1);
					}
				}
				break;
		}
	}
}
