/*
 * Shows the theme list for one theme type and switches between a loading layout, the list, a "go
 * to store" layout and an empty text view as the data arrives. onFinishInflate looks these views
 * up and gets the ThemeDataManager and ThemeImageManager singletons, so it must run before
 * loadTheme. loadTheme starts a ThemeLoadTask when the data manager has no list, starts a
 * ThemeRefreshTask when the images for that type are not loaded yet, and otherwise calls
 * refreshViews at once. refreshViews hides the loading layout, shows and binds the list, and sets
 * the store layout and empty view from the result. Background changes on the container are copied
 * to the list and the loading layout.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;

public class ThemeContainer extends RelativeLayout {

    /**
     * Type last passed to loadTheme; loadTheme and updateEmptyView compare it to 2 and 4.
     */
    int themeType = 0;
    ThemeListView themeList = null; //the list to show themes
    LinearLayout loadingLayout; //the loading view
    private RelativeLayout gotoStoreLayout;
    ThemeDataManager themeLoader = null;
    private ThemeImageManager localThemeManager = null;
    /**
     * List from ThemeDataManager.getThemes. It is null until loaded and after resetState, and a
     * null list makes loadTheme start a store load.
     */
    ArrayList themes;


    /**
     * Both tasks are kept so that a second request made while one is RUNNING does not start a
     * duplicate.
     */
    private ThemeRefreshTask localLoadTask;
    private ThemeLoadTask storeLoadTask;
    private ThemeChangeListener loadListener = new ThemeContainerRefreshListener(this);
    TextView emptyView;


    public ThemeContainer(Context context) {
        super(context);
    }

    public ThemeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The list, the store layout and the empty view start GONE. The loading layout keeps its
     * inflated visibility, so it is what shows until refreshViews runs.
     */
    private void initViews() {
        this.themeList = (ThemeListView) this.findViewById(R.id.theme_list);
        this.themeList.init();

        this.themeList.setVisibility(View.GONE);

        this.gotoStoreLayout = (RelativeLayout) this.findViewById(R.id.theme_goto_store);
        this.gotoStoreLayout.setVisibility(View.GONE);
        this.gotoStoreLayout.setOnClickListener(new GotoStoreClickListener(this));

        this.loadingLayout = (LinearLayout) this.findViewById(R.id.theme_loading);
        emptyView = (TextView) this.findViewById(R.id.nothemes);
        this.emptyView.setVisibility(View.GONE);
        this.themeLoader = ThemeDataManager.getInstance(getContext());
        this.localThemeManager = ThemeImageManager.getInstance(getContext());
    }

    public void loadTheme(int type) {
        themeType = type;
        // Only types 2 and 4 register this container as the data manager's change listener.
        if (themeType == 2 || themeType == 4) {
            themeLoader.setChangeListener(loadListener);
        }

        themes = this.themeLoader.getThemes(type);
        if (themes == null) {
            startStoreLoad();
        } else {
            // Runs for every non-null list, before either binding the views or starting an image
            // load.
            themeLoader.refreshCurrentKey();
            if (localThemeManager.isLoaded(type)) {
                refreshViews();
            } else {
                startThemeLoad();
            }
        }
    }

    public void refreshViews() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (themeList.getVisibility() == View.GONE) {
            themeList.setVisibility(View.VISIBLE);
        }

        // A false result from bindThemes shows the store entry and a true result hides it.
        if (!themeList.bindThemes(themes)) {
            if (gotoStoreLayout.getVisibility() == View.GONE) {
                gotoStoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (gotoStoreLayout.getVisibility() == View.VISIBLE) {
                gotoStoreLayout.setVisibility(View.GONE);
            }
        }

        // updateEmptyView runs last so that it sees the list that was just bound.
        themeList.notifyChanged();
        updateEmptyView();
    }

    private void startThemeLoad() {
        // A task that is not RUNNING is replaced by a new one, because an AsyncTask can execute
        // only once.
        if ((localLoadTask == null) || (localLoadTask.getStatus() != AsyncTask.Status.RUNNING)) {
            // A null or empty list skips the task and refreshes at once, so the loading layout is
            // hidden and the empty view can appear.
            if (themes != null && themes.size() > 0) {
                localLoadTask = new ThemeRefreshTask(this);
                localLoadTask.execute();
            } else {
                refreshViews();
            }
        }
    }

    private void startStoreLoad() {
        if ((storeLoadTask == null) || (storeLoadTask.getStatus() != AsyncTask.Status.RUNNING)) {
            storeLoadTask = new ThemeLoadTask(this);
            storeLoadTask.execute();
        }
    }

    /**
     * Dropping both task references lets the next loadTheme start new tasks even if old ones are
     * still running. A null list forces a fresh fetch.
     */
    public void resetState() {
        storeLoadTask = null;
        localLoadTask = null;
        themes = null;

        // themeList is null when this is called before inflation finishes.
        if (themeList != null) {
            themeList.recycle();
        }
    }

    final void loadFirstThemePreviews() {
        // Does nothing while the list is null.
        if (themes != null) {
            // Previews of at most the first nine themes are loaded. For example, 15 themes loads
            // indices 0 to 8.
            if (themes.size() > 9) {
                localThemeManager.loadThemePreviews(themes.subList(0, 9));
            } else {
                localThemeManager.loadThemePreviews(themes);
            }
        }
    }

    /**
     * Uses rebindThemes rather than bindThemes and only changes the store layout. It does nothing
     * before init or while the list is null.
     */
    public void updateGotoStoreVisibility() {
        if (themeList != null && themes != null) {
            if (themeList.rebindThemes(themes)) {
                if (gotoStoreLayout.getVisibility() == View.VISIBLE) {
                    gotoStoreLayout.setVisibility(View.GONE);
                }
            } else {
                if (gotoStoreLayout.getVisibility() == View.GONE) {
                    gotoStoreLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view shows only for type 2 with a null or empty list. For example, type 4 with 0
     * themes keeps it hidden.
     */
    public void updateEmptyView() {
        if (emptyView != null) {
            if (themeType == 2 && (themes == null || themes.size() == 0)) {
                if (emptyView.getVisibility() == View.GONE) {
                    this.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyView.getVisibility() == View.VISIBLE) {
                    this.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        if (d != null && themeList != null) {
            themeList.setBackgroundDrawable(d);
        }
        if (d != null && loadingLayout != null) {
            loadingLayout.setBackgroundDrawable(d);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (themeList != null) {
            themeList.setBackgroundColor(color);
        }
        if (loadingLayout != null) {
            loadingLayout.setBackgroundColor(color);
        }
    }
}
