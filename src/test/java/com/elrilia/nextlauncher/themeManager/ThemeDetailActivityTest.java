/*
 * Drives the theme details screen under Robolectric. It installs a theme package, starts the
 * launcher from a HOME intent, and opens ThemeDetailActivity for that package with the launcher as
 * the Intent's context. The second button must start a system uninstall for the package. The first
 * button asks for confirmation, and the dialog's positive button makes the package ThemeManager's
 * current theme.
 */
package com.elrilia.nextlauncher.themeManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeApplyTest;
import com.elrilia.nextlauncher.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** A theme's details offer apply (asked first) and uninstall. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {

	@Test
	public void detailsApplyAndUninstall() throws Exception {
		String pkg = "com.example.theme.ocean";
		// The package name given here is the one the details Intent and both final checks compare
		// against.
		ThemeApplyTest.installTheme(pkg, "themecfg.xml", "<theme/>");
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		// The "pkgname" extra names the theme installed above; themeType is passed as 1 and left
		// as it stands.
		Intent details = new Intent(launcher, ThemeDetailActivity.class).putExtra("pkgname", pkg).putExtra("themeType", 1);
		ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, details).setup().get();
		// Advances the main looper 500 ms of fake time, so work the screen posts during setup runs
		// before its buttons are looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.detail_buttons);

		// Uninstall is checked first and only through the recorded Intent. Robolectric does not
		// run the DELETE, so the package is still there when apply runs.
		buttons.getChildAt(1).performClick();
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The uninstall target has the "package:" scheme followed by the package name, here
		// "package:com.example.theme.ocean".
		assertEquals("package:" + pkg, uninstall.getDataString());

		buttons.getChildAt(0).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the work posted by the confirm click finish before the singleton's
		// current theme is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(pkg, ThemeManager.getInstance().currentTheme.getPackageName());
	}
}
