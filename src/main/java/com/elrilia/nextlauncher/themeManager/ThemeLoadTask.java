/*
 * Loads a ThemeContainer's themes off the UI thread. onPreExecute hides the empty view and shows
 * the loading layout. The background step asks the loader for the container's type, takes the
 * cached list and loads the first previews.
 */
package com.elrilia.nextlauncher.themeManager;

import android.os.AsyncTask;
import android.view.View;

/**
 * 异步加载主题
 *
 */
class ThemeLoadTask extends AsyncTask<Void, Void, Void>
{
	final ThemeContainer container;

	ThemeLoadTask(ThemeContainer container)
	{
		this.container = container;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		loadThemes(params);
		return null;
	}

	protected void loadThemes(Void... params)
	{
		container.themeLoader.loadThemes(container.themeType);
		container.themes = container.themeLoader.getThemes(container.themeType);
		container.loadFirstThemePreviews();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onLoadFinished(result);
	}

	protected void onLoadFinished(Void result)
	{
		// When loaded is already set, ThemeListCallback has stored the list and notified the
		// change listener, so the refresh happens only otherwise.
		if (!container.themeLoader.isLoaded())
		{
			container.refreshViews();
		}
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
