/*
 * Hosts the app-search screen inside the app/game page framework and builds it only while the page
 * is visible. When it becomes visible a fresh search view is inflated, set up and focused. When it
 * is hidden that view is removed and dropped. Lifecycle, package, download and resume events are
 * passed to the search view only while it exists. The container also supplies the options-menu
 * items and consumes the back key to clear a non-empty search.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.util.DrawUtils;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.go.gomarket.core.utils.config.GOLauncherConfig;

import java.util.List;

public class SearchContainer extends FrameLayout implements AppGameView {

    private LayoutInflater inflater = null;
    private AppsManagementSearchView searchView = null;
    private FrameLayout.LayoutParams layoutParams = null;

    /**
     * Value received through setColumnCount and passed to the search view as its from-type each
     * time one is built.
     */
    private int mode = -1;
    private int category = -1;
    /**
     * Last visibility reported, so repeated reports of the same state neither rebuild nor remove
     * the search view.
     */
    private boolean searchVisible = false;


    public SearchContainer(Context context) {
        super(context);
    }

    public SearchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The inflater is set only here, so createSearchView relies on this container having been
     * inflated from a layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Drops any earlier search view before inflating a new one, so each visible phase starts with
     * a fresh view filled to the container's size.
     */
    private void createSearchView() {
        removeView(searchView);

        searchView = (AppsManagementSearchView) inflater.inflate(R.layout.apps_management_search_view, null);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        addView(searchView, layoutParams);

        searchView.setVisibility(View.VISIBLE);
        View emptyLayout = searchView.findViewById(R.id.search_empty_layout);
        emptyLayout.setVisibility(View.GONE);

        View searchBtn = searchView.findViewById(R.id.search_edit);
        // The search field's parent is a RelativeLayout, so its params can take a left margin
        // converted from dp to pixels for the current screen density.
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) searchBtn.getLayoutParams();
        bgParams.leftMargin = DrawUtils.dip2px(getContext(), 10.666667F);
        // Setup before the recommended apps load: the from-type from the mode, the keyboard
        // hidden, and the back listener bound to this container.
        searchView.setFromType(mode);
        searchView.setKeyboardVisible(false);
        searchView.setBackListener(new ManagementClickListener2(this));
        searchView.loadRecommendApps();

        EditText edit = (EditText) searchView.findViewById(R.id.search_edit);
        // Take the focus without notifying the existing focus listener
        if (!edit.isFocused()) {
            OnFocusChangeListener listener = edit.getOnFocusChangeListener();
            edit.setOnFocusChangeListener(null);
            edit.requestFocus();
            edit.setOnFocusChangeListener(listener);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void refreshView() {

    }

    /**
     * Acts only on a real change: true builds a new search view, false hides it, detaches it and
     * clears the field, so later events are ignored until it is shown again.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible != searchVisible) {
            searchVisible = visible;
            if (visible) {
                createSearchView();
            } else {
                if (searchView != null) {
                    searchView.setVisibility(View.GONE);
                    removeView(searchView);
                    searchView = null;
                }
            }
        }
    }

    /**
     * The download-manager entry (MENU_ITEM_2) is included unless a channel config exists and says
     * it isn't needed. A missing config shows all four items. This container is set as the
     * listener, so selections come back through onMenuKeyPressed.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu) {
        ChannelConfig channelConfig = GOLauncherConfig.getInstance(AppContext.getContext()).getChannelConfig();
        boolean shouldShowDownloadManager = true;
        if (channelConfig != null) {
            shouldShowDownloadManager = channelConfig.isNeedDownloadManager();
        }
        menu.setItems(shouldShowDownloadManager ? new int[]{AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_2, AppGameMenuListener.MENU_ITEM_3, AppGameMenuListener.MENU_ITEM_6} : new int[]{AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_3, AppGameMenuListener.MENU_ITEM_6});
        menu.setListener(this);
        return true;
    }

    /**
     * Handles only MENU_ITEM_1, which reloads through LoadManager. Any other id returns false.
     */
    @Override
    public boolean onMenuKeyPressed(int id) {
        boolean result = false;
        if (id == AppGameMenuListener.MENU_ITEM_1) {
            LoadManager.reload();
            result = true;
        }
        return result;
    }

    @Override
    public void onResumeView() {
        if (searchView != null) {
            searchView.refreshResults();
        }
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onPackageChanged(String packageName, int type) {
        if (searchView != null) {
            searchView.handleEvent(packageName, type);
        }
    }

    @Override
    public void showPageData(AppListResult appListResult, boolean isVisibleToUser) {
        // A null result leaves the stored category unchanged.
        if (appListResult != null) {
            this.category = appListResult.typeId;
        }
    }

    @Override
    public void setColumnCount(int count) {
        mode = count;
    }

    @Override
    public int getCurrentPage() {
        return 0;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void updateDownload(DownloadTask task) {
        if (searchView != null) {
            searchView.updateDownloadState(task);
        }
    }

    @Override
    public void showTopTabs(List apps) {

    }

    /**
     * A back-key press with text in the search clears the text, hides the clear button and
     * keyboard, and is consumed. A back press with an empty search returns false without reaching
     * super. Every other event, and any event while no search view exists, goes to the normal
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (searchView != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!searchView.isSearchEmpty()) {
                searchView.reset();
                View clearBtn = searchView.findViewById(R.id.search_clear_button);
                clearBtn.setVisibility(View.GONE);
                searchView.setKeyboardVisible(false);
                handled = true;
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void showAppsData(Object arg0, int arg1) {

    }

    @Override
    public void showLists(List arg0, List arg1) {

    }

    @Override
    public void clearView() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void onStop() {

    }
}
