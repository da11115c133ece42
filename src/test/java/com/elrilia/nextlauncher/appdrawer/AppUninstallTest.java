/*
 * Finds an installed app through the drawer's search screen, menu item 1, by typing its label and
 * waiting for the results GridView to fill. A hand-built press, held for a second on the first
 * result and then released, brings up its uninstall control. Clicking that control must start a
 * system ACTION_DELETE intent for the app's package URI.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's uninstall goes through its search: a long press on a found app turns on shaking
 * mode, whose uninstall button asks the system to uninstall it. (Nothing in the program enters the
 * drawer grid's own edit mode.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppUninstallTest extends DrawerJobTestBase {

	@Test
	public void searchLongPressThenUninstallAsksTheSystem() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		menuItem(drawer, 1);
		((EditText) activity.findViewById(R.id.editText)).setText("Notes");
		idle(500);
		GridView results = (GridView) activity.findViewById(R.id.gridview);
		View found = results.getChildAt(0);
		float x = (found.getLeft() + found.getRight()) / 2f;
		float y = (found.getTop() + found.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		// The UP reuses the DOWN's time as its down time, so both events form one gesture. The
		// second of idling between them lets the long press fire before the finger lifts.
		results.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(1000);
		results.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(500);

		View uninstall = results.getChildAt(0).findViewById(R.id.uninstall);
		assertEquals(View.VISIBLE, uninstall.getVisibility());
		uninstall.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:org.example.notes", started.getDataString());
	}
}
