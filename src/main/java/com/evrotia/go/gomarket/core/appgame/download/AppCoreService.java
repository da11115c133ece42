package com.evrotia.go.gomarket.core.appgame.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.controller.ServiceController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * go游戏应用核心Service
 */
public class AppCoreService extends Service {

    /**
     * 应用缓存类
     */
    public static AppCache cache;

    /**
     * 延迟执行的时间
     */
    private static int initialDelay = 60 * 1000;
    /**
     * 调度的时间间隔
     */
    private static int period = 3600 * 1000;
    private final boolean active = false;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static cache is replaced each time the service is created, so holders of an older
        // reference keep a stale instance.
        cache = new AppCache();
        timer = new Timer();
        timerTask = new PeriodicStatsTask(this);
        // First run comes one minute after creation, then once an hour (60 000 ms delay, 3 600 000
        // ms period); the timer thread lives until onDestroy cancels it.
        timer.schedule(timerTask, initialDelay, period);
        ServiceController.getInstance(this).start();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller and the stats timer are stopped here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ServiceController.getInstance(this).stop();
    }

}
