/*
 * Reloads the first theme previews of a ThemeContainer in the background without fetching the
 * theme list again. It then always refreshes the container's views on the UI thread. Before it
 * starts, it hides the empty view and shows the loading layout.
 */
package com.elrilia.nextlauncher.themeManager;

import android.os.AsyncTask;
import android.view.View;

/**
 * 异步刷新主题
 *
 */
class ThemeRefreshTask extends AsyncTask<Void, Void, Void>
{
	final ThemeContainer container;

	ThemeRefreshTask(ThemeContainer container)
	{
		this.container = container;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		refreshInBackground(params);
		return null;
	}

	protected void refreshInBackground(Void... params)
	{
		container.loadFirstThemePreviews();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onRefreshFinished(result);
	}

	protected void onRefreshFinished(Void result)
	{
		container.refreshViews();
	}

	@Override
	protected void onPreExecute()
	{
		if (container.emptyView.getVisibility() == View.VISIBLE)
		{
			container.emptyView.setVisibility(View.GONE);
		}
		if (container.loadingLayout.getVisibility() == View.GONE)
		{
			container.loadingLayout.setVisibility(View.VISIBLE);
		}
	}
}
