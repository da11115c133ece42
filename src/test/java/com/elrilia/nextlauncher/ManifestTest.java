/*
 * Resolves a HOME intent limited to the app's own package and checks that it lands on
 * LauncherActivity and that app_name resolves. The plain Application config means the launcher's
 * own application class is not started for this check.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import com.elrilia.nextlauncher.os.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ManifestTest {
  @Test
  public void homeIntentResolvesToLauncherActivity() {
    Context ctx = RuntimeEnvironment.getApplication();
    // setPackage restricts resolution to this package, so no other HOME activity can be returned.
    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(ctx.getPackageName());
    ResolveInfo ri = ctx.getPackageManager().resolveActivity(home, 0);
    assertEquals("com.elrilia.nextlauncher.LauncherActivity", ri.activityInfo.name);
    assertEquals("Next Launcher", ctx.getString(R.string.app_name));
  }
}
