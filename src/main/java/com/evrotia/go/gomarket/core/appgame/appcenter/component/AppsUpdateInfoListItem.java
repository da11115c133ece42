/*
 * A list row that shows one app with a pending update and lets the user start its download or
 * install it. bind takes an AppBean and a row position, fills the name, icon, sizes, update time
 * and update log, then draws the action area through updateStatus. Taps on the action button or
 * its layout reach onClick, which branches on the bean's status and hands work to
 * AppsManagementActivity through its messages and apps manager. refresh redraws the row after a
 * status change. reset readies the row for another bean, while release drops its view references
 * and listeners.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.Refreshable;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.utils.SizeFormatter;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.ResString;

import java.util.HashMap;

public class AppsUpdateInfoListItem extends RelativeLayout
    implements View.OnClickListener, Refreshable
{
    private SimpleImageView appIcon = null;
    private TextView sizeView = null;
    private TextView updateTimeView = null;
    private TextView nameView = null;
    private TextView statusView = null;
    private TextView deltaSizeView = null;
    private ImageView actionButton = null;
    private TextView actionTextView = null;
    private LinearLayout bottomLayout = null;
    private LinearLayout updateLogLayout = null;
    private LinearLayout detailLayout = null;
    private TextView updateLogLabel = null;
    TextView updateLogView = null;
    private RelativeLayout contentLayout = null;
    private AppsUpdateInfoListItem itemView = null;
    ImageSwitcher imageSwitcher = null;
    private SimpleImageView iconView = null;
    /**
     * Placeholder bitmap supplied by bind, shown when the loader has no icon ready.
     */
    Bitmap defaultBitmap = null;

    /**
     * The bean currently shown. bind sets it, and loadIcon, setSizeInfo, updateStatus, onClick and
     * refresh read it, so those must run only while a bean is bound.
     */
    AppsBean.AppBean appBean;
    private RelativeLayout actionLayout;
    /**
     * Row index from the last bind, sent with the statistics reports in onClick; it stays -1 until
     * bind runs.
     */
    private int position = -1;

    /**
     * Callback handed to ImageLoader.loadAppIcon in loadIcon; release sets it to null.
     */
    private com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback bitmapListener = new PageRefreshRunnable(this);

    public AppsUpdateInfoListItem(Context paramContext)
    {
        super(paramContext);
    }

    public AppsUpdateInfoListItem(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public AppsUpdateInfoListItem(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onFinishInflate()
    {
        // Child views exist only once inflation finishes, so lookups happen here. The constructors
        // leave every view field null.
        super.onFinishInflate();
        bindViews();
        this.itemView = this;
    }

    private void bindViews()
    {
        sizeView = ((TextView)findViewById(IdRes.app_size));
        deltaSizeView = ((TextView)findViewById(IdRes.app_delta_size));
        updateTimeView = ((TextView)findViewById(IdRes.update_time));
        appIcon = ((SimpleImageView)findViewById(IdRes.app_icon));
        nameView = ((TextView)findViewById(IdRes.app_name));
        statusView = ((TextView)findViewById(IdRes.download_status));
        imageSwitcher = (ImageSwitcher)findViewById(IdRes.icon_switcher);
        iconView = (SimpleImageView)findViewById(IdRes.app_image);
        bottomLayout = (LinearLayout)findViewById(IdRes.bottom_layout);
        updateLogLayout = (LinearLayout)findViewById(IdRes.update_log_layout);
        detailLayout = (LinearLayout)findViewById(IdRes.detail_layout);
        updateLogLabel = (TextView)findViewById(IdRes.update_log_label);
        updateLogView = (TextView)findViewById(IdRes.update_log);
        // The update log label and text start hidden (8 is View.GONE); bind decides whether to
        // show them.
        updateLogView.setVisibility(8);
        updateLogLabel.setVisibility(8);
        contentLayout = (RelativeLayout)findViewById(IdRes.content_layout);
        actionLayout = ((RelativeLayout)findViewById(IdRes.action_layout));
        actionButton = ((ImageView)findViewById(IdRes.action_button));
        actionTextView = ((TextView)findViewById(IdRes.action_text));
        // Both the button and its surrounding layout route taps to onClick, so the whole action
        // area responds.
        actionButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
    }

    public void reset()
    {
        // The tag is cleared and both bean listeners are unhooked first, so the old bean no longer
        // drives this row once it is reused. appBean must be non-null here because it is
        // dereferenced without a check.
        setTag(null);
        this.appBean.setAppBeanStatusChangeListener(null);
        this.appBean.setAppBeanDownloadListener(null);
        this.appBean = null;
        if (appIcon != null)
            appIcon.release();
        if (iconView != null)
            iconView.release();
        if (nameView != null)
            nameView.setText("");
        if (sizeView != null)
            sizeView.setText("");
        if (updateTimeView != null)
            updateTimeView.setText("");
        if (statusView != null)
        {
            statusView.setText("");
            // 4 is View.INVISIBLE, so the empty status text keeps its space in the layout.
            statusView.setVisibility(4);
        }
        // Restores the update-style action, so a reused row starts with the same look as status 0
        // in updateStatus.
        if (actionButton != null)
            actionButton.setBackgroundResource(DrawableIds2.action_update_bg);
        if (actionTextView != null)
            actionTextView.setText(ResString.action_update);
        if (bottomLayout != null)
            bottomLayout.setVisibility(8);
    }

    public void release()
    {
        // Unlike reset, this also drops the view references. After it runs, null-guarded setters
        // such as setAppName do nothing.
        if (appIcon != null)
        {
            appIcon.detachImage();
            appIcon.release();
            appIcon = null;
        }
        if (iconView != null)
        {
            iconView.detachImage();
            iconView.release();
            iconView = null;
        }
        if (imageSwitcher != null)
        {
            imageSwitcher = null;
        }
        nameView = null;
        statusView = null;
        if (actionButton != null)
        {
            actionButton.setOnClickListener(null);
            actionButton = null;
        }
        bitmapListener = null;
        this.appBean = null;
    }

    private void loadIcon(int position)
    {
        
        if (imageSwitcher != null)
        {
            // The switcher is tagged with the package name before the load is requested. Clearing
            // both children's animations stops any transition left over from the row's previous
            // app.
            imageSwitcher.setTag(this.appBean.mPkgName);
            imageSwitcher.getCurrentView().clearAnimation();
            imageSwitcher.getNextView().clearAnimation();
            // The loader returns a bitmap when one is ready, or null; on null the default bitmap
            // from bind stands in. bitmapListener goes along with the request.
            Bitmap icon = ImageLoader.getInstance().loadAppIcon(position, getContext(), this.appBean.mPkgName, true, bitmapListener);
            ImageView firstImageView = (ImageView)imageSwitcher.getCurrentView();
            if (icon != null)
            {
                firstImageView.setImageBitmap(icon);
            } else
            {
            	firstImageView.setImageBitmap(defaultBitmap); 
            }
        }
    }

    private void setAppName(String appName)
    {
        if (nameView != null)
            nameView.setText(appName);
    }

    private void setSizeInfo(String size, String deltaSize)
    {
        if ((sizeView == null) || (deltaSizeView == null))
            return;
        // When mIsXdelta is 0, the full size is struck through and the delta size is shown beside
        // it, for example "12MB" crossed out next to "3MB". Any other value shows the plain size
        // and hides the delta view.
        if (this.appBean.mIsXdelta == 0)
        {
            SpannableString sizeContent = new SpannableString(size);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole string.
            sizeContent.setSpan(strikethroughSpan, 0, sizeContent.length(), 33);
            sizeView.setText(sizeContent);
            deltaSizeView.setText(deltaSize);
            deltaSizeView.setVisibility(0);
        } else
        {
            sizeView.setText(size);
            deltaSizeView.setVisibility(8);
        }
    }

    private void setUpdateTime(String updateTime)
    {
        if (updateTimeView != null)
            updateTimeView.setText(updateTime);
    }

    private void setPercent(int percent)
    {
        // A percent of 45, for example, is shown as "45%".
        if (statusView != null)
            statusView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
    }

    public void bind(Context context, int position, AppBean bean, Bitmap defaultBitmap)
    {
        // Order matters: defaultBitmap and appBean must be stored before updateStatus, loadIcon
        // and setSizeInfo, which read them.
        this.defaultBitmap = defaultBitmap;
        this.appBean = bean;
        setTag(this.appBean);
        updateStatus(this.appBean.getStatus());
        PackageManager pm = context.getPackageManager();
        String appName = this.appBean.getAppName(pm);
        loadIcon(position);
        setAppName(appName);
        setSizeInfo(this.appBean.mAppSize, this.appBean.mAppDeltaSize);
        this.position = position;
        // A non-empty log shows both the title label and the log text. A null or empty log hides
        // the text but still shows the label, switched to a no-log message.
        if ((this.appBean.mUpdateLog != null) && (this.appBean.mUpdateLog.length() > 0))
        {
            updateLogView.setVisibility(0);
            updateLogLabel.setVisibility(0);
            String hintText = context.getString(ResString.update_log_title);
            updateLogLabel.setText(hintText);
            updateLogView.setText(this.appBean.mUpdateLog);
        }
        else
        {
            updateLogView.setVisibility(8);
            updateLogLabel.setVisibility(0);
            String hintText = context.getString(ResString.no_update_log);
            updateLogLabel.setText(hintText);
        }
        // A new listener wrapping this row is attached on each bind.
        updateLogLayout.setOnClickListener(new WallpaperUpdateRunnable(this));
        setUpdateTime(this.appBean.mUpdateTime);
        // Tagging these layouts with the position lets any handler that receives one of them
        // recover the row index.
        bottomLayout.setTag(Integer.valueOf(position));
        contentLayout.setTag(Integer.valueOf(position));
        detailLayout.setTag(Integer.valueOf(position));
    }

    /**
     * Redraws the status text and action area for one bean status. 0 and 6 both show the update
     * action; 0 leaves the status text INVISIBLE, while 6 empties it and makes it GONE. 3 shows
     * the install action. 2 shows the bean's download percent with the action INVISIBLE. 1 shows a
     * waiting text. 7 removes the action (GONE) and shows a waiting-for-wifi text. 4, 5 and any
     * other value leave the views unchanged.
     */
    protected void updateStatus(int status)
    {
        switch (status)
        {
        case 0:
            statusView.setVisibility(4);
            this.actionLayout.setVisibility(0);
            this.actionButton.setBackgroundResource(DrawableIds2.action_update_bg);
            this.actionTextView.setText(ResString.action_update);
            break;
        case 7:
            this.actionLayout.setVisibility(8);
            this.statusView.setVisibility(0);
            this.statusView.setText(ResString.waiting_for_wifi);
            break;
        case 3:
            this.statusView.setVisibility(4);
            this.actionLayout.setVisibility(0);
            this.actionButton.setBackgroundResource(DrawableIds2.action_install_bg);
            this.actionTextView.setText(ResString.action_install);
            break;
        case 2:
            this.actionLayout.setVisibility(4);
            this.statusView.setVisibility(0);
            int percent = this.appBean.getAlreadyDownloadPercent();
            setPercent(percent);
            break;
        case 1:
            this.statusView.setVisibility(0);
            this.statusView.setText(ResString.download_waiting);
            this.actionLayout.setVisibility(4);
            break;
        case 6:
            this.statusView.setText("");
            this.statusView.setVisibility(8);
            this.actionLayout.setVisibility(0);
            this.actionButton.setBackgroundResource(DrawableIds2.action_update_bg);
            this.actionTextView.setText(ResString.action_update);
            break;
        case 4:
        case 5:
        default:
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The storage check runs before the bean check, so the toast can appear even on a row with
        // no bean.
        if (!ApkFileChecker.canSave())
        {
            Toast.makeText(getContext(), getContext().getString(ResString.unavailable_tip), 1000)
                .show();
            return;
        }
        if (this.appBean == null)
            return;
        // Every click with a bound bean posts this message first, whatever branch follows.
        // Statuses other than 0, 3 and 4 do nothing further.
        AppsManagementActivity.postMessage(this, 22000, 11000, 2, this.appBean, null);
        switch (this.appBean.getStatus())
        {
        case 0:
        case 4:
            // Statuses 0 and 4 start a download. The ad statistics upload and the click report
            // both carry the row position from bind, and then the apps manager starts the download
            // for this row.
            AdStatisticsManager.getInstance(getContext()).upload(23, String.valueOf(this.appBean.mAppId), "d000", 1,
                AppUtils.getEnterType(getContext()), "7", "1", this.position);
            ClickReporter.reportClick(getContext(), String.valueOf(this.appBean.mAppId), "d000", "7", "1",
                this.appBean.mPkgName, this.position);
            AppsManagementActivity.getAppsManager().startDownload(getContext(), this);
            // A savings toast follows only when a delta size is present and is not "0B".
            if ((this.appBean.mAppDeltaSize != null)
                && (!this.appBean.mAppDeltaSize.equals("0B")))
            {
                showSizeSavings(this.appBean);
            }
            break;
        case 3:
            // Status 3 reports the install event and sends a message carrying the downloaded file
            // path.
            EventReporter reportManage = EventReporter.getInstance();
            reportManage.report(v.getContext(), this.appBean.mPkgName,
                String.valueOf(this.appBean.mAppId), 0, null);
            AppsManagementActivity.sendMessage(this, 26001, 13011, 0,
                this.appBean.getFilePath(), null);
            break;
        }
    }

    private void showSizeSavings(AppBean bean)
    {
        // Both sizes must be present; if either is null, no toast is shown.
        if ((bean.mAppSize == null) || (bean.mAppDeltaSize == null))
            return;
        try
        {
            Double fullSize = Double.valueOf(SizeFormatter.parseSize(bean.mAppSize
                .trim()));
            Double deltaSize = Double.valueOf(SizeFormatter.parseSize(bean.mAppDeltaSize
                .trim()));
            // Savings are the full size minus the delta size, as parsed by SizeFormatter. For
            // example, parsed values 10 and 3 give 7, which is formatted back to text and appended
            // to the prefix string.
            Double sav = Double.valueOf(fullSize.doubleValue()
                - deltaSize.doubleValue());
            // Returns when the difference is -1 or lower, or is not a number. Anything above -1,
            // small negatives included, is still shown.
            if (!(sav.doubleValue() > -1D))
                return;
            String savSize = SizeFormatter.formatSize(sav);
            String wastSaveSizeStr = getContext().getResources().getString(
                ResString.saved_size_prefix);
            Toast.makeText(getContext(),
                new StringBuilder(String.valueOf(wastSaveSizeStr))
                .append(savSize).toString(), 0).show();
            return;
        }
        catch (Exception e)
        {
            // A parse failure is only printed, so the click carries on without a toast.
            e.printStackTrace();
        }
    }

    @Override
    public void refresh()
    {
        // Asks the apps manager to update the bean's status, then redraws from the status the bean
        // now reports. appBean must be bound.
        AppsManagementActivity.getAppsManager().updateAppStatus(this.appBean, 103, this.appBean.mPkgName, 1);
        updateStatus(this.appBean.getStatus());
    }

    private void handleClick(AppBean bean)
    {
        // Both statistics are saved before the URL checks, so they are recorded even when the bean
        // has no URLs.
        StatisticsManager.getInstance().saveEntrance(getContext(), 1);
        StatisticsManager.getInstance().saveAppClick(getContext(), bean.mPkgName, bean.mAppId, 1);
        HashMap urlMap = bean.mUrlMap;
        if ((urlMap == null) || (urlMap.size() <= 0))
            return;
        // URL keys are tried in the order 3, then 2, then 5 with 4 as fallback; the first
        // non-empty one decides the action.
        String baseUrl = (String)urlMap.get(Integer.valueOf(3));
        if ((baseUrl != null) && (!"".equals(baseUrl)))
        {
            // Key 3 opens the in-app detail screen and skips the ad statistics below.
            AppDetailNavigator.startThemeDetailById(getContext(), 1,
                bean.mAppId, bean.mPkgName, bean);
        } else
        {
            baseUrl = (String)urlMap.get(Integer.valueOf(2));
            if ((baseUrl != null) && (!"".equals(baseUrl)))
            {
                // Key 2's URL is trimmed and gets a fixed referrer parameter before it is opened
                // as a market link.
                baseUrl = new StringBuilder(String.valueOf(baseUrl.trim()))
                    .append("&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads")
                    .toString();
                GoStoreDownloader.openMarketUrl(getContext(), baseUrl);
            }
            else
            {
                // Key 5 wins over 4. This URL gets the same referrer suffix but is not trimmed,
                // and it is opened as a plain URL.
                baseUrl = (String)urlMap.get(Integer.valueOf(5));
                if ((baseUrl == null) || (baseUrl.equals("")))
                    baseUrl = (String)urlMap.get(Integer.valueOf(4));
                if ((baseUrl != null) && (!"".equals(baseUrl)))
                {
                    baseUrl = new StringBuilder(String.valueOf(baseUrl))
                        .append("&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads")
                        .toString();
                    GoStoreDownloader.openUrl(getContext(), baseUrl);
                }
                else
                {
                            // When no usable URL exists, only a toast is shown, yet the statistics
                            // below are still sent.
                            Toast.makeText(getContext(), ResString.no_download_url, 1)
                            .show();
                }
            }
            // These reports read this.appBean and this.position, not the bean argument.
            AdStatisticsManager.getInstance(getContext()).upload(23,
                String.valueOf(this.appBean.mAppId), "d000", 1,
                AppUtils.getEnterType(getContext()), "7", "1", this.position);
            ClickReporter.reportClick(getContext(), String.valueOf(this.appBean.mAppId), "d000", "7", "1",
                this.appBean.mPkgName, this.position);
        }
    }

    public LinearLayout getDetailLayout()
    {
        return this.detailLayout;
    }

    public RelativeLayout getContentLayout()
    {
        return this.contentLayout;
    }
}
