/*
 * Runnable that ThemeContainerRefreshListener posts to a ThemeContainer so that refreshViews runs
 * on the view's thread.
 */
package com.elrilia.nextlauncher.themeManager;

class ContainerRefreshRunnable implements Runnable
{
	final ThemeContainerRefreshListener owner;

	ContainerRefreshRunnable(ThemeContainerRefreshListener listener)
	{
		owner = listener;
	}

	@Override
	public void run()
	{
		owner.container.refreshViews();
	}
}
