/*
 * Adapts the activity's items and position fields to a ListView of title rows and widget rows.
 * getView maps each list position to an items index by subtracting the title rows before it,
 * builds a fresh row, then binds icon, name, version, size and the operate button from install and
 * update state. Icons come from a shared bitmap cache, then from WidgetHelper, then from a default
 * icon while an asynchronous download runs.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.recommend.BitmapLoader;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.view.DeskSettingTitleView;
import com.elrilia.util.IconBitmaps;

import java.io.File;
import java.text.DecimalFormat;

public class WidgetAdapter extends BaseAdapter {

    /**
     * Constructor
     * 
     * @param activity owning {@link NextWidgetManagerActivity}
     */
    public WidgetAdapter(NextWidgetManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Includes the one or two title rows as well as the items.
     */
    public int getCount() {
        return activity.totalCount;
    }

    /**
     * Rows are resolved from positions in getView, so no item objects or ids are exposed.
     */
    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (position == activity.recommendedTitlePos || position == activity.installedTitlePos) {
            // Title rows are inflated anew each time; only the installed title gets its text set
            // here.
            view = activity.inflater.inflate(R.layout.widgets_manage_title, null);
            if (position == activity.installedTitlePos) {
                DeskSettingTitleView dtv = (DeskSettingTitleView) view.findViewById(R.id.title);
                dtv.setTitle(R.string.widget_manage_installed);
            }
            // A non-null tag, so this view is never reused as an item row.
            view.setTag("title");
        } else {
            GoWidgetEntry entry = null;
            // The sum is -1 only when exactly one section exists, its title at 0, so one title
            // precedes every entry; otherwise, with titles at 0 and 4, position 2 maps to items[1]
            // and position 5 to items[3].
            if(activity.recommendedTitlePos + activity.installedTitlePos == -1) {
                entry  = activity.items.get(position - 1);
                
            }else if(position < activity.installedTitlePos) {
                entry = activity.items.get(position - 1);
            }else {
                entry = activity.items.get(position - 2);
            }
            
            // Both row kinds carry tags, so a new item row is inflated here and its entry and
            // position tags match this position.
            if (convertView == null || convertView.getTag() != null) {
               view = createItemView(entry, position);
            }
            
            // hide the bottom line of the item right above the installed header
            if(position == activity.installedTitlePos - 1) {
               view.findViewById(R.id.bottomLine).setVisibility(View.INVISIBLE);
            }else {
               view.findViewById(R.id.bottomLine).setVisibility(View.VISIBLE);
            }
            
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // Restores the expand state that toggleExpand recorded for this position.
            if (!activity.expanded[position]) {
                viewHolder.expandPanel.setVisibility(View.GONE);
            } else {
                viewHolder.expandPanel.setVisibility(View.VISIBLE);
            }
            
            Bitmap bitmap = null;
            // Cache key is the package name followed by the icon path.
            bitmap = LauncherApplication.getDockModel().getBitmap(entry.packageName + entry.iconPath);
            if(bitmap == null) {
                Drawable icon = WidgetHelper.loadWidgetIcon(entry,activity);
                if (!entry.installed && icon != null) {
                    ColorMatrix colorMatrix = new ColorMatrix();   
                    // Saturation 0 renders the icon in grey for widgets that are not installed.
                    colorMatrix.setSaturation(0);  
                    icon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                }
                bitmap = IconBitmaps.createIconBitmap(icon, activity.getApplicationContext());
                if(bitmap == null) {
                    bitmap = LauncherApplication.getIconModel().getDefaultIcon();
                    // The default icon shows until the download finishes; the URL tag lets
                    // IconLoadCallback ignore a result for a row that was rebound.
                    if (entry.iconUrl != null && entry.iconUrl.length() > 0) {
                        final ImageView iconView = viewHolder.icon;
                        iconView.setTag(entry.iconUrl);
                            BitmapLoader.getInstance().loadIcon(entry.iconPath, entry.iconUrl, new IconLoadCallback(this,iconView));
                    }
                }
              
            }
            
            viewHolder.icon.setImageBitmap(bitmap);
            
            viewHolder.name.setText((entry.providerInfo.label));
            View dividingLine = view.findViewById(R.id.dividing_line);
            if (!entry.installed) { // not installed
                // A missing version or size falls back to the unknown string.
                viewHolder.version.setText(String.format(activity.getResources().getString(R.string.widget_version),
                        entry.versionName != null ? entry.versionName : activity.getResources().getString(R.string.widget_info_unkonwn)));
                viewHolder.size.setText(String.format(activity.getResources().getString(R.string.widget_size),
                        entry.size != null ? entry.size : activity.getResources().getString(R.string.widget_info_unkonwn)));
                viewHolder.operateButton.setBackgroundResource(R.drawable.widgets_manage_download_selector);
                dividingLine.setVisibility(View.INVISIBLE);
            } else {// has installed
                // If the package is not found, the empty PackageInfo has no applicationInfo, and
                // the size below shows as zero.
                PackageInfo info = new PackageInfo();
                try {
                    info = activity.packageManager.getPackageInfo(entry.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                viewHolder.version.setText(String.format(activity.getResources().getString(R.string.widget_version),
                        "v"+info.versionName));
                File f= new File(info.applicationInfo != null ? info.applicationInfo.publicSourceDir : "");
                // Bytes to megabytes, shown with up to two decimals: 1,572,864 bytes shows as
                // 1.5MB and 3,145,728 bytes as 3MB.
                float fileSize = (float)f.length()/1024F/1024F;
                viewHolder.size
                    .setText(String.format(activity.getResources().getString(R.string.widget_size),
                            new DecimalFormat("###.##").format(fileSize)+"MB"));

                // update available
                if (entry.latestVersionCode != null && info.versionCode < Integer.parseInt(entry.latestVersionCode)) {
                    // Same update test as splitUpdatable; only updatable rows keep a click
                    // listener on the operate button, so taps on up-to-date rows do nothing.
                    viewHolder.operateButton.setBackgroundResource(R.drawable.widgets_manage_update_selector);
                    viewHolder.operateButton.setOnClickListener(activity);
                } else {
                    viewHolder.operateButton.setBackgroundResource(R.drawable.widgets_manage_installed);
                    viewHolder.operateButton.setOnClickListener(null);
                }
                dividingLine.setVisibility(View.VISIBLE);
            }

        }
        return view;
    }
    
    /**
     * Inflates a widget row, tags its operate, feedback and uninstall buttons with the entry and
     * its expand button with the position; the activity's onClick reads these tags.
     */
    private View createItemView(GoWidgetEntry entry, int position) {
        View view = activity.inflater.inflate(R.layout.widgets_manage_item, null);
        ViewHolder holder = new ViewHolder(activity);
        holder.icon = ((ImageView) (view.findViewById(R.id.widget_icon)));
        holder.name = ((TextView) view.findViewById(R.id.widget_name));
        holder.version = ((TextView) view.findViewById(R.id.version));
        holder.size = ((TextView) view.findViewById(R.id.size));
        holder.operateButton = ((TextView) view.findViewById(R.id.operate));
        holder.operateButton.setTag(entry);
        holder.operateButton.setOnClickListener(activity);
        holder.expandPanel = view.findViewById(R.id.expand_operation);


        final TextView feedbackButton = (TextView) view.findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(activity);
        feedbackButton.setTag(entry);

        final TextView uninstallButton = (TextView) view.findViewById(R.id.uninstall);
        uninstallButton.setOnClickListener(activity);
        uninstallButton.setTag(entry);

        View expandButton = view.findViewById(R.id.expand_item);
        expandButton.setBackgroundResource(R.drawable.change_icon_tab_selector);
        expandButton.setOnClickListener(activity);
        expandButton.setTag(position);
        // getView casts this tag back to ViewHolder.
        view.setTag(holder);
        return view;

    }
    final NextWidgetManagerActivity activity;


}
