/*
 * Backs a list of apps with AppsNoUpdateInfoListItem rows and a reusable popup of per-app actions.
 * getView binds each AppsBean.AppBean and attaches two shared listeners, which find their row from
 * view tags and call back into this adapter: one reports the package to the container, the other
 * calls showPopup. showPopup shows the top or bottom half of the popup depending on where the
 * anchor sits on screen. Its buttons either go through onAppClicked, which opens a detail page,
 * link or download URL and records statistics, or through launchApp. The item list and popup are
 * package-private so these listener classes can reach them.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;
import com.evrotia.res.ResStyle;

import java.util.ArrayList;
import java.util.HashMap;

class AppsNoUpdateAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater = null;
  final AppsNoUpdateViewContainer container;
  private Bitmap icon = null;
  /**
   * Holds a direct reference set by setItems. The listeners cast its entries to AppsBean.AppBean,
   * so any other element type fails when clicked.
   */
  ArrayList items;
  /**
   * Created on the first showPopup call and reused afterwards; the popup listeners dismiss it
   * before they act.
   */
  PopupWindow popup;
  /**
   * A single instance serves every row, telling rows apart only by the clicked view's tag.
   */
  private View.OnClickListener itemClickListener = new AppItemClickListener2(this);
  private View.OnClickListener detailClickListener = new AppDetailClickListener(this);
  /**
   * Pixel sizes used by showPopup to place the popup vertically next to its anchor.
   */
  private final int itemHeight = DisplayUtils.dipToPx(62.0F);
  private final int margin = DisplayUtils.dipToPx(8.0F);
  private RelativeLayout topLayout = null;
  private RelativeLayout bottomLayout = null;
  /**
   * Bound in showPopup. openText and rateText hold the detail entries of the top and bottom
   * layouts and get listeners that call onAppClicked. shareText and removeText hold the open
   * entries and get listeners that call launchApp.
   */
  private TextView openText = null;
  private TextView rateText = null;
  private TextView shareText = null;
  private TextView removeText = null;

  public AppsNoUpdateAdapter(AppsNoUpdateViewContainer container, Context context) {
    this.container = container;
    this.context = context;
    inflater = LayoutInflater.from(this.context);
  }

  /**
   * Stores the reference without calling notifyDataSetChanged, so a visible list keeps showing its
   * old rows until that is called.
   */
  public void setItems(ArrayList items2) {
    items = items2;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppsNoUpdateInfoListItem infoView = null;
    // A null list or an out-of-range position makes getView return null.
    if (items != null && position < items.size()) {
      AppsBean.AppBean app = (AppsBean.AppBean) (items.get(position));

      // A recycled view is reused only if it is the custom row type, and recycle() runs on it
      // before it is bound again.
      if (convertView != null && convertView instanceof AppsNoUpdateInfoListItem) {
        infoView = (AppsNoUpdateInfoListItem) convertView;
        infoView.recycle();
      }
      if (infoView == null) {
        infoView = (AppsNoUpdateInfoListItem) inflater.inflate(LayoutIds2.apps_no_update_list_item, null);
      }
      infoView.bind(context, position, app, icon);
      // Listeners are set again on every bind because reused rows may have come from any position.
      infoView.getActionLayout().setOnClickListener(itemClickListener);
      infoView.getBadgeView().setOnClickListener(detailClickListener);
    }
    return infoView;
  }

  public ArrayList getItems() {
    return items;
  }

  /**
   * Returns true as soon as a launch intent exists, even if startActivity then throws; that
   * exception is printed and swallowed. A null package or a missing PackageManager returns false.
   */
  public boolean launchApp(Context context, String pkg) {
    if (context == null) {
      throw (new IllegalArgumentException("context can not be null"));
    }
    boolean result = false;
    if (pkg != null) {
      PackageManager pm = context.getPackageManager();
      if (pm != null) {
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        if (intent != null) {
          result = true;

          try {
            context.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    return result;
  }

  void onAppClicked(AppsBean.AppBean appBean) {
    // Entrance and click are recorded before the URL map is checked, so an app with no URLs still
    // counts a click but triggers nothing else.
    StatisticsManager.getInstance().setEntrance(container.getContext(), 1);
    String pkgName = appBean.mPkgName;
    StatisticsManager.getInstance().recordClick(container.getContext(), pkgName, appBean.mAppId, 1);
    HashMap<Integer, String> mapUrl = appBean.mUrlMap;
    if (mapUrl != null && mapUrl.size() > 0) {
      // Prefer the detail page, then the market link, then a direct download url
      String appDetail = mapUrl.get(3);
      if (appDetail != null && !"".equals(appDetail)) {
        AppDetailNavigator.startThemeDetailById(container.getContext(), 1, appBean.mAppId, pkgName, appBean);
        StatisticsManager.getInstance().recordAction(container.getContext(), pkgName, appBean.mAppId, 0);
      } else {
        String appLink = mapUrl.get(2);
        if (appLink != null && !"".equals(appLink)) {
          // The trimmed link gets a fixed utm referrer suffix joined with '&'.
          appLink = appLink.trim();
          appLink += "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
          GoStoreDownloader.openUrl(container.getContext(), appLink);
        } else {
          // Key 5 is tried first and key 4 only when key 5 is null or empty.
          String appDown = mapUrl.get(5);
          if (appDown == null || "".equals(appDown)) {
            appDown = mapUrl.get(4);
          }
          if (appDown != null && !"".equals(appDown)) {
            appDown += "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
            GoStoreDownloader.openUrl(container.getContext(), appDown);
          } else {
            final int strId = ResString.download_url_missing;
            Toast.makeText(container.getContext(), strId, Toast.LENGTH_LONG).show();
          }
        }
        // This action code 1 is recorded for both URL branches and for the missing-URL toast; only
        // the detail branch records 0.
        StatisticsManager.getInstance().recordAction(container.getContext(), pkgName, appBean.mAppId, 1);
      }
      StatisticsManager.getInstance().setEntrance(container.getContext(), 1);
    }
  }

  void showPopup(View anchor, AppsBean.AppBean appBean) {
    if (popup == null) {
      View popupView = inflater.inflate(LayoutIds2.apps_no_update_popup, null);
      popup =
          new PopupWindow(popupView,
              android.view.ViewGroup.LayoutParams.MATCH_PARENT,
              android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
      // The popup is made focusable and given a transparent background drawable before its first
      // show.
      popup.setFocusable(true);
      popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      this.topLayout = (RelativeLayout) popupView.findViewById(IdRes.popup_top_layout);
      this.openText = (TextView) popupView.findViewById(IdRes.popup_top_detail);
      this.rateText = (TextView) popupView.findViewById(IdRes.popup_bottom_detail);
      this.bottomLayout = (RelativeLayout) popupView.findViewById(IdRes.popup_bottom_layout);
      this.shareText = (TextView) popupView.findViewById(IdRes.popup_top_open);
      this.removeText = (TextView) popupView.findViewById(IdRes.popup_bottom_open);

    }

    // Tapping while the popup is showing only closes it, and the appBean passed in is then unused.
    if (popup.isShowing()) {
      popup.dismiss();
    } else {
      int[] location = new int[2];
      anchor.getLocationOnScreen(location);
      int windowHeight = getScreenHeight(context);
      int y;
      // Below the anchor in the upper half of the screen, above it otherwise
      if (location[1] < windowHeight / 2) {
        popup.setAnimationStyle(ResStyle.popup_anim_down);
        // Example: with a screen 1920 px tall, an anchor top at 700 is under 960, so the popup
        // goes below it at 700 + anchor height - margin. An anchor at 1200 with itemHeight 124 and
        // margin 16 places the popup at 1200 - 124 + 16 = 1092.
        y = location[1] + anchor.getHeight() - this.margin;
        this.topLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.GONE);
        // Listeners on the hidden half are cleared so they drop the previous app, and the visible
        // half gets new listeners bound to this appBean.
        rateText.setOnClickListener(null);
        removeText.setOnClickListener(null);
        openText.setOnClickListener(new PopupTopActionListener(this, appBean));
        shareText.setOnClickListener(new PopupTopLaunchListener(this, appBean));
      } else {
        popup.setAnimationStyle(ResStyle.popup_anim_up);
        y = location[1] - itemHeight + this.margin;
        this.topLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        openText.setOnClickListener(null);
        shareText.setOnClickListener(null);
        rateText.setOnClickListener(new PopupBottomActionListener(this, appBean));
        removeText.setOnClickListener(new PopupBottomLaunchListener(this, appBean));
      }
      // With Gravity.TOP and x 0, y is measured from the top of the screen, and the popup spans
      // the full width because of MATCH_PARENT.
      popup.showAtLocation(anchor, Gravity.TOP, 0, y);
    }
  }

  public int getScreenHeight(Context context) {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm =
        (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
    wm.getDefaultDisplay().getMetrics(dm);
    int minSize = dm.widthPixels;
    // Returns the default display's height in pixels, which showPopup halves to choose above or
    // below.
    return dm.heightPixels;
  }

  public void setIcon(Drawable drawable) {
    // Only a BitmapDrawable replaces the icon; any other drawable, or null, leaves the previous
    // bitmap, which every row then receives in bind.
    if (drawable != null && drawable instanceof BitmapDrawable) {
      icon = ((BitmapDrawable) drawable).getBitmap();
    }
  }
}
