/*
 * Starts the launcher activity from a HOME intent and waits until the loading dialog is closed and
 * a shortcut icon carrying an intent is bound on the workspace. Both tests begin with this start.
 * firstIcon finds the first such icon, and the tap test compares the intent the activity started
 * with that icon's own intent.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.elrilia.nextlauncher.os.R;
import com.go.gl.GLActivity;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher starts from its HOME intent and its workspace shows the default desktop; a
 * tapped icon starts its app. The launcher's classes are reached by name so that this test
 * compiles while they are still left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

	/**
	 * The loop runs at most 250 rounds of 20 ms looper time plus a 20 ms sleep. If the condition
	 * never clears, it still returns and the callers' assertions fail. The final idle runs
	 * whatever is due at the current looper time.
	 */
	private GLActivity start() throws Exception {
		Class<? extends Activity> cls = Class.forName("com.elrilia.nextlauncher.LauncherActivity")
				.asSubclass(Activity.class);
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		GLActivity activity = (GLActivity) Robolectric.buildActivity(cls, home).setup().get();
		// The model loads on its own thread and hands each part to the main thread in turn; the
		// start has ended when the desktop's icons are bound and the loading dialog is gone.
		for (int i = 0; i < 250 && (loadingShown() || firstIcon(workspace(activity)) == null); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static GLViewGroup workspace(GLActivity activity) {
		// Looks up R.id.workspace in the activity's GL content tree and casts the result to
		// GLViewGroup.
		return (GLViewGroup) activity.getContentGlView().findViewById(R.id.workspace);
	}

	private static boolean loadingShown() {
		Dialog loading = ShadowDialog.getLatestDialog();
		return loading != null && loading.isShowing();
	}

	/** The first shortcut icon on the screens (the default desktop's apps that are installed, and
	 * the launcher's own shortcuts). */
	private static GLView firstIcon(GLViewGroup workspace) throws Exception {
		// "First" means the lowest screen index, then the lowest child index on that screen. Every
		// workspace child is cast to GLViewGroup, and the cast fails on any other type.
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				// The tag is matched by its class's simple name, so any class named ShortcutInfo
				// counts. Shortcuts whose intent field is null are passed over.
				if (tag != null && tag.getClass().getSimpleName().equals("ShortcutInfo") && intentOf(tag) != null) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	private static Intent intentOf(Object item) throws Exception {
		// Reads the public field intent by reflection. A tag without that field throws
		// NoSuchFieldException, which propagates to the test.
		return (Intent) item.getClass().getField("intent").get(item);
	}

	@Test
	public void homeIntentShowsWorkspaceWithDefaultDesktopIcons() throws Exception {
		GLActivity activity = start();
		GLViewGroup workspace = (GLViewGroup) activity.getContentGlView().findViewById(R.id.workspace);
		assertEquals("Workspace", workspace.getClass().getSimpleName());
		assertTrue(workspace.getChildCount() > 0);
		assertEquals("CellLayout", workspace.getChildAt(0).getClass().getSimpleName());
		assertNotNull(firstIcon(workspace));
		assertFalse(loadingShown());
	}

	@Test
	public void tappingAnIconStartsItsApp() throws Exception {
		GLActivity activity = start();
		GLViewGroup workspace = (GLViewGroup) activity.getContentGlView().findViewById(R.id.workspace);
		GLView icon = firstIcon(workspace);
		icon.performClick();
		// The app is started once the frame showing the tap has been drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		// filterEquals compares action, data, type, class, package and categories but not extras.
		// The started intent's text becomes the failure message.
		assertTrue(started.toString(), intentOf(icon.getTag()).filterEquals(started));
	}
}
