/*
 * Turns numbered messages from the detail views into actions on AppsThemeDetailActivity. Load
 * results build the detail UI, choosing between an AppDetailView and a reused AppDetailPanel.
 * Later messages carry either an AppDetailInfoBean or a package name String and are forwarded to
 * the activity's download, install, launch, uninstall, stats and locker theme methods. A message
 * is dropped when the activity is stopped or has no context, and a payload of the wrong type is
 * ignored.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.res.ResString;

/**
 * Reads and writes the activity's fields and views directly instead of going through callbacks.
 */
class AppsThemeDetailHandler extends Handler {
    final AppsThemeDetailActivity activity;

    AppsThemeDetailHandler(AppsThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This check comes first so that no message touches views after the activity has stopped;
        // late results are discarded, not queued.
        if (activity.stopped) {
            return;
        }
        if (null == msg) {
            return;
        }

        if (null == activity.context) {
            return;
        }
        // Only case 221 uses ret, to hold the chosen layout style.
        int ret = -1;
        switch (msg.what) {
            // Load failure. When there is no request to retry, or the style is already non-zero,
            // the failure state and a short toast are shown instead of a retry.
            case 220:
                if (activity.detailRequest != null && activity.detailStyle == 0) {
                    // retry the request with style 1
                    activity.loadDetail(1);
                    break;
                }
                activity.showLoadFailed();
                Toast.makeText(activity.getApplicationContext(), ResString.load_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case 221:
                if (msg.obj == null || !(msg.obj instanceof AppDetailInfoBean)) {
                    break;
                }
                AppDetailInfoBean detail = (AppDetailInfoBean) msg.obj;
                // Without a container there is nowhere to show the detail, so nothing is built.
                // Otherwise the old views are removed first, so the container holds only the new
                // one.
                if (activity.detailContainer != null) {
                    activity.detailContainer.removeAllViews();
                } else {
                    break;
                }

                if (null == activity.context) {
                    activity.context = activity.getApplicationContext();
                }

                // The activity's style overrides the bean's style whenever it is zero or more.
                // With detailStyle -1 and a bean style of 1, an AppDetailView is built; with
                // detailStyle 0, the panel is used whatever the bean says.
                ret = detail.mDetailStlye;
                if (activity.detailStyle >= 0) {
                    ret = activity.detailStyle;
                }

                if (ret == 1) {
                    activity.updateTitle(detail.mName);
                    activity.appDetailView =
                            new AppDetailView(activity.context, AppContext.getDownloadService());
                    activity.appDetailView.bind(detail, activity.titleView, null, null, null,
                            activity.position, activity.detailHandler);
                    activity.detailView = activity.appDetailView.getView();
                    activity.detailContainer.addView(activity.detailView);
                } else {
                    // The panel is created and fully bound only once. Later results go through
                    // updateData alone, without the icon and download URLs, recommend type or
                    // entrance that were passed at the first bind.
                    if (activity.appDetailPanel == null) {
                        activity.appDetailPanel = new com.evrotia.go.gomarket.core.appgame.base.component.AppDetailPanel(
                                activity.context, activity.detailHandler);
                        activity.appDetailPanel.setFromTheme(true);

                        activity.appDetailPanel.bindData(detail, detail.mPkgName,
                                detail.mAppId, activity.iconUrl, activity.downloadUrl,
                                detail.mGrade, detail.mName,
                                activity.recommendType, activity.entrance);
                        activity.detailView = activity.appDetailPanel.getView();
                        activity.detailContainer.addView(activity.detailView);
                    } else {
                        activity.appDetailPanel.setFromTheme(true);
                        activity.appDetailPanel.updateData(detail);
                        activity.detailView = activity.appDetailPanel.getView();
                        activity.detailContainer.addView(activity.detailView);
                    }
                }

                break;
            case 222:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean detailInfo = (AppDetailInfoBean) msg.obj;
                    // Records stats for the bean's package only.
                    AppStatsHelper.recordState(activity.context, detailInfo.mPkgName);
                }
                break;
            case 223:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean info = (AppDetailInfoBean) msg.obj;
                    String pkgName = info.mPkgName;
                    // Only packages with the locker theme name prefix are handled; any other
                    // package is ignored.
                    if (pkgName.startsWith("com.evrotia.goscreenlock.theme")) {
                        if (activity.hasGoLocker()) {
                            // When the installed locker supports theme broadcasts, the activity
                            // opens the theme itself. Otherwise an intent with the theme detail
                            // action and the package extra is started, and a missing receiver is
                            // only logged.
                            if (activity.supportsThemeBroadcast()) {
                                activity.openGoLockerTheme(pkgName);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("com.evrotia.goscreenlock.themeDetail");
                                intent.putExtra("themePkg", pkgName);
                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the locker is absent, a dialog offers to get it: confirm runs
                            // GoLockerDownloadListener, and cancel just closes the dialog.
                            new AlertDialog.Builder(activity.context)
                                    .setTitle(
                                            activity.context.getResources().getString(
                                                    ResString.golocker_dialog_title))
                                    .setMessage(
                                            activity.context.getResources().getString(
                                                    ResString.golocker_dialog_message))
                                    .setNegativeButton(
                                            activity.context.getResources().getString(
                                                    ResString.cancel), null)
                                    .setPositiveButton(
                                            activity.context.getResources().getString(
                                                    ResString.confirm),
                                            new GoLockerDownloadListener(this)).show();
                        }
                    }
                }
                break;
            case 224:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean info = (AppDetailInfoBean) msg.obj;
                    activity.startDownload(activity.context, info);
                }
                break;
            case 225:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean info = (AppDetailInfoBean) msg.obj;
                    activity.continueDownload(activity.context, info);
                }
                break;
            case 226:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean infoBean = (AppDetailInfoBean) msg.obj;
                    activity.redirect(infoBean);
                }
                break;
            case 227:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean infoBean = (AppDetailInfoBean) msg.obj;
                    activity.openAppDetail(infoBean);
                }
                break;
            case 228:
                // Cases 228 to 230 take a package name String instead of a bean.
                if (msg.obj != null && msg.obj instanceof String) {
                    String pkgName = (String) msg.obj;
                    activity.launchApp(activity.context, pkgName);
                }
                break;
            case 229:
                if (msg.obj != null && msg.obj instanceof String) {
                    String pkgName = (String) msg.obj;
                    activity.installApp(activity.context, pkgName);
                }
                break;
            case 230:
                if (msg.obj != null && msg.obj instanceof String) {
                    String pkgName = (String) msg.obj;
                    activity.uninstallApp(activity.context, pkgName);
                }
                break;
            // After a download is stopped, the state refresh of case 232 runs for the same bean. A
            // payload that is not a bean skips both steps.
            case 231:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean bean = (AppDetailInfoBean) msg.obj;
                    activity.stopDownload(activity.context, bean);
                }
                // falls through to refresh the app state
            case 232:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean info = (AppDetailInfoBean) msg.obj;
                    activity.updateAppState(activity.context, info.mPkgName);
                }
                break;
            case 233:
                if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
                    AppDetailInfoBean info = (AppDetailInfoBean) msg.obj;
                    activity.installApk(info);
                }
                break;
            case 234:
                // Case 234 needs no payload.
                activity.refreshView();
                break;
            default:
                break;
        }
    }
}
