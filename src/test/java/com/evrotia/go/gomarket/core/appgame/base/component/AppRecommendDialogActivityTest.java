/*
 * Registers a package with a label and a launcher activity in Robolectric's package manager. It
 * then builds the dialog activity with that package name as an extra and checks the message text
 * and the launch button. The package and its launcher filter are in place before create, because
 * the message is checked as soon as create returns.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The "open the app you just installed" dialog names the app and launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRecommendDialogActivityTest {

	@Test
	public void namesAndLaunchesTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.demo";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.demo";
		// nonLocalizedLabel is the label the package manager returns without a string resource, so
		// the message can contain "Demo Chess".
		info.applicationInfo.nonLocalizedLabel = "Demo Chess";
		pm.installPackage(info);
		ComponentName main = new ComponentName("com.example.demo", "com.example.demo.Main");
		// The main/launcher filter makes this component the package's launch target; the started
		// intent is expected to name exactly it.
		pm.addActivityIfNotPresent(main);
		pm.addIntentFilterForActivity(main, new android.content.IntentFilter(Intent.ACTION_MAIN) {
			{
				addCategory(Intent.CATEGORY_LAUNCHER);
			}
		});

		AppRecommendDialogActivity activity = Robolectric.buildActivity(AppRecommendDialogActivity.class,
				new Intent().putExtra("packageName", "com.example.demo")).create().get();
		String text = ((TextView) activity.findViewById(IdRes.recommend_dialog_message)).getText().toString();
		// The text also serves as the failure message, so a mismatch shows what the dialog
		// actually said.
		assertTrue(text, text.contains("Demo Chess"));

		activity.findViewById(IdRes.recommend_dialog_launch).performClick();
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(main, started.getComponent());
		// The launch button also closes the dialog.
		assertTrue(activity.isFinishing());
	}
}
