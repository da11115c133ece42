/*
 * Preloads the root category 0 and the path that leads to one app, then shows it through a
 * LoadDataRunnable run on this thread. If checkPHead fails, the cached pages for the root and its
 * items are dropped and the runnable loads afresh. Otherwise the root page, the page of the entry
 * matching appId and, for a type-14 page, every sub-id page of its kind-0 items are taken from
 * AppCache or loaded. On success the fetched pages are filtered and saved, the ids recorded and
 * the listed apps reported. Any failure or exception instead runs the runnable on whatever is
 * cached.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.appcenter.cache.DataCache;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppIdMapper;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppListFilter;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

import java.util.ArrayList;
import java.util.List;

class PrevLoadThread extends Thread {
    private final String category;
    private final int appId;
    private final int position;
    private final int count;
    private final LoadHandler handler;

    PrevLoadThread(String name, LoadHandler handler,
            String category, int appId, int position, int count) {
        super(name);
        this.handler = handler;
        this.category = category;
        this.appId = appId;
        this.position = position;
        this.count = count;
    }

    @Override
    public void run() {
        // A null handler is replaced by LoadManager.defaultHandler, so each runnable below gets
        // the non-null handler that LoadDataRunnable requires.
        LoadHandler h = (handler == null ? LoadManager.defaultHandler : handler);

        boolean init = AppListRequests.checkPHead(LoadManager.loader.getContext());
        if (!init) {
            Log.e("TabController", "checkPHead fail");

            // 若未成功初始化，清除本地数据并重新加载数据并缓存
            AppListResult result = AppListRequests.loadPage(0, 1);
            if (result != null) {
                if (result.items != null) {
                    for (AppInfo2 item : result.items) {
                        if (item != null) {
                            String key = AppListRequests.buildKey(item.id, 1);
                            DataCache.getInstance().remove(key);
                        }
                    }
                    // AppCache is cleared as a whole, while DataCache loses only the keys built
                    // with 1 for the root and its direct items.
                    AppCache.clear();
                    String key = AppListRequests.buildKey(0, 1);
                    DataCache.getInstance().remove(key);
                }
            }

            // Category 0 is requested, while the target appId, position and count are passed
            // through unchanged.
            LoadManager.currentRunnable = new LoadDataRunnable(0, category, appId, position, count,
                    h);
            LoadManager.currentRunnable.run();
        } else {
            try {
                AppInfo2 info;
                AppListResult result = AppCache.get(0);
                if (result == null) {
                    result = AppListRequests.loadPage(0, 1);
                }

                // The root page must be of type 19, have items and contain an entry for appId;
                // otherwise success is never decided and the fallback below runs.
                if (result != null
                        && result.type == 19
                        && result.items != null && result.items.size() > 0) {
                    info = LoadManager.findAppInfo(result.items, appId);
                    if (info != null) {
                        boolean success = true;
                        List<AppListResult> all = new ArrayList<AppListResult>();
                        all.add(result);
                        List<Integer> ids = new ArrayList<Integer>();
                        ids.add(0);
                        // Only a kind-0 entry is followed further; for any other kind success
                        // stays true and just the root page is saved.
                        if (info.kind == 0) {
                            int id = info.id;
                            ids.add(id);
                            // A cached page is used as it is and not appended to all, while its id
                            // still goes into ids; only freshly loaded pages join all.
                            result = AppCache.get(id);
                            if (result == null) {
                                result = AppListRequests.loadPage(id, 1);
                                if (result == null) {
                                    success = false;
                                }
                                all.add(result);
                            }
                        }
                        // success is tested first, so a failed load never reaches result.type. A
                        // followed page of a type other than 14 leaves success true and is saved
                        // without walking deeper.
                        if (success && info.kind == 0
                                && result.type == 14) {
                            if (result.items != null && result.items.size() > 0) {
                                LoadManager.findAppInfo(result.items, appId);
                                for (AppInfo2 appInfo : result.items) {
                                    int id = appInfo.id;
                                    if (appInfo.kind == 0) {
                                        List<Integer> subIds = AppIdMapper.getSubIds(id);
                                        // Each sub-id is added to ids before its page is fetched,
                                        // so a failed sub-id is still listed, but success becomes
                                        // false and nothing is saved.
                                        for (Integer subId : subIds) {
                                            ids.add(subId);
                                            result = AppCache.get(subId);
                                            if (result == null) {
                                                result = AppListRequests.loadPage(subId, 1);
                                                if (result == null) {
                                                    success = false;
                                                    break;
                                                }
                                                all.add(result);
                                            }
                                            if (result != null
                                                    && (result.type == 14 || result.type == 24)
                                                    && result.items != null
                                                    && result.items.size() > 0) {
                                                LoadManager.findAppInfo(result.items, appId);
                                            }
                                        }
                                        if (!success) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // A type-14 page with no items counts as a failure.
                                success = false;
                            }
                        }

                        if (success) {
                            /**
                             * 保存/更新显示过的数据
                             */
                            List<AppListResult> presentedResults = AppListFilter
                                    .processSpecialItems(all);
                            // Saving happens only when every needed page was available, and the
                            // runnable below starts only after it.
                            AppCache.save(ids, presentedResults);

                            Log.e("TabController", "prevLoad success");
                            // 本地数据足够了
                            LoadManager.currentRunnable = new LoadDataRunnable(0, category,
                                    appId, position, count,
                                    h);
                            LoadManager.currentRunnable.run();
                            setPriority(MIN_PRIORITY);

                            // 记录id
                            int[] idarr = new int[ids.size()];
                            for (int i = 0; i < ids.size(); i++) {
                                idarr[i] = ids.get(i);
                            }
                            // Passes true here, where AppPrevLoadThread passes false; the priority
                            // was already lowered to minimum before recording.
                            LoadManager.recordIds(idarr, true);

                            if (all != null && all.size() > 0) {
                                List<String> packnames = new ArrayList<String>();
                                List<String> typeids = new ArrayList<String>();
                                List<Integer> positions = new ArrayList<Integer>();
                                // Same reporting rule as the category preload: only the listed
                                // page types count, and positions restart at 1 for each page.
                                for (AppListResult r : all) {
                                    if (r != null) {
                                        // report the apps of these list types
                                        if (r.type == 13
                                                || r.type == 20
                                                || r.type == 21
                                                || r.type == 11
                                                || r.type == 22
                                                || r.type == 28
                                                || r.type == 26
                                                || r.type == 27)
                                        {
                                            List<BoutiqueApp> apps = r.apps;
                                            if (apps != null && apps.size() > 0) {
                                                for (int i = 0; i < apps.size(); i++) {
                                                    BoutiqueApp app = apps.get(i);
                                                    packnames.add(app.info.packname);
                                                    typeids.add(String.valueOf(app.typeid));
                                                    positions.add(i + 1);
                                                }
                                            }
                                        }
                                    }
                                }

                                EventReporter.getInstance().report(LoadManager.loader.getContext(), packnames, typeids, positions);
                            }
                            return;
                        } else {
                            Log.e("TabController", "prevLoad fail");
                        }
                    }
                }
            } catch (Exception e) {
                // An exception during the walk is only logged and leads to the same fallback run
                // as a failed load.
                e.printStackTrace();
            }

            // Reached when checkPHead succeeded but the walk failed, found no matching entry or
            // threw; nothing is saved on this path.
            LoadManager.currentRunnable = new LoadDataRunnable(0, category, appId, position,
                    count, h);
            LoadManager.currentRunnable.run();
        }
    }
}
