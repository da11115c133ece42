/*
 * Starts a download of one app's package into a directory when its view is clicked, using the
 * detail bean captured at construction.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.utils.CacheDirs;

class DownloadClickListener
  implements View.OnClickListener
{
  final PointsManagerView owner;
  private final AppDetailInfoBean detailInfo;

  DownloadClickListener(PointsManagerView pointsManagerView, AppDetailInfoBean detailInfoBean)
  {
    owner = pointsManagerView;
    detailInfo = detailInfoBean;
  }

  @Override
  public void onClick(View view)
  {
    // The file is named after the package plus ".go", e.g. package "a.b" becomes "a.b.go", and
    // String.valueOf turns a null package into "null.go". Unlike PointsHelper.downloadPointsApp,
    // no points are applied here.
    GoStoreDownloader.downloadToDir(AppContext.getContext(), detailInfo.mName, CacheDirs.GO_FILE_DIR, detailInfo.mResourceUrl, detailInfo.mAppId, new StringBuilder(String.valueOf(detailInfo.mPkgName)).append(".go").toString(), new Class[] { AppDownloadListener.class }, false, 15);
  }
}
