/*
 * Registers two ACTION_SEND text/plain targets with the shadow package manager and hands
 * ShareController a text share. The dialog it shows must list only one entry, because the
 * com.android.mms target is left out. Clicking that entry must start the remaining target with the
 * text extra intact and close the dialog.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: sharing lists the ACTION_SEND apps (not the excluded ones) and starts the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareControllerTest {

	/**
	 * The component is pkg plus ".Share". The filter carries CATEGORY_DEFAULT because implicit
	 * activity resolution requires it. The activity is added before its filter, since adding a
	 * filter to an unknown activity throws NameNotFoundException.
	 */
	private void addSendTarget(Activity activity, String pkg) throws Exception {
		ComponentName cn = new ComponentName(pkg, pkg + ".Share");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cn);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cn, filter);
	}

	@Test
	public void pickedTargetReceivesTheShare() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		addSendTarget(activity, "com.example.mail");
		addSendTarget(activity, "com.android.mms");

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, "try this launcher");
		new ShareController(activity).share(send);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		// populateItems makes the list create its rows, because nothing lays the dialog out here.
		// performItemClick then has a row at position 0 to click.
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// Runs the work the click posted before the started intent and the dialog's state are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.mail", started.getComponent().getPackageName());
		assertEquals("try this launcher", started.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(dialog.isShowing());
	}
}
