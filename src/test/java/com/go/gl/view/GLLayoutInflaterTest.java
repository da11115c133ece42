package com.go.gl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import com.elrilia.nextlauncher.os.R;
import com.go.gl.graphics.GLDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** GL layouts are inflated from res/layout into a view tree with the parent's kind of layout params. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLLayoutInflaterTest {
	@Test
	public void inflatesNestedGlLayoutWithIdsAndRules() {
		Context ctx = RuntimeEnvironment.getApplication();
		GLView root = GLLayoutInflater.from(ctx).inflate(R.layout.smart_indicator_menu, null);
		assertTrue(root instanceof GLRelativeLayout);
		assertEquals(3, ((GLViewGroup) root).getChildCount());
		GLView up = root.findViewById(R.id.bg_up);
		GLView down = root.findViewById(R.id.bg_down);
		assertSame(root, down.getGLParent());
		assertTrue(up.getBackground() instanceof GLDrawable);
		GLRelativeLayout.LayoutParams lp = (GLRelativeLayout.LayoutParams) down.getLayoutParams();
		assertEquals(R.id.bt_lv, lp.getRules()[RelativeLayout.BELOW]);

		root.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		int h = up.getHeight();
		assertTrue(h > 0);
		assertEquals(300, down.getWidth());
		assertEquals(root.findViewById(R.id.bt_lv).getBottom(), down.getTop());
		assertEquals(down.getBottom(), root.getHeight());
	}
}
