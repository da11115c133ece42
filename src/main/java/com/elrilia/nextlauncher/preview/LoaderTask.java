/*
 * Runs one load pass for a ScreenColorStore: it queries colors unless they are already loaded and
 * marks the store loaded if no stop arrived meanwhile. If stop was requested before the run,
 * querying is skipped but dispatch still happens; a stop during the query skips dispatch.
 */
package com.elrilia.nextlauncher.preview;

/**
 * 后台加载任务
 */
class LoaderTask implements Runnable {
    final ScreenColorStore loader;
    private boolean stopRequested;
    
    LoaderTask(ScreenColorStore loader) {
        this.loader = loader;
        stopRequested = false;
    }

    /**
     * 请求停止加载任务
     */
    public void requestStop() {
        synchronized (this) {
            stopRequested = true;
            notify();
        }
    }
    
	@Override
    public void run() { 
        if (!stopRequested) {
            if (!loader.loaded) {
                loader.queryColors();
            }
            if (stopRequested) {
                return;
            }
            loader.loaded = true;
        }
        loader.dispatchColors();
    }
}
