/*
 * Screen for the points feature, stacked vertically: a title bar, a header, then a content area
 * with a loading tip. The header is a points summary when access is 11 or 14, otherwise a detail
 * view for the single app in infoBean. Loader results return through PointsLoadListener. Tab data
 * is posted to uiHandler as message 102; addTabs and addScroller rebuild the tab bar and the paged
 * ScrollerViewGroup. Download tasks are kept in downloadTasks and shown both on the detail
 * header's button and in every scroller page.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameTabsBar;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.data.pay.info.PayInfoUtils;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ScrollerViewGroup;
import com.evrotia.go.gomarket.core.scroll.ScrollHost;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.go.gomarket.core.utils.config.GOLauncherConfig;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PointsManagerView extends LinearLayout implements ScrollHost {

    /**
     * Chooses the header: 11 or 14 gives the points summary; any other value gives the detail
     * header, which needs a non-null infoBean.
     */
    int access = 11;
    AppDetailInfoBean infoBean = null;

    private LayoutInflater inflater = null;
    private RelativeLayout headerView = null;
    private ImageView backButton = null;
    private OnClickListener backClickListener = null;

    private RelativeLayout pointsView = null;
    private RelativeLayout detailView = null;
    private TextView pointsText = null;

    EmptyViewHelper loadingHelper = null;
    LinearLayout contentLayout = null;
    ScrollerViewGroup scrollerView = null;
    private AppGameTabsBar tabsBar = null;
    boolean loading = false;

    private PointsLoader pointsLoader = null;
    private ArrayList downloadTasks = null;

    Handler handler = null;
    boolean needRefresh = false;

    /**
     * A null bundle leaves access at 11 and infoBean null. init runs after both are read, so the
     * header choice uses the bundle's values.
     */
    public PointsManagerView(Context context, Bundle bundle) {
        super(context);
        if (bundle != null) {
            access = bundle.getInt("access", 11);
            infoBean = (AppDetailInfoBean) bundle.getSerializable("infoBean");
        }
        init();
    }

    private void init() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        // Field initializers run before the constructor body, so loaderCallback,
        // downloadClickListener and uiHandler already exist here.
        pointsLoader = new PointsLoader(getContext(), loaderCallback);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        addTitleBar();
        if (access == 11 || access == 14) {
            addPointsView();
        } else {
            addDetailView();
        }
        initContentLayout();

        RefreshThread thread = new RefreshThread(this);
        thread.start();
    }

    private void initTitleBar() {
        if (headerView == null) {
            headerView = (RelativeLayout) inflater.inflate(LayoutIds2.title_bar, null);
            headerView.setBackgroundResource(DrawableIds2.title_bar_bg);
        }
        TextView title = (TextView) headerView.findViewById(IdRes.title_text);
        title.setText(getContext().getString(ResString.points_manager_title));
        backButton = (ImageView) headerView.findViewById(IdRes.back_button);
        // At construction backClickListener is still null; setBackClickListener attaches the real
        // listener later.
        backButton.setOnClickListener(backClickListener);
    }

    private void addTitleBar() {
        initTitleBar();
        // Weight 0 keeps the title bar at a fixed 50.67 dp while the content area takes the rest.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(50.67f));
        params.weight = 0;
        addView(headerView, params);
    }

    public void setBackClickListener(OnClickListener listener) {
        backClickListener = listener;
        // After init the button exists, so a listener set later is applied at once.
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
    }

    /**
     * Inflates only once; later calls from refreshPointsView just rewrite the points text.
     */
    private void initPointsView() {
        if (pointsView == null) {
            pointsView = (RelativeLayout) inflater.inflate(LayoutIds2.points_header, null);
        }
        pointsText = (TextView) pointsView.findViewById(IdRes.points_value);
        int points = PointsHelper.getPoints();
        pointsText.setText(points + "");
    }

    private void addPointsView() {
        initPointsView();
        addView(pointsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Needs infoBean to be non-null, since its fields are read without a check. Like
     * initPointsView, it is called again to refresh the header.
     */
    private void initDetailView() {
        if (detailView == null) {
            detailView = (RelativeLayout) inflater.inflate(LayoutIds2.points_detail_header, null);
        }
        int points = PointsHelper.getPoints();
        TextView title = (TextView) detailView.findViewById(IdRes.app_name);
        title.setText(infoBean.mName);
        TextView jf = (TextView) detailView.findViewById(IdRes.app_points);
        TextView price = (TextView) detailView.findViewById(IdRes.app_price);
        // Type 1 earns points: it shows "+" with mJF and hides the price. Other types cost points:
        // they show "-" with mJF and the struck-through price. For example, mJF 50 of type 1 shows
        // "+50" followed by the unit text.
        if (infoBean.mJFType == 1) {
            jf.setText("+" + infoBean.mJF + getContext().getResources().getString(ResString.points_unit));
            price.setVisibility(View.GONE);
        } else {
            jf.setText("-" + infoBean.mJF + getContext().getResources().getString(ResString.points_unit));
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            price.setVisibility(View.VISIBLE);
            price.setText(infoBean.mPrice);
        }

        ImageView icon = (ImageView) detailView.findViewById(IdRes.app_icon);
        icon.setTag(infoBean.mIconUrl);
        ImageLoader loader = ImageLoader.getInstance();
        loader.init();
        // If loadImage returns a bitmap it is shown now; on null the default icon stays, and
        // BitmapLoadCallback receives the icon view and its URL tag.
        Bitmap bmp = loader.loadImage(CacheDirs.iconDir, String.valueOf(icon.hashCode()), infoBean.mIconUrl, true, true,
                AnimationHelper.getInstance().defaultProvider, new BitmapLoadCallback(this, icon));
        if (bmp == null) {
            icon.setImageResource(DrawableIds2.default_icon);
        } else {
            icon.setImageBitmap(bmp);
        }

        Button action = (Button) detailView.findViewById(IdRes.action_button);
        // pointsText is pointed at the detail header's info line, so later refreshes write there.
        pointsText = (TextView) detailView.findViewById(IdRes.points_info);

        if (infoBean.mJFType == 1) {
            action.setVisibility(View.VISIBLE);
            action.setText(ResString.download);
            bindDetailButton(detailView, infoBean);

            String pointsStr = getContext().getResources().getString(ResString.current_points) + points
                    + getContext().getResources().getString(ResString.points_unit) + ","
                    + getContext().getResources().getString(ResString.points_to_gain) + infoBean.mJF
                    + getContext().getResources().getString(ResString.points_unit);
            pointsText.setText(pointsStr);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(ResString.exchange);
            bindPayButton(detailView, infoBean);

            String pointsStr = null;
            // With existing pay info, only current points are shown. Otherwise a shortfall is
            // added when mJF exceeds points; needing 120 with 80 held shows 80, then the needed
            // text and 40.
            if (PayHelper.findPayInfo(getContext(), infoBean.mPkgName) != null) {
                pointsStr = getContext().getResources().getString(ResString.current_points) + points
                        + getContext().getResources().getString(ResString.points_unit);
            } else {
                if (infoBean.mJF > points) {
                    pointsStr = getContext().getResources().getString(ResString.current_points) + points
                            + getContext().getResources().getString(ResString.points_unit) + ","
                            + getContext().getResources().getString(ResString.points_needed) + (infoBean.mJF - points)
                            + getContext().getResources().getString(ResString.points_unit);
                } else {
                    pointsStr = getContext().getResources().getString(ResString.current_points) + points
                            + getContext().getResources().getString(ResString.points_unit);
                }
            }
            pointsText.setText(pointsStr);
        }
    }

    private void addDetailView() {
        initDetailView();
        addView(detailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initContentLayout() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(Color.WHITE);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (loadingHelper == null) {
            loadingHelper = new EmptyViewHelper(contentLayout);
        }
    }

    void addTabs(ArrayList tabs) {
        if (tabsBar != null) {
            removeView(tabsBar);
            tabsBar = null;
        }
        tabsBar = new AppGameTabsBar(getContext(), new RemoveItemListener(this));
        tabsBar.setBackgroundResource(DrawableIds2.tabs_bar_bg);
        tabsBar.setTabs(tabs);
        addView(tabsBar);
    }

    final void addScroller() {
        if (scrollerView != null) {
            removeView(scrollerView);
            scrollerView = null;
        }
        scrollerView = new ScrollerViewGroup(getContext(), this);
        scrollerView.setCycleMode(true);
        scrollerView.setIndicatorColor(getContext().getResources().getColor(ColorIds.scroller_indicator));
        scrollerView.setBackgroundColor(getResources().getColor(ColorIds.scroller_background));
        addView(scrollerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void bindDetailButton(View item, AppDetailInfoBean bean) {
        if (item == null || bean == null) {
            return;
        }
        String pkgName = bean.mPkgName;

        final Button btn = (Button) item.findViewById(IdRes.action_button);
        TextView progress = (TextView) item.findViewById(IdRes.progress_text);
        progress.setVisibility(View.GONE);

        // Expected location of a finished download: download dir, package name, "_", version,
        // ".apk".
        final String apkPath = GoStoreDownloader.DOWNLOAD_DIR + pkgName + "_" + bean.mVersion + ".apk";

        DownloadTask task = null;
        if (downloadTasks != null) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                // The first task whose id equals the app id is taken.
                if (bean.mAppId == ((DownloadTask) downloadTasks.get(i)).getTaskId()) {
                    task = ((DownloadTask) downloadTasks.get(i));
                    break;
                }
            }
        }

        // With no active task, the checks run in order: installed, then downloaded APK, then
        // download. An installed app therefore gets a disabled "installed" label even if its APK
        // is still on disk.
        if (task == null || !isActiveStatus(task.getState())) {
            if (AppLauncher.isAppInstalled(getContext(), pkgName)) {
                btn.setBackgroundDrawable(null);
                btn.setText(ResString.installed);
                btn.setTextColor(0xFF393939);
                btn.setClickable(false);
                return;
            }
            // Has downloaded
            if (apkExists(apkPath)) {
                btn.setBackgroundResource(DrawableIds2.action_button_bg);
                btn.setTextColor(Color.WHITE);
                btn.setText(ResString.install);
                btn.setClickable(true);
                btn.setOnClickListener(new ManagementClickListener(this, apkPath));
                return;
            }
            // Not installed, not downloading, not downloaded
            btn.setBackgroundResource(DrawableIds2.action_button_bg);
            btn.setTextColor(Color.WHITE);
            btn.setText(ResString.download);
            btn.setClickable(true);
            btn.setOnClickListener(downloadClickListener);

            return;
        } else {
            // An active download shows progress instead of the button.
            updateTaskState(detailView, task, bean);
        }
    }

    /**
     * States 1, 2, 3 and 7 are the ones updateTaskState shows as waiting, percentage or
     * processing.
     */
    private boolean isActiveStatus(int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 7:
                return true;
        }
        return false;
    }

    private boolean apkExists(String path) {
        // A null or empty path counts as not downloaded.
        return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
    }

    private void bindPayButton(View item, AppDetailInfoBean bean) {
        if (item == null || bean == null) {
            return;
        }

        Button btn = (Button) item.findViewById(IdRes.action_button);
        TextView progress = (TextView) item.findViewById(IdRes.progress_text);
        progress.setVisibility(View.GONE);

        DownloadTask task = null;
        if (downloadTasks != null) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (bean.mAppId == ((DownloadTask) downloadTasks.get(i)).getTaskId()) {
                    task = ((DownloadTask) downloadTasks.get(i));
                    break;
                }
            }
        }

        // Without an active task there are three cases. Purchased with pay info opens
        // PkgClickListener. Pay info without purchase offers download. No pay info enables
        // exchange only if points cover mJF: 100 held against 100 is enabled, 99 is disabled.
        if (task == null || !isActiveStatus(task.getState())) {
            if (PayHelper.findPayInfo(getContext(), bean.mPkgName) != null
                    && PayInfoUtils.isPurchased(bean.mPkgName)) {
                btn.setBackgroundResource(DrawableIds2.action_button_bg);
                btn.setTextColor(Color.WHITE);
                btn.setText(ResString.purchased_action);
                btn.setClickable(true);

                btn.setOnClickListener(new PkgClickListener(this, bean));
            } else if (PayHelper.findPayInfo(getContext(), bean.mPkgName) != null) {
                btn.setBackgroundResource(DrawableIds2.action_button_bg);
                btn.setTextColor(Color.WHITE);
                btn.setText(ResString.download);
                btn.setClickable(true);

                btn.setOnClickListener(new DownloadClickListener(this, bean));
            } else {
                int myPoints = PointsHelper.getPoints();
                int price = bean.mJF;
                if (myPoints >= price) {
                    btn.setBackgroundResource(DrawableIds2.action_button_bg);
                    btn.setTextColor(Color.WHITE);
                    btn.setText(ResString.exchange);
                    btn.setClickable(true);

                    btn.setOnClickListener(new ExchangeClickListener(this, myPoints, price));
                } else {
                    btn.setBackgroundResource(DrawableIds2.action_button_disabled_bg);
                    btn.setTextColor(getResources().getColor(ColorIds.disabled_button_text));
                    btn.setText(ResString.exchange);
                    btn.setClickable(false);
                }
            }

            return;
        } else {
            updateTaskState(detailView, task, bean);
        }
    }

    private View.OnClickListener downloadClickListener = new ManagerClickListener(this);

    final void loadPoints() {
        // The flag is set just before the request; while it stays true, further calls do nothing.
        if (loading) {
            return;
        }

        if (pointsLoader != null) {
            Bundle data = new Bundle();
            // Asks for both type ids, 303 and 304, in one request for page 1.
            data.putIntArray("typeIds", new int[]{303, 304});
            data.putInt("pageId", 1);
            data.putInt("itp", 2);
            data.putInt("startIndex", 1);
            loading = true;
            // Message 101 is the branch of PointsLoader.doLoad that starts a new request.
            pointsLoader.runSync(101, data);
        }
    }

    private LoadListener loaderCallback = new PointsLoadListener(this);

    final void sendTabData() {
        // The content layout is built on demand so the loading tip has somewhere to show.
        if (loadingHelper == null) {
            initContentLayout();
        }
        loadingHelper.showTip(null, 0);

        List tabs = new ArrayList();
        // Both pages load before anything is posted. If either result or its items is null, no
        // message is sent and the loading tip remains.
        AppListResult freeResult = AppListRequests.loadPage(303, 1);
        AppListResult exchangeResult = AppListRequests.loadPage(304, 1);
        if (freeResult != null && freeResult.items != null && exchangeResult != null && exchangeResult.items != null) {
            tabs.add(freeResult);
            tabs.add(exchangeResult);
            // The list order is 303 first, then 304.
            uiHandler.obtainMessage(102, tabs).sendToTarget();
        }
    }

    Handler uiHandler = new ManagerHandler(this);

    /**
     * tasks must be non-null. Each task is offered to the detail header, then the whole list goes
     * to every page.
     */
    public void setDownloadTasks(ArrayList tasks) {
        downloadTasks = tasks;
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadTask task = (DownloadTask) downloadTasks.get(i);
            // updateTaskState returns at once when detailView is null, as it is on the points
            // summary screen.
            updateTaskState(detailView, task, infoBean);
        }

        if (scrollerView != null) {
            // Every scroller child is cast to AppGameView; any other child type would throw
            // ClassCastException.
            for (int i = 0; i < scrollerView.getChildCount(); i++) {
                ((AppGameView) scrollerView.getChildAt(i)).showTopTabs(tasks);
            }
        }
    }

    public void resumeChildren() {
        if (scrollerView != null) {
            for (int i = 0; i < scrollerView.getChildCount(); i++) {
                ((AppGameView) scrollerView.getChildAt(i)).onResumeView();
            }
        }
    }

    public void pauseChildren() {
        if (scrollerView != null) {
            for (int i = 0; i < scrollerView.getChildCount(); i++) {
                ((AppGameView) scrollerView.getChildAt(i)).onPauseView();
            }
        }
    }

    public void notifyChildrenInstalled(String pkgName, int versionCode) {
        // The header is refreshed before the pages are told about the package change.
        refreshPointsView();
        if (scrollerView != null) {
            for (int i = 0; i < scrollerView.getChildCount(); i++) {
                ((AppGameView) scrollerView.getChildAt(i)).onPackageChanged(pkgName, versionCode);
            }
        }
    }

    public void updateDownloadTask(DownloadTask task) {
        // A task with the same id replaces the stored one; otherwise it is appended. downloadTasks
        // must already be set by setDownloadTasks.
        boolean append = true;
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadTask old = (DownloadTask) downloadTasks.get(i);
            if (old.getTaskId() == task.getTaskId()) {
                downloadTasks.set(i, task);
                append = false;
                break;
            }
        }
        if (append) {
            downloadTasks.add(task);
        }

        updateTaskState(detailView, task, infoBean);

        if (scrollerView != null) {
            for (int i = 0; i < scrollerView.getChildCount(); i++) {
                ((AppGameView) scrollerView.getChildAt(i)).updateDownload(task);
            }
        }
    }

    public void clearContent() {
        // The pending request is cancelled and the pages are removed; the tab bar stays.
        if (pointsLoader != null) {
            pointsLoader.cancelLoad();
        }

        if (scrollerView != null) {
            scrollerView.removeAllViews();
        }
    }

    public boolean initMenu(MenuBuilder builder) {
        ChannelConfig config = GOLauncherConfig.getInstance(getContext()).getChannelConfig();
        // A null channel config counts as download manager enabled, giving three menu items
        // instead of two.
        boolean isDownloadManagerEnabled = config != null ? config.isNeedDownloadManager() : true;
        int[] items = isDownloadManagerEnabled ? (new int[]{AppGameMenuListener.MENU_ITEM_2,
                AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_6})
                : new int[]{AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_6};
        builder.setItems(items);
        builder.setListener(this);
        return true;
    }

    public boolean onMenuItemClick(int resId) {
        boolean consumed = false;
        if (resId == AppGameMenuListener.MENU_ITEM_1) {
            // Only menu item 1 is handled: it clears needRefresh, reloads points and reports the
            // click consumed.
            needRefresh = false;
            loadPoints();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onScrollChanged(int cur, int last) {
        ImageLoader.getInstance().init();
    }

    @Override
    public void onPageChanged(int cur, int last) {
        // tabsBar must exist, so addTabs has to run before paging starts.
        tabsBar.selectTab(cur, true);
    }

    @Override
    public void onPageSelected(int cur) {
        // The child at the selected index supplies its own current page for the statistics record.
        AppGameView holder = (AppGameView) scrollerView.getChildAt(cur);
        int position = holder.getCurrentPage();
        StatisticsManager.getInstance();
        StatisticsManager.recordPointsAction(getContext(), position, null);
    }

    @Override
    public void prepareAnimation() {
    }

    @Override
    public void startAnimation() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void refreshPointsView() {
        // Uses the same access test as init, so it refreshes whichever header was built.
        if (access == 11 || access == 14) {
            initPointsView();
        } else {
            initDetailView();
        }
    }

    private void updateTaskState(View item, DownloadTask task, AppDetailInfoBean bean) {
        // Tasks for other apps are ignored, as is a missing detail header or bean.
        if (item == null || task == null || bean == null || task.getTaskId() != bean.mAppId) {
            return;
        }

        Button btn = (Button) item.findViewById(IdRes.action_button);
        TextView progress = (TextView) item.findViewById(IdRes.progress_text);
        // The button is hidden and progress shown; rebuilding the detail header makes the button
        // visible again and hides the progress.
        btn.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        switch (task.getState()) {
            case 1:
                progress.setText(ResString.download_waiting);
                break;
            case 2:
            case 3:
                // States 2 and 3 show a percentage, such as 42 as "42%".
                progress.setText(task.getProgress() + "%");
                break;
            // State 5 refreshes the header. On the detail screen this rebuilds the button, because
            // 5 is not an active state.
            case 5:
                refreshPointsView();
                break;
            case 7:
                progress.setText(ResString.download_processing);
                break;
            // Any other state rebuilds the detail header directly, bringing the button back.
            default:
                initDetailView();
                break;
        }

    }
}
