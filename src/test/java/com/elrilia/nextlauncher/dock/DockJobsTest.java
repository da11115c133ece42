package com.elrilia.nextlauncher.dock;

import static com.elrilia.nextlauncher.Launched.field;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.Launched;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dock from the launcher's start (J14): its settings (looping, hiding) apply while running.
 */
@RunWith(RobolectricTestRunner.class)
public class DockJobsTest {

	@Test
	public void dockSettingsApplyWhileRunning() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		LauncherApplication.getPrefs().dispatchChange("dock_is_loop", Boolean.TRUE);
		assertEquals(Boolean.TRUE, field(layout.getNormalLayout().getScreenScroller(), "mCycle"));
		LauncherApplication.getPrefs().dispatchChange("hide_dock", Boolean.TRUE);
		settle();
		assertEquals(false, dock.isVisible());
	}
}
