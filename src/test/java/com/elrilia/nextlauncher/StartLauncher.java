/*
 * Starts the launcher through Launched and waits until the loading dialog is closed and at least
 * one screen exists. It then lets 500 ms more of looper time pass and writes an indented dump of
 * the GL content tree to standard output. print walks the tree depth first, indenting two spaces
 * per level, and gives each view's simple class name, its bounds and a label when label finds one.
 */
package com.elrilia.nextlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.elrilia.nextlauncher.os.R;

import com.go.gl.GLActivity;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the launcher under Robolectric from its HOME intent and prints its home screen's GL view
 * tree: each view's class, bounds and label. Not part of the test suite: run it as the README says
 * (mvn -B test -Dtest=StartLauncher).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

	@Test
	public void start() throws Exception {
		// the HOME start; the display turns to the orientation the launcher asks for
		GLActivity activity = new Launched().activity;
		// The model loads on its own thread; the start has ended when the loading dialog is gone
		// and the screens are bound.
		GLViewGroup workspace = (GLViewGroup) activity.getContentGlView().findViewById(R.id.workspace);
		// At most 250 rounds of 20 ms looper time plus a 20 ms sleep. The dump is printed even if
		// the condition has not cleared, so a slow start shows a partial tree instead of failing.
		for (int i = 0; i < 250 && (loadingShown() || workspace.getChildCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Runs work posted after the screens are bound before the bounds are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		StringBuilder out = new StringBuilder("Home screen of ").append(activity.getClass().getName()).append(":\n");
		print(activity.getContentGlView(), 0, out);
		System.out.println(out);
	}

	private static boolean loadingShown() {
		Dialog loading = ShadowDialog.getLatestDialog();
		return loading != null && loading.isShowing();
	}

	private static void print(GLView view, int depth, StringBuilder out) {
		// A null view prints no line and is not descended into.
		if (view == null) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		// Bounds are written as left,top then right,bottom. For example, a view at 0, 48, 720,
		// 1280 prints as " [0,48 720,1280]".
		out.append(view.getClass().getSimpleName()).append(" [").append(view.getLeft()).append(',').append(view.getTop())
				.append(' ').append(view.getRight()).append(',').append(view.getBottom()).append(']');
		String label = label(view);
		if (label != null) {
			out.append(" \"").append(label).append('"');
		}
		out.append('\n');
		if (view instanceof GLViewGroup) {
			GLViewGroup group = (GLViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), depth + 1, out);
			}
		}
	}

	/** The view's text, or the title of the item it shows. */
	private static String label(GLView view) {
		try {
			// Any public getText method counts. An empty or null result falls through to the tag,
			// so a text view with no text can still be labelled by its item's title.
			Object text = view.getClass().getMethod("getText").invoke(view);
			if (text != null && text.toString().length() > 0) {
				return text.toString();
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			// not a text view
		}
		Object tag = view.getTag();
		if (tag != null) {
			try {
				// Only a public title field is read, and a null title gives no label.
				Object title = tag.getClass().getField("title").get(tag);
				if (title != null) {
					return title.toString();
				}
			} catch (ReflectiveOperationException e) {
				// an item without a title
			}
		}
		return null;
	}
}
