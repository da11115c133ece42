package com.evrotia.go.gomarket.core.appgame.gostore.loader;

import android.content.Context;

public abstract class AsyncLoader {

    public Context context;
    protected boolean active = false;
    protected abstract Object doLoad(int id, Object argument);
    protected LoadListener listener;

    public AsyncLoader(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void notifyListener(int id, int status, Object result) {
        if (listener != null) {
            listener.onResult(id, status, result);
        }
    }

    /**
     * This runs on the calling thread. Integer.MAX_VALUE as status means success and
     * Integer.MIN_VALUE means failure, with the exception passed as the result.
     */
    public void runSync(int id, Object argument) {
        try {
            Object r = doLoad(id, argument);
            notifyListener(id, Integer.MAX_VALUE, r);
        } catch (Exception e) {
            notifyListener(id, Integer.MIN_VALUE, e);
        }
    }

    public void runAsync(int id, Object argument) {
        // The argument goes both into the constructor and into execute, but only the stored copy
        // is used.
        new LoadTask(this, id, argument)
                .execute(argument);
    }

    /** Same as runAsync; the name the list screens use. */
    public void sendRequest(int id, Object argument) {
        runAsync(id, argument);
    }

    /** Same as runAsync; the name the app kits screen uses. */
    public void startLoad(int id, Object argument) {
        runAsync(id, argument);
    }

    /** Same as notifyListener; the name the request callbacks use. */
    public void postResult(int id, int status, Object result) {
        notifyListener(id, status, result);
    }
}
