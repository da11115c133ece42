/*
 * Starts NoPayActivity on a plain Application, and startPrompt first checks that the latest
 * AlertDialog is showing with the buy_launcher_tips message. One test presses the positive button
 * with the store app installed and expects the activity to finish and a store-page intent for this
 * package. The other cancels the dialog and expects the activity to finish with nothing started.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 31: the buy prompt shows; buy and cancel both close it and neither opens the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoPayActivityTest {

	private AlertDialog startPrompt(NoPayActivity activity) {
		// Takes the most recent dialog Robolectric recorded, so it must run after setup and before
		// any other dialog is created.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.buy_launcher_tips),
				shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void buyOpensTheStorePage() {
		PackageInfo play = new PackageInfo();
		play.packageName = "com.android.vending";
		NoPayActivity activity = Robolectric.buildActivity(NoPayActivity.class).setup().get();
		shadowOf(activity.getPackageManager()).installPackage(play);
		AlertDialog dialog = startPrompt(activity);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
	}

	@Test
	public void cancelDoesNotLetTheUserThrough() {
		NoPayActivity activity = Robolectric.buildActivity(NoPayActivity.class).setup().get();
		AlertDialog dialog = startPrompt(activity);
		// cancel goes through the dialog's cancel path, the same one the back key takes, rather
		// than through a negative button.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// this launcher is not the default home here, so no chooser and no launcher are started
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
