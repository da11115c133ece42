/*
 * On a theme list change it rereads the container's themes for its type from the loader. It then
 * posts a view refresh, because the change may be reported off the UI thread.
 */
package com.elrilia.nextlauncher.themeManager;

class ThemeContainerRefreshListener implements ThemeChangeListener
{
	final ThemeContainer container;

	ThemeContainerRefreshListener(ThemeContainer container)
	{
		this.container = container;
	}

	@Override
	public void onChanged()
	{
		this.container.themes = this.container.themeLoader
				.getThemes(this.container.themeType);
		container.post(new ContainerRefreshRunnable(this));
	}
}
