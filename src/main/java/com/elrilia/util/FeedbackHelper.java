/*
 * Builds the feedback-type dialog, formats a device report string and opens the status bar panel
 * through reflection. The dialog's item order must match the mail subject order, because
 * FeedbackClickListener uses the tapped position to index the subjects and choose the recipient.
 */
package com.elrilia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import com.elrilia.nextlauncher.os.R;

import org.acra.ErrorReporter;

import java.lang.reflect.Method;

public class FeedbackHelper {
	public static void showFeedbackTypeDialog(Context context) {
		// Index 0 is a suggestion and index 1 a question; FeedbackClickListener sends index 1 to a
		// different address.
		String[] feedbackTypes = new String[2];
		feedbackTypes[0] = context.getResources()
				.getString(R.string.feedback_select_type_suggestion);
		feedbackTypes[1] = context.getResources()
				.getString(R.string.feedback_select_type_question);
		String[] mailSubjects = new String[2];
		mailSubjects[0] = context.getResources().getString(
				R.string.feedback_select_type_suggestion_for_mail);
		mailSubjects[1] = context.getResources().getString(
				R.string.feedback_select_type_question_for_mail);

		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(R.string.feedback_select_type_title);
		ab.setItems(feedbackTypes, new FeedbackClickListener(context, mailSubjects));
		AlertDialog ad = ab.create();
		ad.show();
	}

	public static String buildDeviceInfo(Context context) {

		// Same key=value layout as the mail body in FeedbackClickListener, but without the package
		// key, version, channel and build keys, and with heap taken from Runtime.maxMemory, e.g.
		// 268435456 bytes prints 256MB.
		String log = "\n\n\n";
		log += "Product=" + Build.PRODUCT;
		//手机型号
		log += "\nPhoneModel=" + Build.MODEL;
		//Linux版本号
		log += "\nKernel=" + DeviceEnvironment.getKernelVersion();
		//ROM版本
		log += "\nROM=" + Build.DISPLAY;
		//主板
		log += "\nBoard=" + Build.BOARD;
		log += "\nDevice=" + Build.DEVICE;
		//显示密度
		log += "\nDensity=" + String.valueOf(context.getResources().getDisplayMetrics().density);
		//包名
		log += "\nPackageName=" + context.getPackageName();
		//安卓版本
		log += "\nAndroidVersion=" + Build.VERSION.RELEASE;
		//总内存
		log += "\nTotalMemSize=" + ErrorReporter.getTotalInternalMemorySize() / 1024 / 1024 + "MB";
		//剩余内存
		log += "\nFreeMemSize=" + ErrorReporter.getAvailableInternalMemorySize() / 1024 / 1024 + "MB";
		//Rom App Heap Size
				log += "\nRom App Heap Size=" + Integer.toString((int) (Runtime.getRuntime().maxMemory()/1024/1024))+"MB";
		return log;
	}

	public static void expandStatusBar(Activity activity) throws Exception {

		String methodName = "expand";
		// API 17 and later expose expandNotificationsPanel; older releases use expand.
		if (Build.VERSION.SDK_INT >= 17) {
			methodName = "expandNotificationsPanel";
		}

		// A missing method or a failed call propagates as the declared Exception, while a null
		// service does nothing.
		Object statusBarHandler = activity.getSystemService("statusbar");
		if (null != statusBarHandler) {
			Method method = statusBarHandler.getClass().getMethod(methodName);
			method.invoke(statusBarHandler);
		}
	}

}
