/*
 * Process-wide controller for whether the market is shown. The constructor seeds openState and
 * marketShown from SettingsHelper, and every visibility query reads marketShown. startCheck and
 * checkChannelSwitch start a MarketStateCheck thread that later posts the stored display flag to
 * MarketStateHandler. That handler updates these fields and calls loadApps when the market turns
 * on. startCheck also records a first active date and reports activity along with a fixed
 * package's version name.
 */
package com.elrilia.nextlauncher.market;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.DeviceEnvironment;
import com.evrotia.go.gomarket.core.AppContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeskSettingsManager {

    /**
     * MarketStateHandler calls Handler's no-argument constructor, so it binds to the Looper of the
     * thread that constructs this manager; that thread must have one, or construction throws.
     */
    Handler handler;

    Context context;

    private static DeskSettingsManager instance;

    /**
     * Lazily created; only the first caller's context is kept, and later contexts are ignored.
     */
    public static synchronized DeskSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeskSettingsManager(context);
        }
        return instance;
    }

    /**
     * Only the value 1 counts as opened; -1 is what SettingsHelper returns when nothing is stored.
     */
    int openState = -1;

    boolean marketShown = false;

    /**
     * Lets only the first 0 state that the handler receives take effect.
     */
    boolean firstCheck = true;

    private AppRecommender appRecommender;

    public DeskSettingsManager(Context context) {
        this.context = context;
        handler = new MarketStateHandler(this);
        openState = SettingsHelper.getInstance(this.context).getOpenState();
        marketShown = (openState == 1);
        appRecommender = new AppRecommender(this.context);
    }

    public void init(Application app) {
        AppContext.setApplication(app);
        AppContext.setUid(DeviceEnvironment.readUidFromRaw(app));
    }

    public boolean isNotOpened() {
        return openState != 1;
    }

    public boolean isMarketShown() {
        return marketShown;
    }

    public void startCheck() {
        SettingsHelper prefs = SettingsHelper.getInstance(context);
        String newVersionCount = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.elrilia.nextlauncher.os", 0);
            // If the package is not found, the version stays null and is reported as null.
            newVersionCount = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String activeDate = prefs.getActiveDate();
        // A missing date is filled with today's date in yyyy-MM-dd format and saved, so later
        // calls report the same first date.
        if (activeDate.equals("") || activeDate == null) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            activeDate = fmt.format(new Date(System.currentTimeMillis()));
            prefs.setActiveDate(activeDate);
        }

        LauncherApplication.getUnionClient().reportActivity(
                DeviceEnvironment.readUidFromRaw(context), "", 0, newVersionCount, 0,
                activeDate);
        // The result arrives only after the thread's 30-second wait, so marketShown is unchanged
        // when startCheck returns.
        new Thread(new MarketStateCheck(this, prefs)).start();
    }

    public void loadApps() {
        // The constructor always sets appRecommender, so this branch runs only if the field was
        // cleared elsewhere.
        if (appRecommender == null) {
            appRecommender = new AppRecommender(context);
        }
        appRecommender.load();
    }

    public boolean isMarketEnabled() {
        return isMarketShown();
    }

    public boolean isMarketRemoved() {
        return !isMarketShown();
    }

    public boolean shouldRemoveAppMarketItem() {
        return !isMarketShown();
    }

    public boolean shouldHideMarket() {
        return !isMarketShown();
    }

    /** The launcher's own store entry, shown while the market is. */
    public boolean isCustomStoreEnabled() {
        return isMarketShown();
    }

    /** Re-reads the market switch as startCheck does, without reporting activity. */
    public void checkChannelSwitch() {
        new Thread(new MarketStateCheck(this, SettingsHelper.getInstance(context))).start();
    }

    public ArrayList getMarketApps() {
        return getApps();
    }

    public ArrayList getApps() {
        // Null until loadApps has run and its callback has stored a non-empty list.
        return appRecommender.getApps();
    }
}
