/*
 * Saves a bold label style into the profile settings as the icon editor would, keeping the stored
 * degree and size. It then sends event 220 through LauncherApplication while the drawer stays
 * open.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A label style saved by the icon editor (event 220) restyles the open drawer's labels. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFollowsLabelStyleTest extends DrawerJobTestBase {

	@Test
	public void boldLabelStyleReachesTheDrawer() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		IconView icon = (IconView) viewOf(drawer.allAppsView, notes);
		// The open drawer's icon object is kept and read again after the event, so its label must
		// be restyled in place.
		assertNotSame(Typeface.DEFAULT_BOLD, icon.getTextView().getTextView().getTypeface());

		PreferenceDataManager prefs = LauncherApplication.getPreferences();
		DesktopPrefs desktop = prefs.fetchProfileSettings();
		desktop.saveIconSettings(desktop.getIconDegree(), desktop.getIconSize(), "bold", null, null);
		LauncherApplication.dispatchEvent(this, 220, 3);
		idle(300);
		// assertSame needs Typeface.DEFAULT_BOLD itself, not merely some bold typeface.
		assertSame(Typeface.DEFAULT_BOLD, icon.getTextView().getTextView().getTypeface());
	}
}
