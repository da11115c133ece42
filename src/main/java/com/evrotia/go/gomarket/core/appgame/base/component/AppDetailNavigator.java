/*
 * Routes taps on recommended and boutique app entries to a theme detail screen, a wallpaper detail
 * screen, a URL download or an opened URL. The public open methods follow one sequence. They throw
 * IllegalArgumentException for a null context and return quietly for a null item. They fire the
 * item's callback URL when its flags ask for it, and record entry and source events for store
 * types 1, 2, 13, 16 and 17. Then they branch on the item's action or detail type. The start
 * methods only build Intent extras for AppsThemeDetailActivity or WallpaperDetailActivity, and do
 * nothing when context is null.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.AppsThemeDetailActivity;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.WallpaperDetailActivity;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.sytadex.statistics.ad.AdStatisticsManager;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDetailNavigator {
	/**
	 * Launches the theme detail page without list extras. NEW_TASK lets a non-activity context
	 * start it.
	 */
	private static void startThemeDetail(Context context, int appId,
			String pkgName, int gostoreType, String categoryId, String appName,
			int grade, int detailStyle, Serializable serializable) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, AppsThemeDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("start_gostore_type", gostoreType);
			intent.putExtra("downloading_app_pkg_name", pkgName);
			// The category id is forwarded only for store types 2, 13, 16 and 17; type 1 still
			// launches, but without it.
			if (gostoreType == 2 || gostoreType == 13 || gostoreType == 17
					|| gostoreType == 16) {
				intent.putExtra("start_commended_categoryid", categoryId);
			}
			// Integer.MIN_VALUE means no id, so both id extras are left out rather than holding
			// that value.
			if (appId != Integer.MIN_VALUE) {
				intent.putExtra("appId", appId);
				intent.putExtra("downloading_app_id", appId);
			}

			intent.putExtra("Key_App_Name", appName);
			intent.putExtra("Key_Detail_Grage", grade);
			// 专题详情页显示样式
			intent.putExtra("detail_style", detailStyle);
			// The whole source item travels as a Serializable extra, so it and everything it
			// references must be serializable.
			intent.putExtra("KEY_DATA_BEAN", serializable);

			context.startActivity(intent);
		}
	}

	/**
	 * 启动专题页（带列表数据）
	 */
	private static void startThemeDetailWithLists(Context context, int appId,
			String pkgName, int gostoreType, String categoryId, String appName,
			int grade, ArrayList<String> idList, ArrayList<String> pgkList,
			ArrayList<String> iconList, int from, int detailStyle,
			Serializable serializable) {
		// Writes the same extras as startThemeDetail, plus the three lists as given and from under
		// show_list.
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, AppsThemeDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("start_gostore_type", gostoreType);
			intent.putExtra("downloading_app_pkg_name", pkgName);
			if (gostoreType == 2 || gostoreType == 13 || gostoreType == 17
					|| gostoreType == 16) {
				intent.putExtra("start_commended_categoryid", categoryId);
			}
			if (appId != Integer.MIN_VALUE) {
				intent.putExtra("appId", appId);
				intent.putExtra("downloading_app_id", appId);
			}
			intent.putExtra("Key_App_Name", appName);
			intent.putExtra("Key_Detail_Grage", grade);
			intent.putExtra("id_list", idList);
			intent.putExtra("pgk_list", pgkList);
			intent.putExtra("icon_list", iconList);
			intent.putExtra("show_list", from);
			// 专题详情页显示样式
			intent.putExtra("detail_style", detailStyle);
			intent.putExtra("KEY_DATA_BEAN", serializable);
			context.startActivity(intent);
		}
	}

	/**
	 * Follows the same flow as openBoutiqueApp, except that acttype 4 also attaches idList,
	 * pgkList, iconList and from. br.info is dereferenced unchecked, and a non-numeric
	 * br.info.appid makes Integer.parseInt throw NumberFormatException.
	 */
	public static void openBoutiqueAppWithLists(Context context, BoutiqueApp br,
			int gostoreType, int position, boolean umengCtrl,
			ArrayList<String> idList, ArrayList<String> pgkList,
			ArrayList<String> iconList, int from) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (br == null) {
			return;
		}
		int cback = br.info.cback;
		int cbackType = br.info.cbacktype;
		// The callback fires only when cback is 1 and cbacktype is 1 or 3; cback 1 with cbacktype
		// 2 sends nothing. It runs before the branch below, so it still fires when an empty
		// actvalue later stops navigation.
		if (cback == 1 && (cbackType == 3 || cbackType == 1)) {
			AppStatsHelper.sendCallback(br.info.cbackurl);
		}
		// Entry and source events are recorded only for these five store types; the flag event
		// also needs umengCtrl.
		if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
				|| gostoreType == 17 || gostoreType == 16) {
			EventReporter.getInstance().recordEntry(context, 1);
			if (umengCtrl) {
				EventReporter.getInstance().recordAppFlag(context,
						br.info.packname, Integer.parseInt(br.info.appid), 1);
			}
			EventReporter.getInstance().recordAppSource(context,
					br.info.packname, Integer.parseInt(br.info.appid),
					String.valueOf(br.typeid));
		}
		// 4 opens the theme page, 2 downloads actvalue and 3 opens it as a URL. Any other value
		// records the events above and then does nothing more.
		final int acttype = br.acttype;
		String actvalue = br.actvalue;
		switch (acttype) {
			case 4: {
				startThemeDetailWithLists(context,
						Integer.parseInt(br.info.appid), br.info.packname,
						gostoreType, String.valueOf(br.typeid), br.name,
						br.info.grade, idList, pgkList, iconList, from,
						br.info.detailstyle, br);
				break;
			}
			case 2: {
				// An empty value returns before any ad or click statistic is sent, although the
				// entry events are already recorded.
				if (actvalue == null || "".equals(actvalue)) {
					return;
				}
				actvalue = actvalue.trim();
				if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
						|| gostoreType == 17 || gostoreType == 16) {
					// The ad upload and the click report share the same constant arguments;
					// position is the item's slot in its list.
					AdStatisticsManager
							.getInstance(context)
							.upload(
									23,
									String.valueOf(br.info.appid),
									"a000",
									1,
									AppUtils.getStatsTag(context),
									"7",
									String.valueOf(br.typeid), position);
					ClickReporter
							.reportClick(
									context,
									String.valueOf(br.info.appid),
									"a000",
									"7",
									String.valueOf(br.typeid), br.info.packname,
									position);
				}
				GoStoreDownloader.downloadByUrl(context, actvalue);
				break;
			}
			case 3: {
				if (actvalue == null || "".equals(actvalue)) {
					return;
				}
				actvalue = actvalue.trim();
				if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
						|| gostoreType == 17 || gostoreType == 16) {
					AdStatisticsManager
							.getInstance(context)
							.upload(
									23,
									String.valueOf(br.info.appid),
									"a000",
									1,
									AppUtils.getStatsTag(context),
									"7",
									String.valueOf(br.typeid), position);
					ClickReporter
							.reportClick(
									context,
									String.valueOf(br.info.appid),
									"a000",
									"7",
									String.valueOf(br.typeid), br.info.packname,
									position);
				}
				GoStoreDownloader.openUrl(context, actvalue);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Handles a boutique item tap without list data; acttype 4 goes to startThemeDetail instead of
	 * the list variant.
	 */
	public static void openBoutiqueApp(Context context, BoutiqueApp br,
			int gostoreType, int position, boolean umengCtrl) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (br == null) {
			return;
		}
		int cback = br.info.cback;
		int cbackType = br.info.cbacktype;
		if (cback == 1 && (cbackType == 3 || cbackType == 1)) {
			AppStatsHelper.sendCallback(br.info.cbackurl);
		}
		if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
				|| gostoreType == 17 || gostoreType == 16) {
			EventReporter.getInstance().recordEntry(context, 1);
			if (umengCtrl) {
				EventReporter.getInstance().recordAppFlag(context,
						br.info.packname, Integer.parseInt(br.info.appid), 1);
			}
			EventReporter.getInstance().recordAppSource(context,
					br.info.packname, Integer.parseInt(br.info.appid),
					String.valueOf(br.typeid));
		}
		final int acttype = br.acttype;
		String actvalue = br.actvalue;
		if (acttype == 4) { // 专题页
			startThemeDetail(context, Integer.parseInt(br.info.appid),
					br.info.packname, gostoreType, String.valueOf(br.typeid),
					br.name, br.info.grade, br.info.detailstyle, br);
		} else if (acttype == 2) {
			if (actvalue == null || "".equals(actvalue)) {
				return;
			}
			actvalue = actvalue.trim();
			if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
					|| gostoreType == 17 || gostoreType == 16) {
				AdStatisticsManager
						.getInstance(context)
						.upload(
								23,
								String.valueOf(br.info.appid),
								"a000",
								1,
								AppUtils.getStatsTag(context),
								"7",
								String.valueOf(br.typeid), position);
				ClickReporter
						.reportClick(
								context,
								String.valueOf(br.info.appid),
								"a000",
								"7",
								String.valueOf(br.typeid), br.info.packname,
								position);
			}
			GoStoreDownloader.downloadByUrl(context, actvalue);
		} else if (acttype == 3) {
			if (actvalue == null || "".equals(actvalue)) {
				return;
			}
			actvalue = actvalue.trim();
			if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
					|| gostoreType == 17 || gostoreType == 16) {
				AdStatisticsManager
						.getInstance(context)
						.upload(
								23,
								String.valueOf(br.info.appid),
								"a000",
								1,
								AppUtils.getStatsTag(context),
								"7",
								String.valueOf(br.typeid), position);
				ClickReporter
						.reportClick(
								context,
								String.valueOf(br.info.appid),
								"a000",
								"7",
								String.valueOf(br.typeid), br.info.packname,
								position);
			}
			GoStoreDownloader.openUrl(context, actvalue);
		}
	}

	/**
	 * Takes an already typed AppDetailInfoBean, so mAppId needs no parsing. Source events use the
	 * typeId argument, while the ad and click stats use mTag.
	 */
	public static void openAppDetail(Context context,
			AppDetailInfoBean mRecmdApp, String typeId, int gostoreType,
			int position, boolean umengCtrl) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (mRecmdApp == null) {
			return;
		}
		int cback = mRecmdApp.cback;
		// Unlike the boutique paths, a cback of 1 fires the callback without any callback-type
		// check.
		if (cback == 1) {
			AppStatsHelper.sendCallback(mRecmdApp.cbackurl);
		}
		// Here all three events need umengCtrl as well as a matching store type, so umengCtrl
		// false records nothing.
		if (umengCtrl
				&& (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
						|| gostoreType == 17 || gostoreType == 16)) {
			EventReporter.getInstance().recordEntry(context, 1);
			EventReporter.getInstance().recordAppFlag(context,
					mRecmdApp.mPkgName, mRecmdApp.mAppId, 1);
			EventReporter.getInstance().recordAppSource(context,
					mRecmdApp.mPkgName, mRecmdApp.mAppId, typeId);
		}
		// mDownloadType 2 downloads mDownloadUrl and 3 opens it. There is no early return on an
		// empty URL, so the statistics are sent either way.
		int downloadType = mRecmdApp.mDownloadType;
		if (downloadType == 2) {
			String actvalue = mRecmdApp.mDownloadUrl;
			// Trimming is guarded so that a null URL is not dereferenced here.
			if (actvalue != null && !"".equals(actvalue)) {
				actvalue = actvalue.trim();
			}
			if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
					|| gostoreType == 17 || gostoreType == 16) {
				AdStatisticsManager
						.getInstance(context)
						.upload(
								23,
								String.valueOf(mRecmdApp.mAppId),
								"a000",
								1,
								AppUtils.getStatsTag(context),
								"7",
								String.valueOf(mRecmdApp.mTag), position);
				ClickReporter
						.reportClick(
								context,
								String.valueOf(mRecmdApp.mAppId),
								"a000",
								"7",
								String.valueOf(mRecmdApp.mTag),
								mRecmdApp.mPkgName, position);
			}
			GoStoreDownloader.downloadByUrl(context, actvalue);
		} else if (downloadType == 3) {
			if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
					|| gostoreType == 17 || gostoreType == 16) {
				AdStatisticsManager
						.getInstance(context)
						.upload(
								23,
								String.valueOf(mRecmdApp.mAppId),
								"a000",
								1,
								AppUtils.getStatsTag(context),
								"7",
								String.valueOf(mRecmdApp.mTag), position);
				ClickReporter
						.reportClick(
								context,
								String.valueOf(mRecmdApp.mAppId),
								"a000",
								"7",
								String.valueOf(mRecmdApp.mTag),
								mRecmdApp.mPkgName, position);
			}
			// This branch passes the URL untrimmed.
			GoStoreDownloader.openUrl(context, mRecmdApp.mDownloadUrl);
		}
	}

	/**
	 * Launches by id with appId written unconditionally and detail_style fixed at 0. No name,
	 * grade or category extras are set.
	 */
	public static void startThemeDetailById(Context context, int gostoreType,
			int appId, String pkgName, Serializable serializable) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, AppsThemeDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("downloading_app_id", appId);
			intent.putExtra("start_gostore_type", gostoreType);
			intent.putExtra("downloading_app_pkg_name", pkgName);
			intent.putExtra("detail_style", 0);
			intent.putExtra("KEY_DATA_BEAN", serializable);
			context.startActivity(intent);
		}
	}

	/**
	 * Both the id and detail_style extras are Integer.MIN_VALUE. Event 19 is recorded only after a
	 * launch, so a null context records nothing.
	 */
	public static void startThemeDetailByPackage(Context context,
			int gostoreType, String pkgName) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, AppsThemeDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("downloading_app_id", Integer.MIN_VALUE);
			intent.putExtra("downloading_app_pkg_name", pkgName);
			intent.putExtra("start_gostore_type", gostoreType);
			intent.putExtra("detail_style", Integer.MIN_VALUE);
			context.startActivity(intent);
			EventReporter.getInstance().recordEvent(context, 19);
		}
	}

	/**
	 * Branches on br.info.detailtype rather than acttype. 1 opens the theme page with grade passed
	 * as the recommend-list flag and br.info.name as the title. 2 downloads detailurl and 3 opens
	 * it. Any other value does nothing more.
	 */
	public static void openBoutiqueDetail(Context context, BoutiqueApp br,
			String typeId, int gostoreType, int position, boolean umengCtrl,
			int grade) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (br == null) {
			return;
		}

		int cback = br.info.cback;
		int cbackType = br.info.cbacktype;
		if (cback == 1 && (cbackType == 3 || cbackType == 1)) {
			AppStatsHelper.sendCallback(br.info.cbackurl);
		}
		if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
				|| gostoreType == 17 || gostoreType == 16) {
			EventReporter.getInstance().recordEntry(context, 1);
			if (umengCtrl) {
				EventReporter.getInstance().recordAppFlag(context,
						br.info.packname, Integer.parseInt(br.info.appid), 1);
			}
			// The caller's typeId is recorded as the source here, while the ad and click stats
			// below still use br.typeid.
			EventReporter.getInstance().recordAppSource(context,
					br.info.packname, Integer.parseInt(br.info.appid), typeId);
		}
		final int detailType = br.info.detailtype;
		if (detailType == 1) {
			startThemeDetailWithShowFlag(context,
					Integer.parseInt(br.info.appid), br.info.packname,
					gostoreType, typeId, br.info.name, br.info.grade, grade,
					br.info.detailstyle, br);
		} else {
			// detailurl is checked only for types other than 1, so theme page launches never need
			// it.
			String clickUrl = br.info.detailurl;
			if (clickUrl == null || "".equals(clickUrl)) {
				return;
			}
			clickUrl = clickUrl.trim();
			if (detailType == 2) {
				if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13
						|| gostoreType == 17 || gostoreType == 16) {
					AdStatisticsManager
							.getInstance(context)
							.upload(
									23,
									String.valueOf(br.info.appid),
									"a000",
									1,
									AppUtils.getStatsTag(context),
									"7",
									String.valueOf(br.typeid), position);
					ClickReporter
							.reportClick(
									context,
									String.valueOf(br.info.appid),
									"a000",
									"7",
									String.valueOf(br.typeid), br.info.packname,
									position);
				}
				GoStoreDownloader.downloadByUrl(context, clickUrl);
			} else if (detailType == 3) {
				// For detailtype 3 the statistics cover only store types 1, 2 and 13. Types 16 and
				// 17 open the URL with no ad or click report.
				if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
					AdStatisticsManager
							.getInstance(context)
							.upload(
									23,
									String.valueOf(br.info.appid),
									"a000",
									1,
									AppUtils.getStatsTag(context),
									"7",
									String.valueOf(br.typeid), position);
					ClickReporter
							.reportClick(
									context,
									String.valueOf(br.info.appid),
									"a000",
									"7",
									String.valueOf(br.typeid), br.info.packname,
									position);
				}
				GoStoreDownloader.openUrl(context, clickUrl);
			}
		}
	}

	/**
	 * 进入专题详情，from 参数控制是否显示推荐应用列表
	 */
	public static void startThemeDetailWithShowFlag(Context context, int appId,
			String pkgName, int gostoreType, String categoryId, String appName,
			int grade, int from, int detailStyle, Serializable serializable) {
		// Writes the startThemeDetail extras plus recommAppShowOrNot. The touch listeners reach
		// this through openBoutiqueDetail with a value of 1.
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, AppsThemeDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("start_gostore_type", gostoreType);
			intent.putExtra("downloading_app_pkg_name", pkgName);
			intent.putExtra("recommAppShowOrNot", from);
			if (gostoreType == 2 || gostoreType == 13 || gostoreType == 17
					|| gostoreType == 16) {
				intent.putExtra("start_commended_categoryid", categoryId);
			}
			if (appId != Integer.MIN_VALUE) {
				intent.putExtra("appId", appId);
				intent.putExtra("downloading_app_id", appId);
			}
			intent.putExtra("Key_App_Name", appName);
			intent.putExtra("Key_Detail_Grage", grade);
			// 专题详情页显示样式
			intent.putExtra("detail_style", detailStyle);
			intent.putExtra("KEY_DATA_BEAN", serializable);

			context.startActivity(intent);
		}
	}

	/**
	 * 打开壁纸详情页，grid 参数未使用
	 */
	public static void startWallpaperDetail(Context context, int grid,
			String appname, String appid, ArrayList<String> id_list,
			ArrayList<String> picurl_list, ArrayList<String> icon_list,
			ArrayList<String> urlList) {
		// appid stays a String here, unlike the int ids used for theme pages, and the lists and
		// title are forwarded as given.
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, WallpaperDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("app_id", appid);
			intent.putExtra("app_id_list", id_list);
			intent.putExtra("app_img_url_list", picurl_list);
			intent.putExtra("app_icon_url_list", icon_list);
			intent.putExtra("title", appname);
			intent.putExtra("app_url_list", urlList);
			context.startActivity(intent);
		}
	}

}
