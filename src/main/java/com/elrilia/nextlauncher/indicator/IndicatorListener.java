/*
 * Receives page selection, scroll offset, page change and scroll-end notifications.
 */
package com.elrilia.nextlauncher.indicator;

public interface IndicatorListener {
	
	public void onPageSelected(int page);

	public void onScroll(float x);

	public void onPageChanged(int page);


	public void onScrollFinished();
}
