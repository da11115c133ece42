package com.elrilia.nextlauncher.rocker;

import static com.elrilia.nextlauncher.Launched.flush;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rocker from the icon menu (J11): a drag on its rim turns the icon, and closing it saves the
 * angle.
 */
@RunWith(RobolectricTestRunner.class)
public class RockerJobTest {

	@Test
	public void rockerTurnsTheIconAndSavesItsAngle() throws Exception {
		Launched l = new Launched();
		GLView icon = l.firstIcon();
		ItemInfo info = (ItemInfo) icon.getTag();
		l.workspace.setCurrentScreen(info.screenIndex);
		Object menu = Launched.field(l.workspace, "menuHandler");
		Launched.call(menu, "onItemSelected", 121, icon);
		settle();
		RockerContainer container = l.activity.getRockerContainer();
		assertTrue(container.isShowing());
		Rocker rocker = (Rocker) container.getChildAt(0);
		int w = rocker.getWidth();
		int h = rocker.getHeight();
		long now = SystemClock.uptimeMillis();
		rocker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w / 2f, 1, 0));
		rocker.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, w - 1, h / 2f, 0));
		rocker.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, w - 1, h / 2f, 0));
		assertTrue(String.valueOf(info.angle), Math.abs(info.angle) > 45);
		rocker.removeRocker();
		flush();
		Cursor c = l.activity.getContentResolver().query(WorkspaceUri.uri, null, "id=?",
				new String[] { String.valueOf(info.id) }, null);
		assertTrue(c.moveToFirst());
		assertTrue(Math.abs(c.getFloat(c.getColumnIndex("angle")) - info.angle) < 0.01f);
		c.close();
	}
}
