/*
 * Wraps an app widget's android view in a GL view and keeps it working under the GL root. On
 * attach the real view is also added, hidden, to the root's overlayed view group. A global-layout
 * listener on that group turns the widget's own layout requests into layouts of this wrapper, and
 * detach undoes both steps. Each constructor records the instance in a static list of weak
 * references, so releaseAll can call cleanup on those still reachable without keeping any of them
 * alive.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.go.gl.view.GLViewWrapper;
import com.elrilia.component.LayoutListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Puts an android app widget view on a GL screen. Every live instance is remembered so that
 * releaseAll can free them together; a layout listener is told after each layout.
 */
public class GLWidgetView extends GLViewWrapper {
	/**
	 * Weak references only, so a registered view that is otherwise dropped can be collected, and
	 * its entry then yields null in releaseAll. Every access synchronizes on the list itself.
	 */
	private static final ArrayList<WeakReference<GLWidgetView>> INSTANCES = new ArrayList<WeakReference<GLWidgetView>>();
	/**
	 * Told after every onLayout; while null, no one is told.
	 */
	private LayoutListener layoutListener;
	/** The overlayed group lays out none of its hidden views: a layout the widget's view asks for is done here. */
	private final ViewTreeObserver.OnGlobalLayoutListener relayout = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// isLayoutRequested is checked first, so a global layout of the overlay that the
			// widget did not ask for causes no extra layout of the wrapper.
			if (mView != null && mView.isLayoutRequested()) {
				requestLayout();
			}
		}
	};

	public GLWidgetView(Context context) {
		super(context);
		register();
	}

	public GLWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		register();
	}

	public GLWidgetView(Context context, View widget) {
		super(context);
		// Both dimensions are MATCH_PARENT, so the widget fills the wrapper.
		setView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		register();
	}

	private void register() {
		synchronized (INSTANCES) {
			INSTANCES.add(new WeakReference<GLWidgetView>(this));
		}
	}

	public void setLayoutListener(LayoutListener listener) {
		layoutListener = listener;
	}

	/**
	 * The widget's view joins the window (hidden in the overlayed view group, which neither lays
	 * it out nor draws it), so the clicks its touches post are run.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewGroup overlay = overlay();
		// Only a view with no parent is moved in. One already held elsewhere, or a wrapper with no
		// GL root yet, is left alone, and then no listener is added either.
		if (mView != null && mView.getParent() == null && overlay != null) {
			mView.setVisibility(View.GONE);
			overlay.addView(mView);
			overlay.getViewTreeObserver().addOnGlobalLayoutListener(relayout);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		ViewGroup overlay = overlay();
		// Removal is tied to the view still being a child of this overlay, so the listener is
		// removed only in the case where attach added it.
		if (mView != null && overlay != null && mView.getParent() == overlay) {
			overlay.removeView(mView);
			overlay.getViewTreeObserver().removeOnGlobalLayoutListener(relayout);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Null while this view is not under a GL root view.
	 */
	private ViewGroup overlay() {
		return getGLRootView() != null ? getGLRootView().getOverlayedViewGroup() : null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (layoutListener != null) {
			layoutListener.onLayoutChanged(this);
		}
	}

	/**
	 * Cleans up every widget view still alive and forgets them all.
	 */
	public static void releaseAll() {
		ArrayList<WeakReference<GLWidgetView>> views;
		synchronized (INSTANCES) {
			// The list is copied and emptied under the lock and cleanup runs outside it, so a view
			// constructed during cleanup registers into the emptied list instead of being cleaned
			// now.
			views = new ArrayList<WeakReference<GLWidgetView>>(INSTANCES);
			INSTANCES.clear();
		}
		for (WeakReference<GLWidgetView> ref : views) {
			GLWidgetView view = ref.get();
			if (view != null) {
				view.cleanup();
			}
		}
	}
}
