/*
 * Opens a send intent prefilled with a recipient, subject and device report for the option chosen
 * in the feedback dialog. The clicked index picks the subject from the array passed in and also
 * picks the recipient: index 1 gets one address, any other index the other. If starting the send
 * activity throws, a support web page is opened instead.
 */
package com.elrilia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.acra.ErrorReporter;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
	final Context context;
	/**
	 * Indexed by the dialog position, so it needs an entry for every dialog item.
	 */
	final CharSequence[] subjects;

	FeedbackClickListener(final Context context, final CharSequence[] subjects) {
		this.context = context;
		this.subjects = subjects;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		final Intent intent = new Intent(Intent.ACTION_SEND);
		// The stored context may not be an Activity, and starting an activity from other contexts
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { which == 1 ? "support@example.com"
				: "suggestions@example.com" });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"Next Launcher(v" + DeviceEnvironment.getVersionName(context) + ") Feedback("
						+ subjects[which] + ")");
		// Three leading newlines leave empty lines above the report; memory sizes are bytes
		// divided by 1024 twice, e.g. 2147483648 bytes gives 2048MB.
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"\n\n\nProduct=" + Build.PRODUCT + "\n"
						+ "PhoneModel=" + Build.MODEL + "\n"
						+ "Kernel=" + DeviceEnvironment.getKernelVersion() + "\n"
						+ "ROM=" + Build.DISPLAY + "\n"
						+ "Board=" + Build.BOARD + "\n"
						+ "Device=" + Build.DEVICE + "\n"
						+ "Density="
						+ String.valueOf(context.getResources().getDisplayMetrics().density) + "\n"
						+ "PackageName=" + context.getPackageName() + "\n"
						+ "PackageKey=" + AppUtils.getLauncherApkHash() + "\n"
						+ "VersionName=" + DeviceEnvironment.getVersionName(context) + "\n"
						+ "VersionCode=" + DeviceEnvironment.getVersionCode(context) + "\n"
						+ "ChannelId=" + DeviceEnvironment.getChannelId(context) + "\n"
						+ "SvnKey=" + IconBitmaps.getSvnVersion() + "\n"
						+ "AndroidVersion=" + Build.VERSION.RELEASE + "\n"
						+ "TotalMemSize="
						+ ErrorReporter.getTotalInternalMemorySize() / 1024 / 1024 + "MB" + "\n"
						+ "FreeMemSize="
						+ ErrorReporter.getAvailableInternalMemorySize() / 1024 / 1024 + "MB" + "\n"
						+ "Rom App Heap Size=" + Integer.toString(am.getMemoryClass()) + "MB");
		intent.setType("plain/text");

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			final Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setData(Uri.parse("http://support.example"));
			context.startActivity(intent2);
		}
	}
}
