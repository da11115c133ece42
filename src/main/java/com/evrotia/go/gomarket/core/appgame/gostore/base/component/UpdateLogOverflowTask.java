/*
 * Counterpart of DetailOverflowTask for the update log: when the log takes more lines than
 * maxCollapsedLines, it shows the expander container and attaches one UpdateLogTouchListener to
 * the container and the text.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.AsyncTask;
import android.view.View;

class UpdateLogOverflowTask extends AsyncTask {
	final DetailInfoView owner;

	UpdateLogOverflowTask(DetailInfoView owner) {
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
	 * Empty background step; its only effect is that checkLineCount runs later, on the main
	 * thread, through onPostExecute.
	 */
	protected Void runInBackground(Void... params) {
		return null;
	}

	protected void checkLineCount(Void result) {
		super.onPostExecute(result);
		if (owner.updateLogView.getLineCount() > owner.maxCollapsedLines) {
			owner.updateLogContainer.setVisibility(View.VISIBLE);
			owner.updateLogView.setMaxLines(Integer.MAX_VALUE);
			owner.updateLogView.setEllipsize(null);
			UpdateLogTouchListener l = new UpdateLogTouchListener(this);
			owner.updateLogContainer.setOnTouchListener(l);
			owner.updateLogView.setOnTouchListener(l);
		}
	}
}
