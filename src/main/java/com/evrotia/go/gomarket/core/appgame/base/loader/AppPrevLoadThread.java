/*
 * Preloads one category and the pages beneath it on a background thread, then shows it. It fetches
 * the category page, and for each child item of kind 0 it fetches every sub-id page. If all of
 * them arrive, the pages are filtered and stored in AppCache, a LoadDataRunnable runs on this
 * thread, and then the ids are recorded and the listed apps reported. If the first page or any
 * sub-page fails, the LoadDataRunnable still runs, but nothing has been cached for it.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.data.AppIdMapper;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppListFilter;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

import java.util.ArrayList;
import java.util.List;

class AppPrevLoadThread extends Thread {
    private final int page;
    private final int pageSize;
    private final AppInfo2 app;

    AppPrevLoadThread(String name, AppInfo2 info, int pageIndex, int count) {
        super(name);
        app = info;
        page = pageIndex;
        pageSize = count;
    }

    @Override
    public void run() {
        // The second argument is always 1; page and pageSize play no part in fetching and are only
        // passed on as position and count.
        AppListResult result = AppListRequests.loadPage(app.id, 1);
        if (result != null && result.type == 14 && result.items != null
                && result.items.size() > 0) {
            // all and ids grow in step: first the category page with app.id, then one page per
            // sub-id in the order it is visited.
            List<AppListResult> all = new ArrayList<AppListResult>();
            List<Integer> ids = new ArrayList<Integer>();
            all.add(result);
            ids.add(app.id);
            boolean success = true;
            int id;
            for (AppInfo2 appInfo : result.items) {
                id = appInfo.id;
                if (appInfo.kind == 0) {
                    List<Integer> subIds = AppIdMapper.getSubIds(id);
                    for (Integer subId : subIds) {
                        ids.add(subId);
                        // result is reused for each sub-page; a single null page stops both loops
                        // and skips caching.
                        result = AppListRequests.loadPage(subId, 1);
                        if (result == null) {
                            success = false;
                            break;
                        } else {
                            all.add(result);
                        }
                    }
                    if (!success) {
                        break;
                    }
                }
            }
            if (success) {
                /**
                 * 保存/更新显示过的数据
                 */
                List<AppListResult> presentedResults = AppListFilter.processSpecialItems(all);
                AppCache.save(ids, presentedResults);
                // Runs synchronously on this thread and only after AppCache.save, and is kept in
                // LoadManager.currentRunnable.
                LoadManager.currentRunnable = new LoadDataRunnable(app.id, app.name, 0, page,
                        pageSize,
                        LoadManager.fallbackHandler);
                LoadManager.currentRunnable.run();
                setPriority(NORM_PRIORITY);

                int[] idarr = new int[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    idarr[i] = ids.get(i);
                }
                // Recording runs at normal priority; the thread drops to minimum priority before
                // the reporting loop.
                LoadManager.recordIds(idarr, false);

                setPriority(MIN_PRIORITY);
                if (all != null && all.size() > 0) {
                    List<String> packnames = new ArrayList<String>();
                    List<String> typeids = new ArrayList<String>();
                    List<Integer> positions = new ArrayList<Integer>();
                    // Only pages of the listed types contribute, and positions count from 1 within
                    // each page. A page of three apps adds 1, 2, 3, and the next page starts again
                    // at 1. The three lists stay index-aligned.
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
            }
        }
        // This fallback runs when the first page is unusable or a sub-page failed; nothing was
        // saved, so the runnable must find the data itself.
        LoadManager.currentRunnable = new LoadDataRunnable(app.id, app.name, 0, page, pageSize,
                LoadManager.fallbackHandler);
        LoadManager.currentRunnable.run();
    }
}
