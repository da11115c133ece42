/*
 * Measures the description after DetailInfoView.checkDetailOverflow starts it. When the text takes
 * more lines than maxCollapsedLines, it shows the expander container and gives the container and
 * the text one shared DetailTouchListener.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.AsyncTask;
import android.view.View;

class DetailOverflowTask extends AsyncTask {
	final DetailInfoView owner;

	DetailOverflowTask(DetailInfoView owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Void p = (Void) result;
		checkLineCount(p);
	}

	/**
	 * Does no work; its only effect is that checkLineCount runs later, on the main thread, through
	 * onPostExecute.
	 */
	protected Void runInBackground(Void... params) {
		return null;
	}

	protected void checkLineCount(Void result) {
		super.onPostExecute(result);
		// Returns early if recycle ran before the task finished.
		if (owner.detailView == null || owner.detailContainer == null) {
			return;
		}
		if (owner.detailView.getLineCount() > owner.maxCollapsedLines) {
			owner.detailContainer.setVisibility(View.VISIBLE);
			owner.detailView.setMaxLines(Integer.MAX_VALUE);
			owner.detailView.setEllipsize(null);
			DetailTouchListener l = new DetailTouchListener(this);
			owner.detailContainer.setOnTouchListener(l);
			owner.detailView.setOnTouchListener(l);
		}
	}
}
