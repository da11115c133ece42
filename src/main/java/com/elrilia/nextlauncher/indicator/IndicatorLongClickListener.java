/*
 * Long-click handler for the indicator. It enters touch state 2 only when the press lands on the
 * thumb and nothing else is in progress. It then reports the current page to the listener and
 * starts the zoom-in.
 */
package com.elrilia.nextlauncher.indicator;

import com.go.gl.view.GLView;

class IndicatorLongClickListener implements GLView.OnLongClickListener {
	final SmartIndicator indicator;

	IndicatorLongClickListener(SmartIndicator indicator) {
		this.indicator = indicator;
	}

	public boolean onLongClick(GLView view) {
		boolean flag = false;
		// Each axis allows half an item, so with itemSize 40 the down point must be within 20 of
		// thumbX. Because state 2 is required to be absent, a repeated long click is refused.
		if ((!this.indicator.menuShown)
				&& (this.indicator.touchState != 2)
				&& (!this.indicator.hasMoved)
				&& (Math.abs(this.indicator.downX - this.indicator.thumbX) < this.indicator.itemSize / 2)
				&& (Math.abs(this.indicator.downY - this.indicator.thumbY) < this.indicator.itemHeight / 2)) {
			flag = true;
			this.indicator.touchState = 2;
			this.indicator.secondaryY = -1;
			this.indicator.performHapticFeedback(0, 1);
			
			if (this.indicator.listener != null) {
				this.indicator.listener.onPageSelected(this.indicator.currentPage);
			}
			
			this.indicator.startZoomIn();
		}
		return flag;
	}
}
