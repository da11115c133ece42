package com.elrilia.nextlauncher.iconreplace;

/**
 * Receives the new page index and the page index before the change.
 */
public interface PageChangeListener
{
	/**
	 * This method will be invoked when a new page becomes selected.
	 * 
	 * @param index
	 *            Index of the new selected page.
	 */
	public void onPageChanged(int index, int oldIndex);
}
