/*
 * Drives the share chooser. share queries the activities that match the intent and keeps those
 * outside the excluded packages as ShareTarget entries. If none remain it shows a toast; otherwise
 * it shows the dialog, whose list reads shareTargets through the adapter. A pick calls
 * launchTarget, and closing the dialog calls clearTargets.
 */
package com.elrilia.nextlauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享目标选择对话框控制器
 */
public class ShareController {
	Context context;
	/**
	 * ShareAdapter reads this list directly, and every share call rebuilds it.
	 */
	List shareTargets = null;
	ShareAdapter adapter;
	ShareDialog dialog;
	private Intent shareIntent;
	private String[] excludedPackages = { "com.android.bluetooth", "com.android.mms",
			"com.jb.gosms", "com.handcent.nextsms" };

	public ShareController(Context context) {
		this.context = context;
		shareTargets = new ArrayList();
		adapter = new ShareAdapter(this);
		dialog = new ShareDialog(this, this.context);
	}

	/**
	 * 分享内容
	 * @param intent 分享内容
	 */
	public void share(Intent intent) {
		this.shareIntent = intent;
		if (queryShareTargets(intent) == 0) {
			// show a message
			Toast.makeText(
					context,
					context.getResources().getString(R.string.share_apps_not_found),
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.show();
		}
	}

	/**
	 * 调用选定的分享关联的应用
	 */
	void launchTarget(ShareTarget target) {
		try {

			// Makes the stored intent explicit for the chosen activity. setClassName changes that
			// stored intent in place.
			shareIntent.setClassName(target.packageName, target.className);

			context.startActivity(shareIntent);

		} catch (ActivityNotFoundException e) {
			// A target that cannot be resolved gets its own message; any other failure falls
			// through to the generic message below.
			Toast.makeText(
					context,
					context.getResources().getString(R.string.share_failed_open_app),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Toast.makeText(context, context.getResources().getString(R.string.share_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询所有关联分享应用
	 */
	private int queryShareTargets(Intent intent) {
		PackageManager pManager = this.context.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
		// startActivity needs for an implicit intent.
		final List<ResolveInfo> ris = pManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		shareTargets.clear();
		if (ris != null && !ris.isEmpty()) {
			for (ResolveInfo info : ris) {

				ShareTarget target = new ShareTarget(this);
				target.packageName = info.activityInfo.packageName;
				target.className = info.activityInfo.name;

				// Label and icon are loaded only for targets that pass the exclusion check.
				if (!containsPackage(excludedPackages, target.packageName)) {
					target.label = info.activityInfo.loadLabel(pManager).toString();
					target.icon = info.loadIcon(pManager);
					shareTargets.add(target);
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// share uses this count after filtering to choose between the toast and the dialog. A null
		// or empty query result also gives zero.
		return shareTargets.size();
	}

	private boolean containsPackage(String[] pkgs, String packageName) {
		boolean ret = false;
		if (pkgs != null && pkgs.length > 0) {
			for (int i = 0; i < pkgs.length; i++) {
				if (pkgs[i].equals(packageName)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 清空关联分享应用列表
	 */
	public void clearTargets() {
		shareTargets.clear();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Once the adapter is dropped, later queries no longer notify any list of changes.
		adapter = null;
	}

}
