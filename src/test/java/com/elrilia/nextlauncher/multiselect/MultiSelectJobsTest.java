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
 * Multi-select from the icon menu: "select" marks two icons of a screen (J9); "gesture arrange"
 * places them along the drawn trail and saves their places (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectJobsTest {

	private List<GLView> selectTwo(Launched l, Object menu) throws Exception {
		List<GLView> icons = new ArrayList<>();
		for (int i = 0; i < l.workspace.getChildCount() && icons.size() < 2; i++) {
			GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(i);
			icons.clear();
			for (int j = 0; j < screen.getChildCount(); j++) {
				if (screen.getChildAt(j).getTag() instanceof ShortcutInfo) {
					icons.add(screen.getChildAt(j));
				}
			}
			if (icons.size() >= 2) {
				l.workspace.setCurrentScreen(i);
			}
		}
		assertTrue(icons.size() >= 2);
		Launched.call(menu, "onItemSelected", 115, icons.get(0));
		Launched.call(menu, "onItemSelected", 115, icons.get(1));
		return icons;
	}

	@Test
	public void selectMarksTheChosenIcons() throws Exception {
		Launched l = new Launched();
		Object menu = Launched.field(l.workspace, "menuHandler");
		List<GLView> icons = selectTwo(l, menu);
		MultiSelectController select = l.workspace.getMultiSelectController();
		assertEquals(2, select.getSelectedItems().size());
		assertTrue(select.containsSelected(icons.get(0)) && select.containsSelected(icons.get(1)));
	}

	@Test
	public void gestureArrangePlacesTheSelectedIconsAlongTheTrail() throws Exception {
		Launched l = new Launched();
		Object menu = Launched.field(l.workspace, "menuHandler");
		List<GLView> icons = selectTwo(l, menu);
		Launched.call(menu, "onItemSelected", 123, icons.get(0));
		settle();
		com.elrilia.nextlauncher.workspace.GestureArrangeLayer layer = l.activity.getGestureArrangeLayer();
		assertTrue(layer.isVisible());
		long now = android.os.SystemClock.uptimeMillis();
		int y = 300;
		layer.onTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 50, y, 0));
		for (int x = 60; x <= 450; x += 10) {
			layer.onTouchEvent(android.view.MotionEvent.obtain(now, now + x, 2, x, y, 0));
		}
		layer.onTouchEvent(android.view.MotionEvent.obtain(now, now + 500, 1, 450, y, 0));
		Launched.flush();
		com.elrilia.data.ItemInfo first = (com.elrilia.data.ItemInfo) icons.get(0).getTag();
		com.elrilia.data.ItemInfo second = (com.elrilia.data.ItemInfo) icons.get(1).getTag();
		assertEquals(y - icons.get(0).getHeight() / 2, first.top);
		assertEquals(y - icons.get(1).getHeight() / 2, second.top);
		assertTrue(second.left - first.left > 300);
		assertEquals(1, l.rows(com.elrilia.data.uri.WorkspaceUri.uri, "id=? and top=?",
				String.valueOf(first.id), String.valueOf(first.top)));
	}
}
