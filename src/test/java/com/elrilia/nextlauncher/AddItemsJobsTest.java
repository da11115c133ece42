/*
 * Drives a launched launcher through its add-to-home flows using the Launched helper. The helper
 * gives access to the activity, its controller, the workspace and provider row counts, and settle
 * and flush let pending work run. pickWidget follows the real path to the system widget picker and
 * answers it with a bound widget id. The widget tests then check the workspace table and the
 * chosen screen's children, while the shortcut test calls installShortcut directly with
 * picker-style result data.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Adding to the home screen from the launcher's start: a system widget is picked and placed on a
 * free cell with its row, or left out when its setup is cancelled, and a picked shortcut
 * is placed on the current screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddItemsJobsTest {

	@Test
	public void pickedSystemWidgetIsPlacedOnAFreeCellAndSaved() throws Exception {
		Launched l = new Launched();
		AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
		provider.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
		// The count before picking is the baseline, so the check does not depend on how many items
		// the first run seeded.
		int rows = l.rows(WorkspaceUri.uri, null);
		GLViewGroup screen = pickWidget(l, provider);

		assertEquals(rows + 1, l.rows(WorkspaceUri.uri, null));
		GLView widget = null;
		for (int j = 0; j < screen.getChildCount(); j++) {
			if (screen.getChildAt(j).getTag() instanceof LauncherAppWidgetInfo) {
				widget = screen.getChildAt(j);
			}
		}
		assertNotNull(widget);
		Rect at = new Rect(widget.getLeft(), widget.getTop(), widget.getRight(), widget.getBottom());
		// No other child's bounds may overlap the widget's, which is how the free cell is checked.
		for (int j = 0; j < screen.getChildCount(); j++) {
			GLView v = screen.getChildAt(j);
			assertFalse(v != widget && Rect.intersects(at, new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom())));
		}
	}

	/** A widget whose setup screen the user backs out of is not placed nor saved. */
	@Test
	public void pickedWidgetWhoseSetupIsCancelledIsNotAdded() throws Exception {
		Launched l = new Launched();
		AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
		provider.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
		// With a configure activity set, the launcher opens it before placing the widget, so the
		// add waits on that activity's result.
		provider.configure = new ComponentName("org.example.clock", "org.example.clock.Setup");
		int rows = l.rows(WorkspaceUri.uri, null);
		GLViewGroup screen = pickWidget(l, provider);
		// the widget's setup screen opens; the user backs out of it
		IntentForResult setup = shadowOf(l.activity).getNextStartedActivityForResult();
		assertEquals(provider.configure, setup.intent.getComponent());
		// The launcher is paused, its state saved and stopped before the result comes in, so the
		// cancel is delivered after a state save.
		l.controller.pause().saveInstanceState(new android.os.Bundle()).stop();
		// The cancel result still carries the widget id taken from the setup intent, so the
		// launcher can tell which pending widget to drop.
		shadowOf(l.activity).receiveResult(setup.intent, Activity.RESULT_CANCELED,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						setup.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
		l.controller.restart().resume();
		Launched.flush();

		assertEquals(rows, l.rows(WorkspaceUri.uri, null));
		for (int j = 0; j < screen.getChildCount(); j++) {
			assertFalse(screen.getChildAt(j).getTag() instanceof LauncherAppWidgetInfo);
		}
	}

	@Test
	public void pickedShortcutIsPlacedOnTheCurrentScreen() throws Exception {
		Launched l = new Launched();
		int rows = l.rows(WorkspaceUri.uri, null);
		Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
		Intent data = new Intent().putExtra("android.intent.extra.shortcut.INTENT", target)
				.putExtra("android.intent.extra.shortcut.NAME", "News")
				.putExtra("android.intent.extra.shortcut.ICON", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		l.activity.installShortcut(data);
		Launched.flush();

		assertEquals(rows + 1, l.rows(WorkspaceUri.uri, null));
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		ItemInfo added = null;
		for (int j = 0; j < screen.getChildCount(); j++) {
			Object tag = screen.getChildAt(j).getTag();
			// The added item is found by its title because the current screen may already hold
			// other shortcuts.
			if (tag instanceof ShortcutInfo && "News".equals(String.valueOf(((ShortcutInfo) tag).title))) {
				added = (ItemInfo) tag;
			}
		}
		assertNotNull(added);
	}

	/**
	 * On the screen whose first cell holds a folder, the preview gesture's command raises the edit
	 * panel, whose system-widget button opens the system's widget picker; the picker covers the
	 * launcher, which saves its state, and returns the installed provider's widget. Returns that
	 * screen.
	 */
	private static GLViewGroup pickWidget(Launched l, AppWidgetProviderInfo provider) throws Exception {
		AppWidgetManager widgets = AppWidgetManager.getInstance(l.activity);
		// minWidth and minHeight of 100 give the launcher a size to fit into cells.
		provider.minWidth = 100;
		provider.minHeight = 100;
		shadowOf(widgets).addInstalledProvider(provider);
		GLViewGroup screen = (GLViewGroup) l.first("UserFolderInfo").getGLParent();
		l.workspace.setCurrentScreen(l.workspace.indexOfChild(screen));
		Launched.settle();
		l.activity.handleCommand(3, true, 3, -1);
		Launched.settle();
		((GLView) Launched.field(Launched.field(l.part("dock"), "dockLayout"), "editLayer"))
				.findViewById(R.drawable.dock_add_sys_widget).performClick();
		Launched.settle();

		// The picker must have been started for result with ACTION_APPWIDGET_PICK, and its intent
		// carries the widget id the launcher allocated.
		IntentForResult pick = shadowOf(l.activity).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		l.controller.pause().saveInstanceState(new android.os.Bundle()).stop();
		int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// The id is bound to the provider in the shadow manager before OK is returned, so the
		// launcher can look up the provider info for that id.
		shadowOf(widgets).bindAppWidgetId(id, provider.provider);
		shadowOf(l.activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		l.controller.restart().resume();
		Launched.flush();
		return screen;
	}
}
