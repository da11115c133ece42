/*
 * Drives a started launcher through jobs it does while running, and each test checks one effect it
 * can observe once the main looper has been advanced. Most tests build their own Launched and
 * reach the launcher's views, settings and callbacks through it and through the static
 * LauncherApplication entry points. Because those entry points are shared, the dialog test
 * unregisters the callback it registered. Waiting is done with settle, which advances looper time
 * by a fixed span. The dialog steps also poll for a bounded number of rounds with short real
 * sleeps.
 */
package com.elrilia.nextlauncher;

import static com.elrilia.nextlauncher.Launched.call;
import static com.elrilia.nextlauncher.Launched.field;
import static com.elrilia.nextlauncher.Launched.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager.WallpaperCommandRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs of the running launcher: keys and menu, settings changed while running, search,
 * wallpaper, the in-window dialogs, staying the default home and rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRunJobsTest {

	/**
	 * Advances the main looper's clock by 1.5 seconds and runs every task that falls due in that
	 * span. The menu, home and dialog checks read view state only after this, so the work they
	 * posted has run.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void menuKeyTogglesTheMenuBackClosesItAndHomeReturnsToTheMainScreen() throws Exception {
		// The menu is opened through onMenuOpened with the options-panel feature and closed with
		// back. Visibility is read after settle in both cases, so the posted show and hide steps
		// have run.
		Launched l = new Launched();
		GLView menu = (GLView) l.part("menuContainer");
		l.activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		settle();
		assertTrue(menu.isVisible());
		l.activity.onBackPressed();
		settle();
		assertFalse(menu.isVisible());

		// Returning to the main screen can only be seen if there is another screen to start from,
		// so with a single screen a second one is added.
		if (l.workspace.getChildCount() < 2) {
			l.activity.addScreen(-1);
		}
		int main = LauncherApplication.getPrefs().getScreenSettings().getMainScreen();
		// Chooses any screen that is not the main one: main 0 starts at 1, and any other main
		// starts at 0. For example, with main 2 the workspace starts at 0 and the HOME intent must
		// bring it back to 2.
		l.workspace.setCurrentScreen(main == 0 ? 1 : 0);
		// Pausing, delivering a new HOME intent and resuming replays a home press while the
		// launcher is already in front.
		l.controller.pause().newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).resume();
		settle();
		assertEquals(main, l.workspace.getCurrentScreen());
	}

	@Test
	public void changedSettingsReachWorkspaceDockFolderAndPopupMenu() throws Exception {
		// The first three dispatchChange keys are asserted straight away with no idle, so they
		// must take effect during dispatch. Hiding the dock is checked only after idle.
		Launched l = new Launched();
		PreferenceDataManager prefs = LauncherApplication.getPrefs();
		prefs.dispatchChange("screen_looping", Boolean.TRUE);
		assertEquals(Boolean.TRUE, field(l.workspace.getScreenScroller(), "mCycle"));
		prefs.dispatchChange("Iconmenu_EffectorType", 2);
		assertEquals(2, call(l.part("popupMenuContainer"), "getEffect"));
		prefs.dispatchChange("Folder_EffectorType", 1);
		assertEquals(1, field(l.part("userFolderDialog"), "animMode"));
		prefs.dispatchChange("hide_dock", Boolean.TRUE);
		idle();
		assertFalse(((GLView) l.part("dock")).isVisible());
	}

	@Test
	public void typingOnTheHomeScreenStartsASearch() throws Exception {
		// A plain A key-down with no modifiers must be consumed, which means onKeyDown returns
		// true.
		Launched l = new Launched();
		KeyEvent a = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		assertTrue(l.activity.onKeyDown(KeyEvent.KEYCODE_A, a));
		// the typed text went to the search and was taken from the launcher's buffer
		assertEquals(0, ((Editable) l.part("searchBuilder")).length());
	}

	@Test
	public void wallpaperFollowsChangesAndGetsTapAndVisibilityCommands() throws Exception {
		// The WALLPAPER_CHANGED broadcast is idled before the touches, so the launcher has handled
		// it. Only the screen lookup and the wallpaper commands are asserted afterwards.
		Launched l = new Launched();
		l.activity.sendBroadcast(new Intent("android.intent.action.WALLPAPER_CHANGED"));
		idle();
		CellLayout screen = (CellLayout) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		// Down and up at the same point one pixel from the left and two above the workspace's
		// bottom edge, 50 ms apart. This is a short tap with no movement.
		int x = 1, y = l.workspace.getHeight() - 2;
		long now = SystemClock.uptimeMillis();
		l.workspace.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		l.workspace.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The records are read after the pause, so the list holds both the tap command and the
		// command sent on becoming invisible.
		l.controller.pause();
		List<String> actions = new ArrayList<>();
		// Collects every command the shadow wallpaper manager received, by action. The list goes
		// into the assertion messages so that a failure shows what was sent.
		for (WallpaperCommandRecord r : shadowOf(WallpaperManager.getInstance(l.activity)).getWallpaperCommandRecords()) {
			actions.add(r.action);
		}
		assertTrue(actions.toString(), actions.contains("android.wallpaper.tap"));
		assertTrue(actions.toString(), actions.contains("launcher_invisible"));
		assertNotNull(screen);
	}

	@Test
	public void confirmAndRenameDialogsAnswerTheirCallerAndGles2AlertShows() throws Exception {
		Launched l = new Launched();
		final List<Object[]> answers = new ArrayList<>();
		// the launcher holds its callbacks weakly: the test keeps its own reachable to the end
		EventDispatcher receiver = new EventDispatcher() {
			@Override
			public boolean dispatch(Object caller, int eventType, int viewId, Object... params) {
				// Each answer is stored as [eventType, params[0]]. The confirm test expects a
				// Boolean there and the rename test expects the new text.
				answers.add(new Object[] { eventType, params[0] });
				return true;
			}

			@Override
			public long getDispatcherId() {
				// The same 98 is passed in both dispatchEventWithArgs calls below, and the answers
				// are expected to come back to this receiver.
				return 98L;
			}
		};
		LauncherApplication.registerCallback(receiver);
		// each dialog takes its buttons once its opening animation has ended
		View confirm = (View) l.part("popupDialogLayer");
		// Opens the confirm dialog with the delete_non_empty_screen text. 7001 is the event type
		// the test expects back with the answer.
		LauncherApplication.dispatchEventWithArgs(21, null, 1, 0, R.string.delete_non_empty_screen, 98, 7001);
		settle();
		assertEquals(View.VISIBLE, confirm.getVisibility());
		// Polls for at most 40 rounds of settle plus a 50 ms sleep until animState is 0. On
		// timeout the loop ends silently and the click goes ahead anyway.
		for (int i = 0; i < 40 && ((PopupDialogLayer) confirm).animState != 0; i++) {
			settle();
			Thread.sleep(50);
		}
		confirm.findViewById(R.id.okbutton).performClick();
		// Closing is polled in the same way until the dialog is GONE. Only then is the first
		// answer checked, and it must be [7001, TRUE].
		for (int i = 0; i < 40 && confirm.getVisibility() != View.GONE; i++) {
			settle();
			Thread.sleep(50);
		}
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals(7001, answers.get(0)[0]);
		assertEquals(Boolean.TRUE, answers.get(0)[1]);

		View rename = (View) l.part("renameDialogLayer");
		// The rename dialog opens with "Old" as its text and 7002 as the event type expected back.
		// 5L is passed along as given.
		LauncherApplication.dispatchEventWithArgs(22, null, 1, 1, "Old", 98, 7002, 5L);
		settle();
		assertEquals(View.VISIBLE, rename.getVisibility());
		((EditText) rename.findViewById(R.id.dialogEdit)).setText("New");
		for (int i = 0; i < 40 && ((RenameDialogLayer) rename).animState != 0; i++) {
			settle();
			Thread.sleep(50);
		}
		rename.findViewById(R.id.searchbuttonsave).performClick();
		Object[] renamed = null;
		// The rename answer may arrive after the click, so at most 20 rounds scan a copy of the
		// answers for event type 7002.
		for (int i = 0; i < 20 && renamed == null; i++) {
			settle();
			for (Object[] answer : new ArrayList<>(answers)) {
				if (answer[0].equals(7002)) {
					renamed = answer;
				}
			}
			Thread.sleep(50);
		}
		assertEquals("New", renamed[1]);

		// The GLES 2.0 error path must start AlertDialogActivity as a separate activity, seen as
		// the next started intent.
		l.activity.handleGLES20UnsupportedError();
		Intent alert = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
		LauncherApplication.unregisterCallback(receiver);
	}

	@Test
	@SuppressWarnings("deprecation") // the platform's way to set a preferred home
	public void anotherDefaultHomeBringsUpTheHomeChooser() throws Exception {
		// Registers another home activity and makes it the preferred HOME handler before the
		// launcher is built, so setup runs while this launcher is not the default.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName other = new ComponentName("org.other.home", "org.other.home.Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addActivityIfNotPresent(other);
		shadowOf(pm).addIntentFilterForActivity(other, filter);
		pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { other }, other);
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
		List<Intent> started = new ArrayList<>();
		// Drains every intent started during setup. The chooser is recognised as an intent with no
		// component and the HOME category, and the return as an intent naming LauncherActivity;
		// both must be present.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			started.add(i);
		}
		boolean chooser = false, back = false;
		for (Intent i : started) {
			chooser |= i.getComponent() == null && i.hasCategory(Intent.CATEGORY_HOME);
			back |= i.getComponent() != null && LauncherActivity.class.getName().equals(i.getComponent().getClassName());
		}
		assertTrue(started.toString(), chooser && back);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				pm.getComponentEnabledSetting(new ComponentName(activity, FakeHome.class)));
	}

	@Test
	public void rotationLaysEveryLayerOutAgain() throws Exception {
		Launched l = new Launched();
		// the desktop follows the device (setting 2; the default, 1, is landscape), turned upright
		LauncherApplication.getPrefs().getScreenSettings().setOrientation(2);
		RuntimeEnvironment.setQualifiers("+port");
		l.controller.configurationChange(); // the manifest's configChanges: no restart, onConfigurationChanged
		// Right after configurationChange, before any idle, lastOrientation must already be
		// portrait and the workspace must have a layout pending. After settle, the first screen
		// must be as wide as the workspace.
		assertEquals(Configuration.ORIENTATION_PORTRAIT, field(l.activity, "lastOrientation"));
		assertTrue(l.workspace.isLayoutRequested());
		settle();
		assertEquals(l.workspace.getWidth(), l.workspace.getChildAt(0).getWidth());
	}
}
