/*
 * Posted by AppDrawerModel.onResume after the list is rebuilt. When it runs, it checks the
 * callback again through validateCallback and turns off its loading state only if the callback is
 * still valid.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.elrilia.framework.ItemDataCallback;

class ModelCallbackRunnable implements Runnable {

    final AppDrawerModel model;
    final ItemDataCallback callback;

    ModelCallbackRunnable(AppDrawerModel model, ItemDataCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        ItemDataCallback cb = model.validateCallback(callback);
        if (cb != null) {
            cb.setLoadingState(false);
        }
    }

}
