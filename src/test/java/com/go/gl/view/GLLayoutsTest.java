package com.go.gl.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** GLFrameLayout, GLLinearLayout and GLRelativeLayout place their children as Android's layouts do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLLayoutsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static void layout(GLView group, int w, int h) {
		group.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		group.layout(0, 0, w, h);
	}

	private static Rect frame(GLView v) {
		return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	private GLView child(GLViewGroup parent, ViewGroup.LayoutParams lp) {
		GLView v = new GLView(ctx);
		parent.addView(v, lp);
		return v;
	}

	@Test
	public void frameLayoutPlacesChildrenByGravityAndMargins() {
		GLFrameLayout frame = new GLFrameLayout(ctx);
		frame.setPadding(5, 5, 5, 5);
		GLView corner = child(frame, new FrameLayout.LayoutParams(50, 40, Gravity.BOTTOM | Gravity.RIGHT));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
		lp.topMargin = 10;
		GLView bar = child(frame, lp);
		layout(frame, 200, 100);
		assertEquals(new Rect(145, 55, 195, 95), frame(corner));
		assertEquals(new Rect(5, 15, 195, 35), frame(bar));
	}

	@Test
	public void linearLayoutStacksChildrenAndSharesWeight() {
		GLLinearLayout column = new GLLinearLayout(ctx);
		column.setOrientation(LinearLayout.VERTICAL);
		GLView top = child(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
		GLView fill = child(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		GLView bottom = child(column, new LinearLayout.LayoutParams(40, 20));
		layout(column, 100, 200);
		assertEquals(new Rect(0, 0, 100, 30), frame(top));
		assertEquals(new Rect(0, 30, 100, 180), frame(fill));
		assertEquals(new Rect(0, 180, 40, 200), frame(bottom));

		GLLinearLayout row = new GLLinearLayout(ctx);
		row.setGravity(Gravity.CENTER);
		GLView a = child(row, new LinearLayout.LayoutParams(30, 10));
		GLView b = child(row, new LinearLayout.LayoutParams(50, 20));
		layout(row, 200, 100);
		assertEquals(new Rect(60, 45, 90, 55), frame(a));
		assertEquals(new Rect(90, 40, 140, 60), frame(b));
	}

	@Test
	public void relativeLayoutFollowsRules() {
		GLRelativeLayout rel = new GLRelativeLayout(ctx);
		GLRelativeLayout.LayoutParams lpIcon = new GLRelativeLayout.LayoutParams(40, 40);
		lpIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		// The anchored child comes first, so the layout must order by dependency.
		GLRelativeLayout.LayoutParams lpLabel = new GLRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
		lpLabel.addRule(RelativeLayout.LEFT_OF, 7);
		lpLabel.addRule(RelativeLayout.ALIGN_TOP, 7);
		lpLabel.rightMargin = 5;
		GLView label = child(rel, lpLabel);
		GLView icon = child(rel, lpIcon);
		icon.setId(7);
		GLRelativeLayout.LayoutParams lpBar = new GLRelativeLayout.LayoutParams(60, 10);
		lpBar.addRule(RelativeLayout.BELOW, 7);
		lpBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		GLView bar = child(rel, lpBar);
		layout(rel, 200, 100);
		assertEquals(new Rect(160, 30, 200, 70), frame(icon));
		assertEquals(new Rect(0, 30, 155, 50), frame(label));
		assertEquals(new Rect(70, 70, 130, 80), frame(bar));
	}
}
