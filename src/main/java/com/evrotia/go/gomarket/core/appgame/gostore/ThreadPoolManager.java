/*
 * Keeps named thread pools, one per key in a static map, each a ThreadPoolExecutor with a work
 * queue of 16 plus an overflow queue. When the executor refuses a task, QueueingRejectHandler puts
 * it on pendingTasks, and a single-thread scheduler runs QueueDrainThread every second to feed one
 * task back; queueLock guards that hand-off. Callers get a pool from getInstance, or configure one
 * first with createInstance, and submit through execute; destroyAll shuts every pool down and
 * forgets them.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * Maps key strings to managers; created lazily, set back to null by destroyAll, and only
     * touched inside the class-synchronized static methods.
     */
    private static HashMap instances = null;
    private static final long DEFAULT_KEEP_ALIVE_TIME = 0;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private ThreadPoolExecutor executor = null;
    private ScheduledExecutorService scheduler = null;
    private Thread queueThread = null;
    /**
     * Overflow for tasks the executor rejected; drained one per second and set to null on
     * shutdown.
     */
    Queue pendingTasks = null;
    private RejectedExecutionHandler rejectHandler = null;
    /**
     * Serializes offers, polls and removals on pendingTasks across the reject handler, the drain
     * thread, removeTask and shutdown.
     */
    Object queueLock = new Object();

    private ThreadPoolManager(int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            boolean priority) {
        pendingTasks = new ConcurrentLinkedQueue();
        queueThread = new QueueDrainThread(this);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The drain starts at once and repeats every 1000 ms; the scheduler only calls run on the
        // Thread object, so it is never started as a thread of its own.
        scheduler.scheduleAtFixedRate(queueThread, 0, 1000, TimeUnit.MILLISECONDS);
        initRejectHandler();
        // LinkedBlockingQueue(16) is bounded, so with 4 busy threads and 16 queued the 21st task
        // is rejected into pendingTasks; PriorityBlockingQueue's 16 is only an initial capacity,
        // so that queue grows, and its tasks must be Comparable.
        final BlockingQueue workQueue =
                ((priority) ? new PriorityBlockingQueue<Runnable>(16) : new LinkedBlockingQueue<Runnable>(16));
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                rejectHandler);

    }

    private ThreadPoolManager() {
        // Default pool: 4 core and 4 maximum threads, zero keep-alive, FIFO queue.
        this(4, 4, DEFAULT_KEEP_ALIVE_TIME, keepAliveUnit, false);
    }

    /**
     * Returns null for a null or blank key; otherwise returns the stored manager or creates and
     * stores a default 4-thread one, so a key keeps the same manager until destroyAll.
     */
    public synchronized static ThreadPoolManager getInstance(String key) {
        ThreadPoolManager instance = null;
        if (key == null || "".equals(key.trim())) {
            return null;
        }
        if (instances == null) {
            instances = new HashMap();
        }

        instance = (ThreadPoolManager) instances.get(key);
        if (instance == null) {
            instance = new ThreadPoolManager();
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * Builds a manager only when the key is non-blank, 0 <= core <= max, max > 0 and keep-alive >=
     * 0; invalid arguments return silently, so a later getInstance for that key yields the default
     * pool. A valid call replaces any manager stored under the key.
     */
    public synchronized static void createInstance(String key,
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            boolean priority) {
        ThreadPoolManager instance = null;
        if (key == null || "".equals(key.trim())
                || (corePoolSize < 0)
                || (maximumPoolSize <= 0)
                || (maximumPoolSize < corePoolSize)
                || keepAliveTime < 0) {
            return;
        }
        if (instances == null) {
            instances = new HashMap();
        }
        instance = new ThreadPoolManager(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                priority);
        instances.put(key, instance);
    }

    private void initRejectHandler() {
        rejectHandler = new QueueingRejectHandler(this);
    }

    public boolean hasPendingTasks() {
        return (pendingTasks != null)
                && !pendingTasks.isEmpty();
    }

    public void execute(Runnable r) {
        if (executor == null || r == null) {
            return;
        }
        executor.execute(r);
    }

    /**
     * Removes the task from the overflow queue and from the executor's work queue; a task that has
     * already started keeps running.
     */
    public void removeTask(Runnable r) {
        if (r == null) {
            return;
        }
        synchronized (queueLock) {
            if (this.pendingTasks != null && this.pendingTasks.contains(r)) {
                this.pendingTasks.remove(r);
            }
        }
        if (executor != null) {
            executor.remove(r);
        }
    }

    /**
     * Removes every task waiting in the executor's work queue; tasks in pendingTasks stay and will
     * still be drained into the executor. Any error is logged, not thrown.
     */
    public void removeAllTasks() {
        try {
            if (executor != null && !executor.isShutdown()) {
                Collection c = executor.getQueue();
                if (c != null) {
                    Iterator it = c.iterator();
                    while (it.hasNext()) {
                        executor.remove((Runnable) it.next());
                    }
                }
            }
        } catch (Throwable ex) {
            Log.e("ThreadPoolManager", "removeAllTask " + ex.getMessage());
        }
    }

    /**
     * True when the executor is gone, which is the state shutdown leaves.
     */
    public boolean isShutdown() {
        boolean result = true;
        if (executor != null) {
            result = executor.isShutdown();
        }
        return result;
    }

    /**
     * Stops the executor, then the scheduler so no drain tick resubmits work, then empties the
     * overflow queue under queueLock; with executor null, execute ignores every later call. Only
     * destroyAll calls this.
     */
    private void shutdown() {
        if (executor != null) {
            if (!executor.isShutdown()) {
                try {
                    executor.shutdownNow();
                } catch (Exception ex) {
                    //Ignore
                }
            }
            executor = null;
        }
        rejectHandler = null;
        if (scheduler != null) {
            if (!scheduler.isShutdown()) {
                try {
                    scheduler.shutdownNow();
                } catch (Exception ex) {
                    //ignore
                }
            }
            scheduler = null;
        }
        queueThread = null;
        synchronized (queueLock) {
            if (pendingTasks != null) {
                pendingTasks.clear();
                pendingTasks = null;
            }
        }
    }

    /**
     * Shuts down every stored manager and drops the map; a later getInstance starts a new map with
     * fresh managers.
     */
    public synchronized static void destroyAll() {
        if (instances != null) {
            Set keys = instances.keySet();
            if (keys != null && keys.size() > 0) {
                ThreadPoolManager instance = null;
                Iterator it = keys.iterator();
                String key = null;
                while (it.hasNext()) {
                    key = (String) it.next();
                    instance = (ThreadPoolManager) instances.get(key);
                    if (instance != null) {
                        instance.shutdown();
                    }
                }
            }
            instances.clear();
            instances = null;
        }
    }
}
