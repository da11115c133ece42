/*
 * Keeps a per-device point balance and per-package point values in one preferences file, and
 * starts downloads for apps that earn or cost points. Each app carries a jf type: 0 is a plain
 * download, 1 records the app's point value under its package name, and 2 deducts points once per
 * package, tracked by a purchase record. The balance key is the device id read when the class
 * loads, and each deduction is announced with the "action_points_change" broadcast.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Intent;
import android.os.Environment;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PurchaseRecords;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;

import java.util.ArrayList;

public class PointsHelper
{
  /**
   * Read once at class load, so AppContext must already hold a context by then.
   */
  public static final String pointsKey = NetworkCodeUtils.getDeviceId(AppContext.getContext());
  private static ArrayList pendingApps = new ArrayList();

  public static int getPoints()
  {
    // A balance that was never stored reads as 0.
    return new SharedPrefs(AppContext.getContext(), "personal_points_preferences", 0).getInt(pointsKey, 0);
  }

  public static boolean consumePoints(int points)
  {
    boolean consumed = false;
    SharedPrefs sharedPrefs = new SharedPrefs(AppContext.getContext(), "personal_points_preferences", 0);
    int i = sharedPrefs.getInt(pointsKey, 0);
    // Points are taken only when the balance covers them; e.g. a balance of 100 and a cost of 30
    // leave 70 and return true, while a cost of 150 leaves 100, returns false and sends no
    // broadcast.
    if (i >= points)
    {
      i -= points;
      sharedPrefs.putInt(pointsKey, i);
      sharedPrefs.commit();
      sendPointsChangedBroadcast();
      consumed = true;
    }
    return consumed;
  }

  /**
   * Writes any key into the shared points file; applyPointsPurchase uses package names as keys,
   * stored alongside the device-id balance key.
   */
  public static void savePointsValue(String key, int points)
  {
    SharedPrefs sharedPrefs = new SharedPrefs(AppContext.getContext(), "personal_points_preferences", 0);
    sharedPrefs.putInt(key, points);
    sharedPrefs.commit();
  }

  public static void applyPointsPurchase(String pkgName, String str1, int jfType, int jf)
  {
    // Null or empty package names, and jf types other than 1 and 2, change nothing.
    if ((pkgName == null) || (pkgName.equals("")))
      return;
    if ((jfType != 1) && (jfType != 2))
      return;
    if (jfType == 1)
    {
      savePointsValue(pkgName, jf);
    }
    else
    {
      // A package that already has a purchase record is never charged again; otherwise points are
      // consumed and a record is saved with the given path.
      if ((jfType != 2) || (PurchaseRecords.getRecord(AppContext.getContext(), pkgName) != null))
        return;
      consumePoints(jf);
      PurchaseRecords.saveRecord(AppContext.getContext(), pkgName, str1, 1);
    }
  }

  public static void startAppDownload(BoutiqueApp boutiqueApp, boolean silent)
  {
    // appid must parse as a long, or a NumberFormatException is thrown before any download starts.
    long appId = Long.parseLong(boutiqueApp.info.appid);
    String pkgName = boutiqueApp.info.packname;
    // The file name is the package, an underscore, the version and ".apk"; e.g. "a.b" at version
    // "2" gives "a.b_2.apk".
    String fileName = new StringBuilder(String.valueOf(pkgName)).append("_").append(boutiqueApp.info.version).append(".apk").toString();
    String savePath = Environment.getExternalStorageDirectory() + "/GoStore/download/" + fileName;
    if ((boutiqueApp.info.jftype == 0) || (boutiqueApp.info.jftype == 1))
    {
      if (boutiqueApp.info.jftype == 1)
        applyPointsPurchase(boutiqueApp.info.packname, null, boutiqueApp.info.jftype, boutiqueApp.info.jf);
      GoStoreDownloader.startDownload(AppContext.getContext(), boutiqueApp.info.name, boutiqueApp.info.downloadurl, appId, pkgName, new Class[] { AppDownloadListener.class }, fileName, 101, boutiqueApp.info.icon, 2, silent);
    }
    else
    {
      // Types other than 0, 1 and 2 start no download.
      if (boutiqueApp.info.jftype != 2)
        return;
      // Type 2 apps go to the cache directory as the package plus ".go", and that path is stored
      // in the purchase record before the download starts.
      String filePath = new StringBuilder(String.valueOf(CacheDirs.GO_FILE_DIR)).append(boutiqueApp.info.packname).append(".go").toString();
      applyPointsPurchase(boutiqueApp.info.packname, filePath, boutiqueApp.info.jftype, boutiqueApp.info.jf);
      GoStoreDownloader.downloadToDir(AppContext.getContext(), boutiqueApp.info.name, CacheDirs.GO_FILE_DIR, boutiqueApp.info.downloadurl, Long.parseLong(boutiqueApp.info.appid), new StringBuilder(String.valueOf(boutiqueApp.info.packname)).append(".go").toString(), new Class[] { AppDownloadListener.class }, false, 15);
    }
  }

  /**
   * Same as the type 2 branch of startAppDownload but driven by a detail bean; applyPointsPurchase
   * still checks the bean's jf type, so only types 1 and 2 affect points and every type is
   * downloaded.
   */
  public static void downloadPointsApp(AppDetailInfoBean detailInfoBean)
  {
    String filePath = new StringBuilder(String.valueOf(CacheDirs.GO_FILE_DIR)).append(detailInfoBean.mPkgName).append(".go").toString();
    applyPointsPurchase(detailInfoBean.mPkgName, filePath, detailInfoBean.mJFType, detailInfoBean.mJF);
    GoStoreDownloader.downloadToDir(AppContext.getContext(), detailInfoBean.mName, CacheDirs.GO_FILE_DIR, detailInfoBean.mResourceUrl, detailInfoBean.mAppId, new StringBuilder(String.valueOf(detailInfoBean.mPkgName)).append(".go").toString(), new Class[] { AppDownloadListener.class }, false, 15);
  }

  private static void sendPointsChangedBroadcast()
  {
    Intent intent = new Intent("action_points_change");
    AppContext.getContext().sendBroadcast(intent);
  }
}
