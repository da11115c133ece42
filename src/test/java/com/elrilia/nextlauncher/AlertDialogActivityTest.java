package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** Job 32: the OpenGL ES 2 alert shows its message and closes after its shrink animation. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogActivityTest {

	/** Lets the main looper run the view's 500 ms animation to its end. */
	private static void runToEnd(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsMessageAndClosesOnOk() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class);
		intent.putExtra("alert_message", "OpenGL ES 2.0 is not supported");
		ActivityController<AlertDialogActivity> controller =
				Robolectric.buildActivity(AlertDialogActivity.class, intent).setup();
		AlertDialogActivity activity = controller.get();
		assertEquals("OpenGL ES 2.0 is not supported",
				((TextView) activity.findViewById(R.id.showText)).getText().toString());
		runToEnd(activity.findViewById(R.id.diglog_bg)); // the grow-in animation
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.okbutton).performClick();
		runToEnd(activity.findViewById(R.id.diglog_bg)); // the shrink animation
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelClosesTheAlertWithoutEndingTheLauncher() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class);
		intent.putExtra("alert_message", "OpenGL ES 2.0 is not supported");
		intent.putExtra("messageid", 204);
		AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
		runToEnd(activity.findViewById(R.id.diglog_bg)); // the grow-in animation

		activity.findViewById(R.id.canclebutton).performClick();
		runToEnd(activity.findViewById(R.id.diglog_bg)); // the shrink animation
		LauncherApplication.waitForLoader();
		assertTrue(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
