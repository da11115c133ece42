/*
 * Backs a list of BoutiqueApp entries, where type 1 entries stand for a category and the others
 * for a single app. setData copies the entries in, derives a local image file name from each
 * picture URL and merges progress from the download task list. For states to appear,
 * setDownloadTasks must therefore be called first. getView binds each row and loads its picture
 * through ImageLoader when loadImages is on. bindButton picks the action button from the download
 * state, the install status, an APK already on disk and whether the app is free. The click
 * listeners it creates call back into startDownload, openManagement and openAppDetail.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.ButtonTextSizer;
import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoutiqueAppAdapter extends BaseAdapter
{
    /**
     * Entries currently shown. It is null until the first setData, so getCount reports 0 before
     * then; later calls clear and refill it in place.
     */
    private ArrayList appList = null;

    /**
     * When false, rows show only the placeholder and no image request is made; it is set through
     * setLoadImages.
     */
    private boolean loadImages = false;
    
    /**
     * 列表项布局加载器
     */
    private LayoutInflater inflater = null;
    
    /**
     * 图片加载器
     */
    private ImageLoader imageManager = null;
    
    /**
     * 图片缓存目录
     */
    private String imageCacheDir = CacheDirs.IMAGE_CACHE_DIR;
    
    /**
     * Used for resources, installed-app lookups and starting downloads or screens.
     */
    private Context context = null;

    /**
     * Tasks matched to entries by id in setData. The default empty list means no entry gets a
     * download state until setDownloadTasks supplies one.
     */
    private List downloadTasks = new ArrayList();

    /**
     * Loaded once on first use and then shared by all rows.
     */
    private Drawable placeholderDrawable = null;
    
    public BoutiqueAppAdapter(Context context)
    {
        super();
        
        inflater = LayoutInflater.from(context);

        this.context = context;

        imageManager = ImageLoader.getInstance();

    }
    
    @Override
    public int getCount()
    {
        if (appList != null)
        {
            return appList.size();
        }
        else
        {
            return 0;
        }
    }
    
    @Override
    public Object getItem(int arg0)
    {
        if (appList != null && arg0 >= 0 && arg0 < appList.size())
        {
            return appList.get(arg0);
        }
        else
        {
            return null;
        }
    }
    
    @Override
    public long getItemId(int arg0)
    {
        // Item ids are simply the positions.
        return arg0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        
        // A new row is inflated and its child views are looked up once, then cached in a
        // ViewHolder stored as the view's tag. Recycled rows reuse that holder.
        if (convertView == null)
        {
            convertView = inflater.inflate(LayoutIds2.boutique_app_item, null);

            holder = new ViewHolder(this);

            holder.icon = (ImageView) convertView.findViewById(IdRes.boutique_app_icon);
            
            holder.iconBackground = (ImageView) convertView.findViewById(IdRes.boutique_app_icon_bg);

            holder.imageSwitcher = (ImageSwitcher) convertView.findViewById(IdRes.boutique_app_image_switcher);
            
            holder.nameText = (TextView) convertView.findViewById(IdRes.boutique_app_name);

            holder.actionButton = (Button) convertView.findViewById(IdRes.boutique_app_button);
            
            holder.statusText = (TextView) convertView.findViewById(IdRes.boutique_app_status);
            
            holder.sizeText = (TextView) convertView.findViewById(IdRes.boutique_app_size);

            holder.summaryText = (TextView) convertView.findViewById(IdRes.boutique_app_summary);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // getCount returns 0 while appList is null, so the list does not ask for rows before
        // setData has run.
        if (position >= appList.size())
        {
            return null;
        }
        final BoutiqueApp appData = (BoutiqueApp) appList.get(position);
        
        if (appData != null)
        {
            // 供列表项点击时取出数据
            convertView.setTag(IdRes.app_data_tag,
                    appData);
            
            // When images are off, a recycled switcher is still reset to the placeholder so it
            // does not keep a previous row's picture.
            if (loadImages)
            {
                loadImage(position, holder.imageSwitcher, appData.pic,
                        appData.picLocalFileName);
            }
            else
            {
                this.showPlaceholder((ImageView) holder.imageSwitcher.getCurrentView());
            }
            
            ButtonTextSizer.applyTextSize(holder.actionButton);

            // Each bind resets the button to visible and the status text to gone, because a
            // recycled row may carry the opposite state. bindButton hides the button again for
            // entries that are downloading.
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            
            // Type 1 entries read typeInfo instead of info, hide the size and always offer a
            // button that opens the category list.
            if (appData.type == 1)
            {
                holder.actionButton.setText(ResString.view_type_apps);
                
                holder.nameText.setText(appData.typeInfo.name);
                
                holder.summaryText.setText(appData.typeInfo.summary);
                
                // INVISIBLE rather than GONE keeps the size view's space, so category rows lay out
                // like app rows.
                holder.sizeText.setVisibility(View.INVISIBLE);
                
                holder.actionButton.setBackgroundResource(DrawableIds2.action_button_bg);

                holder.actionButton.setTextColor(Color.WHITE);

                holder.actionButton.setOnClickListener(new TypeClickListener(this, appData));
            }
            else
            {
                holder.nameText.setText(appData.info.name);

                holder.summaryText.setText(appData.info.summary);
                
                holder.sizeText.setText(appData.info.size);
                // Made visible again because a recycled category row may have hidden it.
                holder.sizeText.setVisibility(View.VISIBLE);

                bindButton(holder, appData, position);
            }
        }

        return convertView;
    }
    
    /**
     * 设置要显示的图片
     * 
     * @param switcher
     * @param url
     */
    protected void loadImage(int position, ImageSwitcher switcher, String url,
            String localname)
    {
        // The loader is fetched again if the constructor did not obtain it.
        if (imageManager == null)
        {
            imageManager = ImageLoader.getInstance();
        }
        
        // 图片地址变化或仍显示占位图时重新加载
        if (switcher.getTag() == null || !switcher.getTag().equals(url) || ((ImageView) switcher.getCurrentView()).getBackground() != null)
        {
            // The URL goes into the switcher's tag so that a later callback can tell whether this
            // row still wants the image.
            switcher.setTag(url);
            // Animations on both views are cleared so any transition from an earlier image stops
            // before the new one is shown.
            switcher.getCurrentView().clearAnimation();
            switcher.getNextView().clearAnimation();

            // A non-null result is shown at once. A null result leaves the placeholder up until
            // BitmapLoadCallback receives the image for this switcher.
            Bitmap localBitmap = imageManager.loadImage(position, imageCacheDir, localname, url, true,
                    false, null, new BitmapLoadCallback(this, switcher));
            
            ImageView imageView = (ImageView) switcher.getCurrentView();
            
            if (localBitmap == null)
            {
                showPlaceholder(imageView);
            }
            else
            {
                // Clearing the background also marks the row as loaded, because loadImage and
                // BitmapLoadCallback treat a non-null background as still showing the placeholder.
                imageView.setBackgroundDrawable(null);
                imageView.setImageBitmap(localBitmap);
            }
        }
    }
    
    private void showPlaceholder(ImageView view)
    {
        if (view != null)
        {
            if (placeholderDrawable == null)
            {
                int resID = DrawableIds2.image_placeholder;
                placeholderDrawable = context.getResources().getDrawable(resID);
            }

            // The image is emptied and the placeholder set as background, and that background is
            // the marker the loading code checks.
            view.setImageBitmap(null);
            view.setBackgroundDrawable(placeholderDrawable);
        }
    }
    
    /**
     * 设置正确的按钮样式
     * 
     * @param holder
     * @param appData
     */
    private void bindButton(ViewHolder holder, final BoutiqueApp appData, final int pos)
    {
        // 文件完整路径
        final String fileName = new StringBuilder(String.valueOf(GoStoreDownloader.DOWNLOAD_DIR)).append(
                appData.info.packname).append("_").append(appData.info.version).append(".apk")
                .toString();
        
        // The path checked later is DOWNLOAD_DIR + packname + "_" + version + ".apk". For example,
        // packname "a.b" with version "2" gives DOWNLOAD_DIR + "a.b_2.apk". Entries in a download
        // state show a status text instead of the button.
        if (isDownloadingState(appData.downloadState.state))
        {
            holder.actionButton.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            
            int state = appData.downloadState.state;

            // States 2 and 3 both show the percent; for example, alreadyDownloadPercent 45 gives
            // "45%". State 1 shows the waiting text.
            switch (state)
            {
                case 1:
                    holder.statusText.setText(ResString.download_waiting);
                    break;
                case 2:
                case 3:
                    holder.statusText.setText(new StringBuilder(String.valueOf(
                            appData.downloadState.alreadyDownloadPercent)).append(
                            "%").toString());
                    break;
                case 7:
                    // 已经下载完成,待安装
                    holder.statusText.setText(ResString.download_finished);
                    break;
            }
        }
        else
        {
            // 是否已经安装
            boolean installed = InstalledAppCache.getInstance().isInstalled(context, appData.info.packname);
            
            if (installed)
            {
                // 已安装
                holder.actionButton.setBackgroundDrawable(null);
                holder.actionButton.setText(ResString.installed);

                holder.actionButton.setTextColor(0xFF393939);
                // Clickable is turned off here and turned on again in every other branch, because
                // recycled rows share the same button.
                holder.actionButton.setClickable(false);
            }
            else
            {
                // A downloaded APK at the expected path takes precedence over the price. The
                // button then offers install and hands that path to ManagementClickListener.
                if (fileExists(fileName))
                {
                    holder.actionButton.setBackgroundResource(DrawableIds2.action_button_bg);

                    holder.actionButton.setTextColor(Color.WHITE);
                    holder.actionButton.setText(ResString.install);
                    holder.actionButton.setClickable(true);

                    holder.actionButton.setOnClickListener(new ManagementClickListener(this, fileName));
                }
                else if (appData.info.isfree == 0)
                {
                    holder.actionButton.setBackgroundResource(DrawableIds2.action_button_bg);

                    holder.actionButton.setTextColor(Color.WHITE);
                    holder.actionButton.setText(ResString.download);
                    holder.actionButton.setClickable(true);

                    holder.actionButton.setOnClickListener(new DownloadClickListener(this,
                            appData, pos));
                }
                else
                {
                    holder.actionButton.setBackgroundResource(DrawableIds2.action_button_bg);

                    holder.actionButton.setTextColor(Color.WHITE);
                    
                    holder.actionButton.setText(appData.info.price);
                    
                    holder.actionButton.setClickable(true);
                    holder.actionButton.setOnClickListener(new PriceClickListener(this, appData,
                            pos));
                }
            }
        }
    }
    
    private boolean isDownloadingState(int state)
    {
        // True only for states 1, 2, 3 and 7, the states bindButton labels. Other values, such as
        // 0, go to the install and download logic.
        boolean isDownloading = false;
        
        switch (state)
        {
            case 1:
            case 2:
            case 3:
            case 7:
            {
                isDownloading = true;
            }
            break;
        }
        
        return isDownloading;
    }
    
    /**
     * 设置数据结果，包括更新下载进度
     * 
     * @param data
     */
    public void setData(ArrayList data)
    {
        // The adapter keeps its own list, created on the first call and cleared on later ones, and
        // adds the entries from data to it.
        if (appList == null)
        {
            appList = new ArrayList();
        }
        else
        {
            appList.clear();
        }
        
        // A null data argument leaves the list empty.
        if (data != null)
        {
            // [key] appid => [value] DownloadTask
            Map appTaskMap = new HashMap();

            // Tasks are indexed by the string form of their id so they can be matched against each
            // entry's appid string; for example, task id 1024 matches appid "1024".
            if (downloadTasks != null && downloadTasks.size() > 0)
            {
                for (Iterator it = downloadTasks.iterator(); it.hasNext();)
                {
                    DownloadTask task = (DownloadTask) it.next();

                    if (task != null)
                    {
                        appTaskMap.put(String.valueOf(task.getTaskId()), task);
                    }
                }
            }

            for (Iterator it = data.iterator(); it.hasNext();)
            {
                BoutiqueApp entry = (BoutiqueApp) it.next();
                
                // Null entries are skipped, so the list can end up shorter than data.
                if (entry != null)
                {
                    // Null or empty picture URLs get no local file name.
                    if (!TextUtils.isEmpty(entry.pic))
                    {
                        // 设置图片的hashcode做为本地文件名
                        entry.picLocalFileName = String.valueOf(entry.pic.hashCode());
                    }

                    // Entries with no matching task keep whatever downloadState they already
                    // carry.
                    if (entry.info != null && entry.info.appid != null && appTaskMap.containsKey(entry.info.appid))
                    {
                        DownloadTask task = (DownloadTask) appTaskMap.get(entry.info.appid);

                        entry.downloadState.state = task.getState();
                        entry.downloadState.alreadyDownloadPercent = task.getProgress();
                    }

                    appList.add(entry);
                }
            }
        }
    }
    
    /**
     * 文件是否存在
     * 
     * @param fileName 文件路径
     * @return 存在返回TRUE
     */
    private boolean fileExists(String fileName)
    {
        // An empty or null path yields false without touching the file system.
        if (!TextUtils.isEmpty(fileName))
        {
            File targetfile = new File(fileName);

            return targetfile.exists();
        }

        return false;
    }

    void startDownload(BoutiqueApp appData, int pos, boolean update)
    {
        // The download callback is sent first. Then treatment and callback URL are recorded, the
        // click is reported to two statistics services, and finally the APK is handed to
        // GoStoreDownloader.
        if (context != null && appData != null)
        {
            // APK下载
            AppStatsHelper.sendCallback(
                    2, appData.info.cback, appData.info.cbacktype,
                    appData.info.cbackurl);
            
            // appid must be a decimal string; otherwise parseLong throws NumberFormatException.
            long appid = Long.parseLong(appData.info.appid);
            
            final String fileName = appData.info.packname;

            // The name has the same packname_version.apk form that bindButton looks for under
            // DOWNLOAD_DIR.
            final String downloadFileName = new StringBuilder(String.valueOf(fileName)).append("_").append(appData.info.version).append(".apk").toString();

            if (appData.info.treatment > 0)
            {
                PackageCallbackHelper.saveTreatment(appData.info.packname, appData.info.treatment);
            }
            
            // 处理外部回调

            if (appData.info.icbackurl != null && !appData.info.icbackurl.equals(""))
            {
                PackageCallbackHelper.saveCallbackUrl(appData.info.packname, appData.info.icbackurl);
            }
            
            // pos arrives already shifted by one from DownloadClickListener, so the statistics
            // receive 1-based positions.
            AdStatisticsManager.getInstance(context).upload(
                    23,
                    String.valueOf(appData.info.appid), "a000",
                    1, AppUtils.getStatisticsId(context), "7", String.valueOf(appData.typeid), pos);
            
            ClickReporter.reportDownloadClick(context, String.valueOf(appData.info.appid), "a000", "7", String.valueOf(appData.typeid), appData.info.packname, pos);
            
            // update comes from the listener: false for internal mode and true for system mode.
            GoStoreDownloader.startDownload(context, appData.info.name,
                    appData.info.downloadurl, appid, fileName,
                    new Class[] {AppDownloadListener.class},
                    downloadFileName, 101, appData.info.icon, 2, update);
        }
    }

    final void openManagement(String pkg)
    {
        // Does nothing without a context or when the string is empty.
        if (context != null && !TextUtils.isEmpty(pkg))
        {
            AppsManagementActivity.launch(context, 26001, 13011, 0, pkg, null);
        }
    }
    
    final void openAppDetail(BoutiqueApp appData, int pos)
    {
        if (appData != null)
        { 
            // 处理外部回调

            if (appData.info.treatment > 0)
            {
                PackageCallbackHelper.saveTreatment(appData.info.packname, appData.info.treatment);
            }
            
            if (appData.info.icbackurl != null && !appData.info.icbackurl.equals(""))
            {
                PackageCallbackHelper.saveCallbackUrl(appData.info.packname, appData.info.icbackurl);
            }

            // pos is the 0-based row position and is shifted by one here, matching the 1-based
            // positions that startDownload receives.
            AppDetailNavigator.openBoutiqueApp(context, appData, 2, pos + 1, false);
        }
    }

    public void setLoadImages(boolean loadImages)
    {
        this.loadImages = loadImages;
    }
    
    public void setDownloadTasks(List listTask)
    {
        // Takes effect only at the next setData, since download states are merged only there. The
        // list is kept by reference, and null is allowed, in which case matching is skipped.
        this.downloadTasks = listTask;
    }
}
