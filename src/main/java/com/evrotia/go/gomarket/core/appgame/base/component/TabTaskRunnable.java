package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;

/**
 * Runs one page load or refresh on the tab view at most once. Type 5471 calls loadPage and type
 * 5127 calls refreshPage, each with the stored result and two arguments; any other type does
 * nothing. The tab view's loading flag is set around the call. The finished flag is read and
 * written under a private lock, so a markFinished call before run makes run skip the work.
 */
class TabTaskRunnable implements Runnable {
    final TabManageView tabView;

    private int type;

    private LoadResult item;

    private int arg1;

    private int arg2;

    private Object lock;

    private boolean finished;

    public TabTaskRunnable(TabManageView tabManageView, int type, LoadResult item, int arg1, int arg2) {
        super();
        tabView = tabManageView;
        lock = new Object();
        finished = false;
        this.type = type;
        this.item = item;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public void markFinished() {
        synchronized (lock) {
            finished = true;
        }
    }

    public boolean isFinished() {
        synchronized (lock) {
            return finished;
        }
    }

    @Override
    public void run() {
        if (type == 5471) {
            // Checked before the work, so running the same task a second time does nothing.
            if (!isFinished()) {
                tabView.loading = true;
                tabView.loadPage(item, arg1, arg2);
                tabView.loading = false;
                this.markFinished();
            }
        } else if (type == 5127) {
            if (!isFinished()) {
                tabView.loading = true;
                tabView.refreshPage(item, arg1, arg2);
                tabView.loading = false;
                this.markFinished();
            }
        }
    }
}
