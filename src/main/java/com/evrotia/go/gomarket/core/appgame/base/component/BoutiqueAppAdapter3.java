/*
 * Binds BoutiqueApp entries to list rows showing icon, name, size, type line, rating, download
 * count and an action button whose look and click handler follow the app's state. Call
 * setDownloadTasks before setApps, because setApps copies each matching task's state and progress
 * into the app, and getView then reads that state through bindButtons. Icons load through the
 * shared ImageLoader, and each view is tagged with its URL. Three shared listeners read the app
 * and row position back from view tags and call startDownload, openAppsManagement or
 * handleItemClick.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AdStatisticsManagerHolder;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoutiqueAppAdapter3
  extends BaseAdapter
{
  /**
   * Four burn frames, filled once in the constructor in order 1 to 4 and handed to every
   * BurningIcon that starts burning.
   */
  List burnBitmaps = null;
  private ArrayList apps = null;
  /**
   * When false, getView shows only the default bitmap and ImageViewCallback ignores finished
   * loads.
   */
  boolean imagesEnabled = false;
  private LayoutInflater inflater = null;
  private Bitmap defaultBitmap = null;
  private ImageLoader imageLoader = null;
  private String iconDir = CacheDirs.iconCachePath;
  /**
   * Read only inside setApps, so replacing it has no effect on rows until setApps runs again.
   */
  private List downloadTasks = null;
  Context context = null;
  /**
   * One dp in pixels, set around a burning icon; each bind resets it to zero first.
   */
  private int burnPadding = DisplayUtils.dipToPx(1.0F);
  /**
   * Each listener is created once and shared by all rows, so the app and position travel in view
   * tags rather than in the listener.
   */
  private View.OnClickListener downloadClickListener = new DownloadClickListener2(this);
  private DownloadModeClickListener freeDownloadListener = new ItemActionListener(this);
  private View.OnClickListener priceClickListener = new PriceClickListener2(this);
  
  public BoutiqueAppAdapter3(Context context)
  {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    this.imageLoader = ImageLoader.getInstance();
    loadBurnBitmaps();
  }
  
  /**
   * Only a BitmapDrawable is taken; null or any other type keeps the previous default.
   * loadSwitcherImage compares loaded icons against this bitmap by identity.
   */
  public void setDefaultBitmap(Drawable drawable)
  {
    if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
      this.defaultBitmap = ((BitmapDrawable)drawable).getBitmap();
    }
  }
  
  /**
   * Each burn frame resource must be a bitmap drawable, as the casts fail for any other type.
   */
  private void loadBurnBitmaps()
  {
    this.burnBitmaps = new ArrayList();
    Resources resources = this.context.getResources();
    Bitmap bitmap = ((BitmapDrawable)resources.getDrawable(DrawableIds2.burn_frame_1)).getBitmap();
    this.burnBitmaps.add(bitmap);
    bitmap = ((BitmapDrawable)resources.getDrawable(DrawableIds2.burn_frame_2)).getBitmap();
    this.burnBitmaps.add(bitmap);
    bitmap = ((BitmapDrawable)resources.getDrawable(DrawableIds2.burn_frame_3)).getBitmap();
    this.burnBitmaps.add(bitmap);
    bitmap = ((BitmapDrawable)resources.getDrawable(DrawableIds2.burn_frame_4)).getBitmap();
    this.burnBitmaps.add(bitmap);
  }
  
  @Override
  public int getCount()
  {
    return this.apps != null ? this.apps.size() : 0;
  }
  
  @Override
  public Object getItem(int position)
  {
    return (this.apps != null) && (position >= 0) && (position < this.apps.size()) ? this.apps.get(position) : null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    ViewHolder3 holder;
    // A new row inflates the layout and caches its children in a ViewHolder3 kept as the view's
    // tag; a recycled row reuses that holder, so every field below is reset on each bind.
    if (view == null)
    {
      view = this.inflater.inflate(LayoutIds2.boutique_app_item, null);
      holder = new ViewHolder3(this);
      holder.loadingStub = ((ViewStub)view.findViewById(IdRes.feature_icon_stub));
      holder.icon = ((BurningIcon)view.findViewById(IdRes.icon));
      holder.secondaryIcon = ((BurningIcon)view.findViewById(IdRes.secondary_icon));
      holder.iconSwitcher = ((ImageSwitcher)view.findViewById(IdRes.icon_switcher));
      holder.nameText = ((TextView)view.findViewById(IdRes.name));
      holder.sizeText = ((TextView)view.findViewById(IdRes.size));
      holder.container = ((RelativeLayout)view.findViewById(IdRes.action_container));
      holder.actionButton = ((Button)view.findViewById(IdRes.action_button));
      holder.typeText = ((TextView)view.findViewById(IdRes.type_info));
      holder.statusText = ((TextView)view.findViewById(IdRes.action_status));
      holder.ratingBar = ((RatingBar)view.findViewById(IdRes.rating));
      holder.downloadCountText = ((TextView)view.findViewById(IdRes.download_count));
      view.setTag(holder);
    }
    else
    {
      holder = (ViewHolder3)view.getTag();
    }
    if (position >= this.apps.size()) {
      return null;
    }
    BoutiqueApp app = (BoutiqueApp)this.apps.get(position);
    // A null entry returns the view unchanged, still showing whatever it was last bound to.
    if (app == null) {
      return view;
    }
    view.setTag(IdRes.app_tag, app);
    holder.nameText.setText(app.info.name);
    holder.sizeText.setText(app.info.size);
    holder.actionButton.setVisibility(0);
    holder.statusText.setVisibility(0);
    // The feature icon exists only after its stub is inflated; it is hidden here and shown again
    // below only if this app has one.
    if (holder.featureIcon != null) {
      holder.featureIcon.setVisibility(8);
    }
    // A recycled row may still be burning from an earlier app, so both icons stop and lose their
    // padding before the effect is decided again.
    holder.icon.setRunning(false);
    holder.icon.setPadding(0, 0, 0, 0);
    holder.secondaryIcon.setRunning(false);
    holder.secondaryIcon.setPadding(0, 0, 0, 0);
    String typeInfo = app.info.typeinfo;
    // With a type line the text wraps its content and the name may be 170 dp wide; without one the
    // line is invisible but keeps an 8 dp gap and the name is capped near 121.7 dp.
    if ((typeInfo != null) && (!typeInfo.equals("")))
    {
      holder.typeText.setVisibility(0);
      holder.typeText.setText(typeInfo);
      ((LinearLayout.LayoutParams)holder.typeText.getLayoutParams()).height = -2;
      holder.nameText.setMaxWidth(DisplayUtils.dipToPx(170.0F));
    }
    else
    {
      holder.typeText.setVisibility(4);
      ((LinearLayout.LayoutParams)holder.typeText.getLayoutParams()).height = DisplayUtils.dipToPx(8.0F);
      holder.nameText.setMaxWidth(DisplayUtils.dipToPx(121.666664F));
    }
    holder.downloadCountText.setText(app.info.dlcs);
    // The grade is halved for the rating bar, so a grade of 9 shows 4.5 stars.
    float rating = app.info.grade / 2.0F;
    holder.ratingBar.setRating(rating);
    boolean installed = InstalledAppCache.getInstance().isInstalled(this.context, app.info.packname);
    if (this.imagesEnabled)
    {
      // 1 turns on the burning effect of the icon
      int burnFlag = (app.info.effect == 1) && (!installed)
          && (!AppStatsHelper.isEffectClicked(this.context, app.info.packname)) ? 1 : 0;
      // burnFlag needs all three conditions; each click listener records an effect click, so the
      // row stops burning once rebound.
      loadSwitcherImage(position, holder.iconSwitcher, app.info.icon, this.iconDir, app.picLocalFileName, this.defaultBitmap, burnFlag, true);
      // Cleared first so a recycled row never shows the previous app's feature icon while the new
      // one loads.
      if (holder.featureIcon != null) {
        holder.featureIcon.setImageBitmap(null);
      }
      if (!TextUtils.isEmpty(app.info.ficon))
      {
        // A ViewStub can be inflated only once, so the resulting view is cached in the holder and
        // reused on later binds.
        if (holder.featureIcon == null)
        {
          holder.loadingStub.inflate();
          holder.featureIcon = ((ImageView)view.findViewById(IdRes.feature_icon));
        }
        if (holder.featureIcon != null)
        {
          holder.featureIcon.setVisibility(0);
          loadImage(position, holder.featureIcon, app.info.ficon, this.iconDir, app.localFeatureFileName);
        }
      }
    }
    else
    {
      ((ImageView)holder.iconSwitcher.getCurrentView()).setImageBitmap(this.defaultBitmap);
      if (holder.featureIcon != null) {
        holder.featureIcon.setImageBitmap(null);
      }
    }
    bindButtons(holder, app, position, installed);
    return view;
  }
  
  /**
   * Picks one of five row states, checked in this order: download in progress, installed, APK on
   * disk, free, priced. The APK path matches the one DownloadClickListener2 builds. Listeners read
   * the app from the action_button tag key and the position from the action_container tag key.
   */
  private void bindButtons(ViewHolder3 holder, BoutiqueApp app, int position, boolean installed)
  {
    String apkPath = GoStoreDownloader.DOWNLOAD_DIR + app.info.packname + "_" + app.info.version + ".apk";
    holder.actionButton.setVisibility(0);
    holder.statusText.setVisibility(0);
    // While downloading, the button is hidden and nothing is clickable; the status shows waiting
    // for 1, the percentage for 2 and 3, and paused for 7.
    if (isActiveState(app.downloadState.state))
    {
      holder.actionButton.setClickable(false);
      holder.actionButton.setVisibility(8);
      holder.statusText.setVisibility(0);
      holder.container.setClickable(false);
      switch (app.downloadState.state)
      {
      case 1: 
        holder.statusText.setText(ResString.download_waiting);
        break;
      case 2: 
      case 3: 
        holder.statusText.setText(app.downloadState.alreadyDownloadPercent + "%");
        break;
      case 7: 
        holder.statusText.setText(ResString.download_paused);
        break;
      default: 
        break;
      }
      return;
    }
    if (installed)
    {
      holder.actionButton.setBackgroundResource(DrawableIds2.btn_installed);
      holder.statusText.setText(ResString.installed);
      holder.actionButton.setClickable(false);
      holder.container.setClickable(false);
      return;
    }
    // A matching file means the APK is already downloaded; DownloadClickListener2 needs only the
    // app, so no position tag is set.
    if (fileExists(apkPath))
    {
      holder.actionButton.setBackgroundResource(DrawableIds2.btn_install);
      holder.statusText.setText(ResString.install);
      holder.actionButton.setClickable(true);
      holder.actionButton.setTag(IdRes.action_button, app);
      holder.actionButton.setOnClickListener(this.downloadClickListener);
      holder.container.setClickable(true);
      holder.container.setTag(IdRes.action_button, app);
      holder.container.setOnClickListener(this.downloadClickListener);
      return;
    }
    // An isfree of 0 shows the free label and routes to ItemActionListener; any other value falls
    // through to the priced case.
    if (app.info.isfree == 0)
    {
      holder.actionButton.setBackgroundResource(DrawableIds2.btn_download);
      holder.statusText.setText(ResString.free);
      holder.actionButton.setClickable(true);
      holder.actionButton.setTag(IdRes.action_button, app);
      holder.actionButton.setTag(IdRes.action_container, Integer.valueOf(position));
      holder.actionButton.setOnClickListener(this.freeDownloadListener);
      holder.container.setClickable(true);
      holder.container.setTag(IdRes.action_button, app);
      holder.container.setTag(IdRes.action_container, Integer.valueOf(position));
      holder.container.setOnClickListener(this.freeDownloadListener);
      return;
    }
    holder.actionButton.setBackgroundResource(DrawableIds2.btn_download);
    holder.statusText.setText(app.info.price);
    holder.actionButton.setClickable(true);
    holder.actionButton.setTag(IdRes.action_button, app);
    holder.actionButton.setTag(IdRes.action_container, Integer.valueOf(position));
    holder.actionButton.setOnClickListener(this.priceClickListener);
    holder.container.setClickable(true);
    holder.container.setTag(IdRes.action_button, app);
    holder.container.setTag(IdRes.action_container, Integer.valueOf(position));
    holder.container.setOnClickListener(this.priceClickListener);
  }
  
  /**
   * The same four states bindButtons labels; any other state falls through to the installed, file
   * and price checks.
   */
  private boolean isActiveState(int state)
  {
    switch (state)
    {
    case 1: 
    case 2: 
    case 3: 
    case 7: 
      return true;
    default: 
      return false;
    }
  }
  
  /**
   * Returns early when the switcher already shows a real bitmap for this URL, only restarting the
   * burn if needed. Otherwise it tags the URL, cancels animations on both child views and asks
   * ImageLoader; an immediate bitmap is shown, else the placeholder, and the later result goes to
   * BurnSwitcherImageCallback.
   */
  private void loadSwitcherImage(int position, ImageSwitcher switcher, String url, String dir, String fileName, Bitmap placeholder, int burnFlag, boolean animate)
  {
    int padding = this.burnPadding;
    if ((switcher.getTag() != null) && (switcher.getTag().equals(url)))
    {
      ImageView currentView = (ImageView)switcher.getCurrentView();
      Drawable drawable = currentView.getDrawable();
      if ((drawable != null) && ((drawable instanceof BitmapDrawable)))
      {
        BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
        // Identity comparison with defaultBitmap tells a placeholder from a loaded icon for the
        // same URL.
        if ((bitmapDrawable.getBitmap() != null) && (bitmapDrawable.getBitmap() != this.defaultBitmap))
        {
          if ((burnFlag == 1) && ((currentView instanceof BurningIcon)))
          {
            ((BurningIcon)currentView).setFrames(this.burnBitmaps);
            ((BurningIcon)currentView).setRunning(true);
            currentView.setPadding(padding, padding, padding, padding);
          }
          return;
        }
      }
    }
    // This tag is what the early-return check above compares on the next bind.
    switcher.setTag(url);
    switcher.getCurrentView().clearAnimation();
    switcher.getNextView().clearAnimation();
    Bitmap bitmap = this.imageLoader.loadImage(position, dir, fileName, url, true, false,
        animate ? AnimationHelper.getInstance().defaultProvider : null,
        new BurnSwitcherImageCallback(this, switcher, placeholder, burnFlag, padding));
    ImageView currentView = (ImageView)switcher.getCurrentView();
    // With images disabled the placeholder is shown even if a bitmap came back.
    if ((bitmap != null) && (this.imagesEnabled))
    {
      currentView.setImageBitmap(bitmap);
      if ((burnFlag == 1) && ((currentView instanceof BurningIcon)))
      {
        ((BurningIcon)currentView).setFrames(this.burnBitmaps);
        ((BurningIcon)currentView).setRunning(true);
        currentView.setPadding(padding, padding, padding, padding);
      }
    }
    else
    {
      currentView.setImageBitmap(placeholder);
    }
  }
  
  /**
   * Same tag-then-load order as loadSwitcherImage, without animation or burn. ImageViewCallback
   * drops results whose URL no longer matches the tag. Without an immediate bitmap, or with images
   * off, the view is blanked rather than given the default bitmap.
   */
  private void loadImage(int position, ImageView imageView, String url, String dir, String fileName)
  {
    imageView.setTag(url);
    Bitmap bitmap = this.imageLoader.loadImage(position, dir, fileName, url, true, false, null, new ImageViewCallback(this, imageView));
    if ((bitmap != null) && (this.imagesEnabled))
    {
      imageView.setImageBitmap(bitmap);
      return;
    }
    imageView.setImageBitmap(null);
  }
  
  /**
   * Does nothing without a context or app. It sends a type 2 callback, stores any treatment and
   * install callback URL for the package, reports the event, then hands off to GoStoreDownloader;
   * appid must be numeric, since both parse calls throw otherwise.
   */
  final void startDownload(BoutiqueApp app, int position, boolean secondaryMode)
  {
    if ((this.context == null) || (app == null)) {
      return;
    }
    AppStatsHelper.sendCallback(2, app.info.cback, app.info.cbacktype, app.info.cbackurl);
    long appId = Long.parseLong(app.info.appid);
    String packageName = app.info.packname;
    String apkName = packageName + "_" + app.info.version + ".apk";
    String savePath = Environment.getExternalStorageDirectory() + "/GoStore/download/" + apkName;
    if (app.info.treatment > 0) {
      PackageCallbackHelper.saveTreatment(app.info.packname, app.info.treatment);
    }
    if ((app.info.icbackurl != null) && (!app.info.icbackurl.equals(""))) {
      PackageCallbackHelper.saveCallbackUrl(app.info.packname, app.info.icbackurl);
    }
    EventReporter.getInstance().report(this.context, app.info.packname, Integer.parseInt(app.info.appid), String.valueOf(app.typeid), 1);
    GoStoreDownloader.startDownload(this.context, app.info.name, app.info.downloadurl, appId, packageName,
        new Class[] { AdStatisticsManagerHolder.class }, apkName, 101, app.info.icon, 2, secondaryMode);
  }
  
  /**
   * Package-level bridge that lets the listener classes reach the private method.
   */
  static void openAppsManagementFor(BoutiqueAppAdapter3 adapter, String apkPath, BoutiqueApp app)
  {
    adapter.openAppsManagement(apkPath, app);
  }
  
  private void openAppsManagement(String apkPath, BoutiqueApp app)
  {
    // An empty path returns before the install event is reported.
    if ((this.context == null) || (TextUtils.isEmpty(apkPath))) {
      return;
    }
    EventReporter.getInstance().reportInstall(this.context, app.info.packname, app.info.appid, 0, String.valueOf(app.typeid));
    AppsManagementActivity.start(this.context, 26001, 13011, 0, apkPath, null);
  }
  
  static void handleItemClickFor(BoutiqueAppAdapter3 adapter, BoutiqueApp app, int position)
  {
    adapter.handleItemClick(app, position);
  }
  
  /**
   * A null app is ignored; otherwise it saves the treatment and callback URL as startDownload does
   * and opens the detail page with the one-based position, so row 0 is sent as 1.
   */
  private void handleItemClick(BoutiqueApp app, int position)
  {
    if (app != null)
    {
      if (app.info.treatment > 0) {
        PackageCallbackHelper.saveTreatment(app.info.packname, app.info.treatment);
      }
      if ((app.info.icbackurl != null) && (!app.info.icbackurl.equals(""))) {
        PackageCallbackHelper.saveCallbackUrl(app.info.packname, app.info.icbackurl);
      }
      AppDetailNavigator.openBoutiqueApp(this.context, app, 2, position + 1, false);
    }
  }
  
  /**
   * Rebuilds the existing list in place, so a null argument leaves it empty. Task ids are matched
   * to appid as strings: 1024 matches "1024" but not "01024", and a later duplicate id wins. Each
   * app is modified: its cached file names are the decimal String.hashCode of the URL, which can
   * be negative.
   */
  public void setApps(ArrayList list)
  {
    if (this.apps == null) {
      this.apps = new ArrayList();
    } else {
      this.apps.clear();
    }
    if (list != null)
    {
      Map tasksById = new HashMap();
      if ((this.downloadTasks != null) && (this.downloadTasks.size() > 0)) {
        for (DownloadTask task : (List<DownloadTask>)this.downloadTasks) {
          if (task != null) {
            tasksById.put(String.valueOf(task.getTaskId()), task);
          }
        }
      }
      for (BoutiqueApp app : (ArrayList<BoutiqueApp>)list)
      {
        String icon = app.info.icon;
        if ((icon != null) && (!icon.equals("")))
        {
          String fileName = String.valueOf(icon.hashCode());
          app.picLocalPath = CacheDirs.iconCachePath;
          app.picLocalFileName = fileName;
        }
        if (!TextUtils.isEmpty(app.info.ficon)) {
          app.localFeatureFileName = String.valueOf(app.info.ficon.hashCode());
        }
        if (tasksById.containsKey(app.info.appid))
        {
          DownloadTask task = (DownloadTask)tasksById.get(app.info.appid);
          app.downloadState.state = task.getState();
          app.downloadState.alreadyDownloadPercent = task.getProgress();
        }
        this.apps.add(app);
      }
    }
  }
  
  public void setImagesEnabled(boolean imagesEnabled)
  {
    this.imagesEnabled = imagesEnabled;
  }
  
  /**
   * An empty or null path counts as missing without touching the file system.
   */
  private boolean fileExists(String path)
  {
    boolean exists = false;
    if (!TextUtils.isEmpty(path)) {
      exists = new File(path).exists();
    }
    return exists;
  }
  
  public void setDownloadTasks(List downloadTasks)
  {
    this.downloadTasks = downloadTasks;
  }
}
