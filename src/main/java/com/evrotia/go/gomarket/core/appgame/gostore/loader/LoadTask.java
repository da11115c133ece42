/*
 * Runs the loader's doLoad on a background thread and reports through notifyListener on the UI
 * thread. An exception from doLoad is returned as the result, so onPostExecute reports any
 * Exception value with Integer.MIN_VALUE and anything else with Integer.MAX_VALUE; execute's
 * parameters are ignored in favour of the constructor's argument.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.loader;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<Object, Integer, Object> {

    final AsyncLoader loader;
    private final int requestId;
    private final Object argument;

    LoadTask(AsyncLoader loader, int id, Object a) {
        this.loader = loader;
        requestId = id;
        argument = a;
    }

    @Override protected Object doInBackground(Object... params) {
        try {
            return loader.doLoad(requestId, argument);
        } catch (Exception e) {
            return e;
        }
    }

    @Override protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            loader.notifyListener(requestId, Integer.MIN_VALUE, result);
        } else {
            loader.notifyListener(requestId, Integer.MAX_VALUE, result);
        }
    }
}
