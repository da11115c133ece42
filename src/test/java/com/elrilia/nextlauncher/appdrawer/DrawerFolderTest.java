package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.widget.EditText;

import com.elrilia.data.ShortcutInfo;

import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.AppDrawerUri;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 (and J2 for folders): "new folder" names a folder, fills it with the ticked app; a tap opens it, where it is renamed. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFolderTest extends DrawerJobTestBase {

	@Test
	public void newFolderHoldsTheTickedAppOpensAndIsRenamed() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		menuItem(drawer, 2);
		((EditText) activity.findViewById(R.id.dialogEdit)).setText("Work");
		activity.findViewById(R.id.searchbuttonsave).performClick();
		idle(1000);
		pickInList(notes);

		AllAppsSlidingView grid = drawer.allAppsView;
		assertEquals(-1, indexOf(grid, notes));
		UserFolderInfo folder = null;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i) instanceof UserFolderInfo) {
				folder = (UserFolderInfo) grid.getAdapter().getItem(i);
			}
		}
		assertEquals("Work", folder.title.toString());
		assertEquals(notes, ((com.elrilia.data.ShortcutInfo) folder.contents.get(0)).componentName);

		GLView folderView = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).getTag() == folder) {
				folderView = grid.getChildAt(i);
			}
		}
		tap(grid, folderView);
		idle(1500);
		GLView dialog = activity.getContentGlView().findViewById(R.id.folder_dialog);
		assertTrue(dialog.isVisible());

		dialog.findViewById(R.id.folder_name).performClick();
		idle(1000);
		((EditText) activity.findViewById(R.id.dialogEdit)).setText("Games");
		activity.findViewById(R.id.searchbuttonsave).performClick();
		idle(1000);
		assertEquals("Games", folder.title.toString());
		android.database.Cursor row = activity.getContentResolver().query(AppDrawerUri.uri, null, "id=? and title=?",
				new String[] { String.valueOf(folder.id), "Games" }, null);
		assertEquals(1, row.getCount());
		row.close();
	}

	@Test
	public void folderKeepsItsAppsNamesAndAHideStillWorks() throws Exception {
		ComponentName zeta = new ComponentName("org.example.zeta", "org.example.zeta.Main");
		ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
		install(notes, "Notes", 0L);
		install(zeta, "Zeta", 0L);
		install(maps, "Maps", 0L);
		NewAppdrawer3D drawer = openDrawer();
		menuItem(drawer, 2);
		activity.findViewById(R.id.searchbuttonsave).performClick();
		idle(1000);
		pickInList(notes, zeta);
		menuItem(drawer, 3);
		pickInList(maps);

		AllAppsSlidingView grid = drawer.allAppsView;
		assertEquals(-1, indexOf(grid, maps));
		java.util.Set<String> titles = new java.util.HashSet<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i) instanceof UserFolderInfo) {
				for (Object app : ((UserFolderInfo) grid.getAdapter().getItem(i)).contents) {
					titles.add(String.valueOf(((ShortcutInfo) app).title));
				}
			}
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Notes", "Zeta")), titles);
	}
}
