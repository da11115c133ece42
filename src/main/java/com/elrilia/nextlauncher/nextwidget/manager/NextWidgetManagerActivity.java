/*
 * Shows recommended widgets followed by installed widgets, each section led by a title row, and
 * handles taps on the rows' buttons. reloadItems builds the backing items list and the position
 * bookkeeping (totalCount, title positions, expanded flags) that WidgetAdapter reads directly.
 * Event callbacks post reloads onto the list view and then notify the adapter, so the list is
 * rebuilt on the UI thread.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.GoWidgetDataManager;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendWidgetLoader;
import com.elrilia.nextlauncher.language.widget.DeskActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

import java.util.ArrayList;

/**
 * Activity for get GO Widget
 * 
 */
public class NextWidgetManagerActivity extends DeskActivity implements View.OnClickListener, EventDispatcher {

    private ListView listView;

    LayoutInflater inflater;
    WidgetAdapter adapter;
    PackageManager packageManager;
    /**
     * Recommended entries first, then installed ones; title rows are not stored here, so list
     * positions are offset from these indices by one or two.
     */
    ArrayList<GoWidgetEntry> items = new ArrayList<GoWidgetEntry>();

    private int recommendedCount = 0;
    private int installedCount = 0;
    private int selectedIndex = -1;
    /**
     * Expand state per list position, sized to totalCount and recreated by every reload; getView
     * restores row panels from it.
     */
    boolean[] expanded;
    int totalCount = 0;
    /**
     * -1 means the section is absent; with 3 recommended and 2 installed widgets the titles sit at
     * 0 and 4 and totalCount is 7.
     */
    int recommendedTitlePos = -1;
    int installedTitlePos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_manage);

        setOrientation(LauncherApplication.getSettings().getScreenSettings().getOrientation());
        packageManager = getPackageManager();
        LauncherApplication.registerCallback(this);
        // Runs before the adapter is created so that getCount and the position fields are already
        // set.
        reloadItems(true, null);
        listView = new ListView(getApplicationContext());
        listView = (ListView) findViewById(R.id.next_widget_lv);
        listView.setDivider(null);
        adapter = new WidgetAdapter(this);
        listView.setAdapter(adapter);
        // WidgetAdapter inflates its rows through this field.
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onDestroy() {
        LauncherApplication.unregisterCallback(this);
        super.onDestroy();
    }

    /**
     * Values other than 0 and 1 leave the requested orientation unchanged.
     */
    private void setOrientation(int orientation) {
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Rebuilds every field the adapter depends on; callers must then call notifyDataSetChanged, as
     * both reload runnables do.
     */
    public void reloadItems(boolean useCache, ArrayList list) {
        if (items != null) {
            items.clear();
        }
        GoWidgetDataManager manager = LauncherApplication.getGowidgetManager();
        ArrayList<GoWidgetEntry> installedItems = manager.getWidgets();
        installedCount = installedItems != null ? installedItems.size() : 0;

        ArrayList<GoWidgetEntry> recommendedItems = null;
        if (useCache) {
            recommendedItems = new RecommendWidgetLoader(LauncherApplication.getInstance()).load(true, null);
        } else {
            recommendedItems = new RecommendWidgetLoader(LauncherApplication.getInstance()).load(false, list);
        }
        recommendedCount = recommendedItems != null ? recommendedItems.size() : 0;

        if (recommendedItems == null) {
            items = new ArrayList<GoWidgetEntry>();
        } else {
            // A new list, so appending installed entries leaves the loader's list untouched.
            items = new ArrayList<GoWidgetEntry>(recommendedItems);
        }
        if (installedItems != null) {
            ArrayList<GoWidgetEntry> webItems = new ArrayList<GoWidgetEntry>(installedItems);
            // Installed entries with an available update go ahead of the rest.
            items.addAll(splitUpdatable(webItems));
        }
        int recommendedTitleCount = (recommendedCount > 0) ? 1 : 0;
        int installedTitleCount = (installedCount > 0) ? 1 : 0;

        totalCount = recommendedCount + installedCount + recommendedTitleCount + installedTitleCount;
        expanded = new boolean[totalCount];
        recommendedTitlePos = (recommendedCount > 0) ? 0 : -1;
        // With no recommended widgets the installed title moves up to position 0.
        installedTitlePos = (installedCount > 0) ? ((recommendedCount > 0) ? (1 + recommendedCount) : 0) : -1;
    }

    /**
     * Splits entries by whether the installed versionCode is below latestVersionCode and returns
     * the updatable ones first, each group in input order; installed 10 with latest "12" is
     * updatable, and a non-numeric latestVersionCode makes parseInt throw.
     */
    public ArrayList<GoWidgetEntry> splitUpdatable(ArrayList<GoWidgetEntry> list) {
        ArrayList<GoWidgetEntry> upToDate = new ArrayList<GoWidgetEntry>();
        ArrayList<GoWidgetEntry> updatable = new ArrayList<GoWidgetEntry>();
        for (GoWidgetEntry item : list) {
            PackageInfo info = new PackageInfo();
            try {
                // A missing package keeps the empty PackageInfo, whose versionCode of 0 marks any
                // entry with a positive latestVersionCode as updatable.
                info = packageManager.getPackageInfo(item.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (item.latestVersionCode != null && info.versionCode < Integer.parseInt(item.latestVersionCode))
                updatable.add(item);
            else
                upToDate.add(item);
        }
        if (updatable != null && updatable.size() != 0) {
            updatable.addAll(upToDate);
            return updatable;
        }
        return upToDate;
    }

    private void toggleExpand(int position, View v) {
        // Only installed entries, which sit after the installed title, can expand; title rows and
        // recommended rows return here.
        if (position == recommendedTitlePos || position == installedTitlePos || installedTitlePos == -1
                || position <= installedTitlePos) {
            return;
        }

        View panel = v.findViewById(R.id.expand_operation);
        if (panel.getVisibility() == View.GONE) {
            // Recorded so getView restores the panel when the row is rebuilt.
            expanded[position] = true;
            panel.setVisibility(View.VISIBLE);
        } else {
            expanded[position] = false;
            panel.setVisibility(View.GONE);
        }

        if (position == totalCount - 1 && expanded[position]) {

        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (v.getId() == R.id.expand_item) {
            // Position tag comes from createItemView; child indices count from the first visible
            // row, so position 6 with first visible 4 is child 2.
            int position = (Integer) v.getTag();
            View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
            if (installedTitlePos != -1 && position > installedTitlePos) {
                toggleExpand(position, item);
            } else {
                // Recommended rows act like their operate button, using the entry tagged on it.
                GoWidgetEntry tag = (GoWidgetEntry) item.findViewById(R.id.operate).getTag();
                if (tag == null) {
                    return;
                }

                // Network state 200 takes the market path; any other value downloads or installs
                // using the entry's URL and label.
                if (DeviceEnvironment.getNetworkState(LauncherApplication.getInstance().getApplicationContext()) == 200) {
                    AppUtils.gotoMarketDetailsIfOnline(this, tag.packageName);
                } else {
                    AppUtils.downloadOrInstallApp(this, tag.packageName, tag.downloadUrl, tag.providerInfo.label);
                }
            }

        } else {
            // Operate, feedback and uninstall buttons carry their GoWidgetEntry as tag from
            // createItemView.
            GoWidgetEntry tag = (GoWidgetEntry) v.getTag();
            if (tag == null) {
                return;
            }
            if (id == R.id.operate) {

                if (DeviceEnvironment.getNetworkState(LauncherApplication.getInstance().getApplicationContext()) == 200) {
                    AppUtils.gotoMarketDetailsIfOnline(this, tag.packageName);
                } else {
                    AppUtils.downloadOrInstallApp(this, tag.packageName, tag.downloadUrl, tag.providerInfo.label);
                }

            } else if (id == R.id.feedback) {
                WidgetHelper.sendFeedback(tag.packageName, this);
            } else if (id == R.id.uninstall) {
                AppUtils.uninstallPackage(this, tag.packageName);
            }
        }
    }

    @Override
    public boolean dispatch(Object sender, int eventType, int code, Object... args) {
        // Posting to the list view runs the reload on the UI thread, followed by the adapter
        // notification.
        if (eventType == 214) {
            listView.post(new ReloadRunnable(this));
        } else if (eventType == 218) {
            // Event 218 needs a list in args[0]; without one nothing is reloaded.
            if (args == null || args.length <= 0 || args[0] == null) {
                return false;
            }
            final ArrayList list = (ArrayList) args[0];
            listView.post(new ReloadWithListRunnable(this, list));
        }
        return false;
    }

    @Override
    public long getDispatcherId() {
        return 25;
    }
}
