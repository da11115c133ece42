/*
 * Shows the about screen as a list of setting rows that all report to this activity's onClick,
 * which routes by view id to a version check, a share chooser, a store page, a social page, a
 * feedback dialog or a website. onCreate must set the layout before initViews2 runs, because every
 * row is found by id in that layout. The version row's summary shows the installed version name,
 * and the rate row's summary names a store chosen by market type.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.ShareController;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.update.VersionCheckTask;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.FeedbackHelper;

/**
 * 
 * <br>类描述:关于页
 * 
 */
public class DeskSettingAboutActivity extends DeskSettingBaseActivity implements View.OnClickListener {
	
	private DeskSettingItemBaseView checkVersionItem; //检查版本
	private DeskSettingItemBaseView shareAppItem; //分享应用
	private DeskSettingItemBaseView rateGoItem; //评论GO桌面
	private DeskSettingItemBaseView followUsItem; //Follow us
	private DeskSettingItemBaseView feedbackItem; //反馈
	private DeskSettingItemBaseView copyrightInfoItem;	//版权信息

	
	/**
	 * Replaced with a new task on each tap of the version row, but only when the network is up and
	 * the market type is not 201.
	 */
	private VersionCheckTask versionCheckTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_about);
		initViews2();
		setupPlaceholder();
	}
	
	private void setupPlaceholder() {
	}
	
	
	private void initViews2() {
		checkVersionItem = (DeskSettingItemBaseView) findViewById(R.id.check_version_item);
		checkVersionItem.setOnClickListener(this);
		
		shareAppItem = (DeskSettingItemBaseView) findViewById(R.id.share_app_item);
		shareAppItem.setOnClickListener(this);
		
		rateGoItem = (DeskSettingItemBaseView) findViewById(R.id.rate_go_item);
		rateGoItem.setOnClickListener(this);
		
		// The rate summary is one format string filled with a store name: market type 201 fills in
		// one name, and every other value fills in Google Play.
		Resources resources = this.getResources();
		String rateGoDesc = resources.getString(R.string.rate_go_launcher_summary); //没什么用。。忽略
		// 201为亚马逊渠道
		String rateGoSummary = DeviceEnvironment.getMarketType(this) == 201
				 ? String.format(resources.getString(R.string.rate_go_launcher_summary), "Amazon Store")
				 : String.format(resources.getString(R.string.rate_go_launcher_summary), "Google Play");
		rateGoItem.setSummary(rateGoSummary);
		
		followUsItem = (DeskSettingItemBaseView) findViewById(R.id.follow_us);
		followUsItem.setOnClickListener(this);
		
		feedbackItem = (DeskSettingItemBaseView) findViewById(R.id.feedback_item);
		feedbackItem.setOnClickListener(this);
		
		copyrightInfoItem = (DeskSettingItemBaseView) findViewById(R.id.copyright_info_item);
		copyrightInfoItem.setOnClickListener(this);
		
				
		// The version name is read through the application context and used only as the row
		// summary; the check itself happens in checkVersion.
		String version = DeviceEnvironment
				.getVersionName(LauncherApplication.getInstance().getApplicationContext());
		checkVersionItem.setSummary(version);
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.check_version_item:
			{
				checkVersion();
				break;
				
			}
			case R.id.share_app_item:
			{
				shareApp();
				break;
			}
			case R.id.rate_go_item:
			{
				// Passes this launcher's own package name with two null arguments, so what opens
				// is left to AppUtils.
				AppUtils.downloadOrInstallApp(this, "com.elrilia.nextlauncher.os", null, null);
				break;
			}
			case R.id.follow_us:
			{
				openFacebook();
				break;
			}
			case R.id.feedback_item:
			{	
				sendFeedback();
				break;
			}
			case R.id.copyright_info_item:
			{	
				openWebsite();
				break;
			}
			default:
				break;
		}
	}
	
	private void checkVersion() {
		// This can end three ways. With no network, a dialog appears whose positive button goes to
		// WirelessSettingsClickListener. With market type 201, the in-app check is skipped and the
		// store details page opens. With any other market, a new VersionCheckTask runs.
		final boolean network = DeviceEnvironment.isNetworkAvailable(this);
		if (network) {
			if (DeviceEnvironment.getMarketType(this) == 201) {
				AppUtils.gotoMarketDetails(this, "com.elrilia.nextlauncher.os");
			} else {
				versionCheckTask = new VersionCheckTask(this);
				versionCheckTask.execute();
			}
			
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.cannotconnection)
					.setMessage(R.string.networkunavailible)
					.setPositiveButton(getString(R.string.settings), new WirelessSettingsClickListener(this))
					.setNegativeButton(getString(R.string.cancel), null).create().show();
		}
	}
	
	private void shareApp() {
		// Builds a plain-text share intent with its subject and body taken from string resources;
		// ShareController decides how it is presented.
		Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
	    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content_first));
	    ShareController shareController = new ShareController(this);
	    shareController.share(intent);
	}
	
	private void sendFeedback() {
		FeedbackHelper.showFeedbackTypeDialog((Context) this);
	}
	
	private void openFacebook() {
		// The page opens in whichever app handles ACTION_VIEW for this URI, and
		// startActivitySafely absorbs the failure if no app does.
		Uri uri = Uri.parse("http://www.facebook.com/SampleHomeApp");
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivitySafely(intent);
	}
	
	private void openWebsite() {
		Uri uri = Uri.parse("http://www.vendor.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivitySafely(intent);
	}
	
	/**
	 * Catches every Exception, such as ActivityNotFoundException when no app resolves the intent.
	 * The failure is only printed, so the tap quietly does nothing.
	 */
	public void startActivitySafely(Intent intent) {
		try {
			super.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
}
