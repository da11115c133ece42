/*
 * Tests the workspace multi-select menu items and provides selectTwo and choose for other tests.
 * choose long-presses an icon, lifts the finger and taps the popup item whose tag equals the given
 * id: 115 select, 117 gather, 118 unselect, 119 auto arrange, 123 gesture arrange. Each test
 * starts from a fresh Launched, selects icons and runs one job. It then checks the views'
 * positions or state and the rows saved in WorkspaceUri. assertSelectionEnded is the shared check
 * that a job has cleared the selection.
 */
package com.elrilia.nextlauncher.multiselect;

import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.Launched;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select from the icon menu: "select" marks two icons of a screen, "gather" stacks them and
 * the stack drops on another screen; "auto arrange" lays them out in the frame and "gesture
 * arrange" along the drawn trail, and both save their places.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectJobsTest {

	/** Two icons of a screen, each selected from its menu. */
	public static List<GLView> selectTwo(Launched l) throws Exception {
		List<GLView> icons = new ArrayList<>();
		// Screens are scanned in order until one has at least two ShortcutInfo children. The list
		// is cleared for each screen, so it only ever holds one screen's icons.
		for (int i = 0; i < l.workspace.getChildCount() && icons.size() < 2; i++) {
			GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(i);
			icons.clear();
			for (int j = 0; j < screen.getChildCount(); j++) {
				if (screen.getChildAt(j).getTag() instanceof ShortcutInfo) {
					icons.add(screen.getChildAt(j));
				}
			}
			if (icons.size() >= 2) {
				// That screen is made current so the long presses below land on visible icons.
				l.workspace.setCurrentScreen(i);
			}
		}
		assertTrue(icons.size() >= 2);
		settle();
		choose(l, icons.get(0), 115);
		choose(l, icons.get(1), 115);
		// Only the first two are returned, which are the two that were selected.
		return icons.subList(0, 2);
	}

	@Test
	public void selectMarksTheChosenIcons() throws Exception {
		Launched l = new Launched();
		List<GLView> icons = selectTwo(l);
		MultiSelectController select = l.workspace.getMultiSelectController();
		assertEquals(2, select.getSelectedItems().size());
		assertTrue(select.containsSelected(icons.get(0)) && select.containsSelected(icons.get(1)));
	}

	@Test
	public void gestureArrangePlacesTheSelectedIconsAlongTheTrail() throws Exception {
		Launched l = new Launched();
		List<GLView> icons = selectTwo(l);
		// gesture arrange is on the menu of an icon not selected
		GLViewGroup screen = (GLViewGroup) icons.get(0).getGLParent();
		GLView other = null;
		for (int j = 0; j < screen.getChildCount(); j++) {
			// Keeps the first ShortcutInfo child of the same screen that is not one of the two
			// selected. If there is none, other stays null and choose below cannot run.
			other = other == null && screen.getChildAt(j).getTag() instanceof ShortcutInfo
					&& !icons.contains(screen.getChildAt(j)) ? screen.getChildAt(j) : other;
		}
		choose(l, other, 123);
		com.elrilia.nextlauncher.workspace.GestureArrangeLayer layer = l.activity.getGestureArrangeLayer();
		assertTrue(layer.isVisible());
		// The trail is a horizontal line at y = 300 from x = 50 to 450. It is made of a down,
		// moves every 10 px, and an up, using the MotionEvent codes 0, 2 and 1.
		int y = 300;
		l.touch(0, 50, y);
		for (int x = 60; x <= 450; x += 10) {
			l.touch(2, x, y);
		}
		l.touch(1, 450, y);
		Launched.flush();
		com.elrilia.data.ItemInfo first = (com.elrilia.data.ItemInfo) icons.get(0).getTag();
		com.elrilia.data.ItemInfo second = (com.elrilia.data.ItemInfo) icons.get(1).getTag();
		// Each icon's centre must sit on the trail, so its top is y minus half its height. For
		// example, an icon 100 px tall gets a top of 300 − 50 = 250.
		assertEquals(y - icons.get(0).getHeight() / 2, first.top);
		assertEquals(y - icons.get(1).getHeight() / 2, second.top);
		// More than 300 px between the two lefts shows the icons were spread along the 400 px
		// trail, not stacked.
		assertTrue(second.left - first.left > 300);
		// One stored row with the first icon's id and its new top shows the arrangement was saved.
		assertEquals(1, l.rows(com.elrilia.data.uri.WorkspaceUri.uri, "id=? and top=?",
				String.valueOf(first.id), String.valueOf(first.top)));
	}

	/**
	 * A finger held on the view's upper part (the dock's band covers the lower part of the bottom
	 * row) until its long press, then moved a little as a real one is.
	 */
	private static float[] longPress(Launched l, GLView v) throws Exception {
		// The main looper is advanced by the long-press timeout plus 100 ms. With a 500 ms
		// timeout, that is 600 ms before the 1 px move.
		float[] c = l.point(v, v.getHeight() / 4f);
		l.touch(0, c[0], c[1]);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(
				android.view.ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
		l.touch(2, c[0] + 1, c[1]);
		return c;
	}

	/** Long-presses the icon, lets go and taps the menu's item with the given id. */
	public static void choose(Launched l, GLView icon, int id) throws Exception {
		float[] c = longPress(l, icon);
		// Lifting at the moved point ends the press. settle then lets the popup be laid out before
		// it is searched.
		l.touch(1, c[0] + 1, c[1]);
		settle();
		GLViewGroup menu = (GLViewGroup) l.activity.getContentGlView().findViewById(com.elrilia.nextlauncher.os.R.id.popup_menu);
		// The items sit under the popup's first child, as that child's second child. Each item's
		// tag is an Integer id, compared with equals, and no match ends in AssertionError.
		GLViewGroup items = (GLViewGroup) ((GLViewGroup) menu.getChildAt(0)).getChildAt(1);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (Integer.valueOf(id).equals(items.getChildAt(i).getTag())) {
				l.tap(l.point(items.getChildAt(i), -1));
				return;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	@Test
	public void gatherStacksTheSelectedIconsAndTheStackDropsOnAnotherScreen() throws Exception {
		Launched l = new Launched();
		// two icons of a screen that has a next one
		GLViewGroup from = null;
		List<GLView> icons = new ArrayList<>();
		// The loop stops one short of the last screen, so there is always a next screen to drop
		// onto. Within a screen it takes the first two ShortcutInfo children.
		for (int i = 0; i < l.workspace.getChildCount() - 1 && icons.size() < 2; i++) {
			from = (GLViewGroup) l.workspace.getChildAt(i);
			icons.clear();
			for (int j = 0; j < from.getChildCount() && icons.size() < 2; j++) {
				GLView v = from.getChildAt(j);
				if (v.getTag() instanceof ShortcutInfo) {
					icons.add(v);
				}
			}
		}
		assertEquals(2, icons.size());
		// The source screen id is kept to prove later that both items were given a different one.
		long fromId = ((com.elrilia.data.ItemInfo) icons.get(0).getTag()).screenId;
		l.workspace.setCurrentScreen(l.workspace.indexOfChild(from));
		settle();
		choose(l, icons.get(0), 115);
		choose(l, icons.get(1), 115);
		// from the second: the first one's gather menu, a ring round it, goes past the screen's left edge
		choose(l, icons.get(1), 117);
		settle();
		MultiGatherView stack = l.workspace.getMultiSelectController().getGatherView();
		assertTrue(stack != null && stack.getGLParent() == from);
		assertTrue(icons.get(0).getVisibility() != GLView.VISIBLE);
		// the stack is held at the right edge until the next screen shows, then let go mid-screen
		int other = l.workspace.indexOfChild(from) + 1;
		GLView top = l.activity.getContentGlView();
		float[] c = longPress(l, stack);
		// Dragging to 4 px from the right edge of the content view holds the stack there until the
		// workspace turns to the next screen.
		l.touch(2, top.getWidth() - 4, c[1]);
		settle();
		assertEquals(other, l.workspace.getCurrentScreen());
		// The stack then moves to the new screen's horizontal middle, a third of the way down, and
		// is let go there.
		l.touch(2, top.getWidth() / 2f, top.getHeight() / 3f);
		l.touch(1, top.getWidth() / 2f, top.getHeight() / 3f);
		settle();
		Launched.flush();
		GLViewGroup to = (GLViewGroup) l.workspace.getChildAt(other);
		// After the drop the stack view is detached. Each icon must be visible on the target
		// screen, with the new screen index and id saved in its row.
		assertTrue(stack.getGLParent() == null);
		for (GLView icon : icons) {
			com.elrilia.data.ItemInfo info = (com.elrilia.data.ItemInfo) icon.getTag();
			assertTrue(icon.getGLParent() == to && icon.getVisibility() == GLView.VISIBLE);
			assertTrue(other == info.screenIndex && info.screenId != fromId);
			assertEquals(1, l.rows(com.elrilia.data.uri.WorkspaceUri.uri, "id=? and top=? and screenId=?",
					String.valueOf(info.id), String.valueOf(info.top), String.valueOf(info.screenId)));
		}
	}

	@Test
	public void autoArrangeLaysTheSelectedIconsOutInTheFrameAndSavesThem() throws Exception {
		Launched l = new Launched();
		List<GLView> icons = selectTwo(l);
		choose(l, icons.get(0), 119);
		// Choosing 119 must make page 16 visible. The layer's handles and bounds are then read by
		// reflection.
		assertTrue(l.activity.isPageVisible(16));
		GLView layer = (GLView) Launched.field(l.activity, "autoLayoutLayer");
		// the frame is pulled larger by its bottom-right handle, then confirmed with the top-right one
		float[] c = l.point((GLView) Launched.field(layer, "bottomRightHandle"), -1);
		// Dragging the bottom-right handle 40 px right and 40 px down enlarges the frame.
		l.touch(0, c[0], c[1]);
		l.touch(2, c[0] + 40, c[1] + 40);
		l.touch(1, c[0] + 40, c[1] + 40);
		settle();
		// The bounds are read after the drag and before confirming, so the icons are checked
		// against the frame actually used. For example, left 40 and width 400 give right 440, and
		// each icon's left must fall in [40, 440).
		int left = (Integer) Launched.field(layer, "currentLeft");
		int top = (Integer) Launched.field(layer, "currentTop");
		int right = left + (Integer) Launched.field(layer, "currentWidth");
		int bottom = top + (Integer) Launched.field(layer, "currentHeight");
		l.tap(l.point((GLView) Launched.field(layer, "topRightHandle"), -1));
		Launched.flush();
		for (GLView icon : icons) {
			com.elrilia.data.ItemInfo info = (com.elrilia.data.ItemInfo) icon.getTag();
			assertTrue(left <= info.left && info.left < right && top <= info.top && info.top < bottom);
			assertEquals(1, l.rows(com.elrilia.data.uri.WorkspaceUri.uri, "id=? and top=?",
					String.valueOf(info.id), String.valueOf(info.top)));
		}
	}

	/**
	 * No icon is selected any more: the controller holds none and is back at its start, and the
	 * icons show no selected look; then the menu of one that was selected is its own ring again,
	 * and its "select" starts a new selection of that icon alone.
	 */
	private static void assertSelectionEnded(Launched l, List<GLView> icons) throws Exception {
		MultiSelectController select = l.workspace.getMultiSelectController();
		assertEquals(0, select.getSelectedCount());
		// mState must be 0, the controller's start state as this check defines it.
		assertEquals(0, select.mState);
		for (GLView icon : icons) {
			com.elrilia.gl.widget.ext.GLModel3DMultiView look = (com.elrilia.gl.widget.ext.GLModel3DMultiView) icon
					.findViewById(com.elrilia.nextlauncher.os.R.id.multmodel);
			// A select state of 1 is the selected look, and any other value counts as unselected.
			assertTrue(look.getSelectState() != 1 && icon.getVisibility() == GLView.VISIBLE);
		}
		// Selecting one of the icons again must start a fresh selection that holds exactly that
		// icon.
		choose(l, icons.get(1), 115);
		assertEquals(1, select.getSelectedCount());
		assertTrue(select.containsSelected(icons.get(1)));
	}

	@Test
	public void unselectOnOneOfTheSelectedIconsEndsTheSelection() throws Exception {
		Launched l = new Launched();
		List<GLView> icons = selectTwo(l);
		choose(l, icons.get(0), 118);
		settle();
		assertSelectionEnded(l, icons);
	}

	@Test
	public void confirmedAutoArrangeEndsTheSelection() throws Exception {
		Launched l = new Launched();
		List<GLView> icons = selectTwo(l);
		choose(l, icons.get(0), 119);
		GLView layer = (GLView) Launched.field(l.activity, "autoLayoutLayer");
		l.tap(l.point((GLView) Launched.field(layer, "topRightHandle"), -1));
		Launched.flush();
		// Page 16 must be gone once the top-right handle has confirmed the arrangement.
		assertTrue(!l.activity.isPageVisible(16));
		assertSelectionEnded(l, icons);
	}
}
