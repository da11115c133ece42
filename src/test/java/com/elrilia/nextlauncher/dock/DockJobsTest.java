package com.elrilia.nextlauncher.dock;

import static com.elrilia.nextlauncher.Launched.field;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elrilia.data.ShortcutInfo;
import com.go.gl.view.GLView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.Launched;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dock from the launcher's start (J14): the default dock's entries are shown, the drawer entry
 * opens the drawer, a long press lifts an icon for dragging, and its settings (looping, hiding)
 * apply while running.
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

	/** The dock's view whose shortcut has the given intent action. */
	static GLView entry(DockLayout layout, String action) {
		for (int i = 0; i < layout.getItemCount(); i++) {
			Object tag = layout.getViewAt(i).getTag();
			if (tag instanceof ShortcutInfo && action.equals(((ShortcutInfo) tag).intent.getAction())) {
				return layout.getViewAt(i);
			}
		}
		return null;
	}

	@Test
	public void tappedDrawerEntryOpensTheDrawer() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		GLView drawerEntry = entry(layout, "com.evrotia.intent.action.SHOW_FUNCMENU");
		assertNotNull(drawerEntry);
		// as on a device, the entry's own action names no activity; the launcher handles it
		shadowOf(l.activity.getApplication()).checkActivities(true);
		drawerEntry.performClick();
		settle();
		assertTrue(l.activity.isPageVisible(2));
	}

	@Test
	public void longPressedDockIconIsLiftedForDragging() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		GLView icon = layout.getViewAt(0);
		assertTrue(icon.performLongClick());
		assertTrue(icon.getAnimation() instanceof com.elrilia.nextlauncher.animations.LongClickIconAnim);
		assertEquals(icon, field(l.part("dock"), "touchedView"));
	}
}
