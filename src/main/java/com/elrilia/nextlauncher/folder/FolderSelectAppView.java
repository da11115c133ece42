/*
 * Builds a dimmed full-screen overlay holding a vertical panel: a title, a grid that takes the
 * leftover height, and two equal-width buttons. setData stores the source and the ticked items,
 * flags the next layout for the source and starts a background load through refresh. loading stays
 * true until onLoadFinished runs. While runningAnimation is set, clicks and back presses are not
 * passed to the source, and reset clears it together with every alpha. The source also paints
 * under and over the panel in dispatchDraw.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.go.gl.animation.AnimationSet;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.dock.DockSliderGridView;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App picker shown over the home screen: a title, a paged grid of apps to tick and OK / cancel.
 * The items come from a FolderItemsSource (folder, dock or drawer), loaded on AppLoadThread; the
 * source is told of the first layout (it runs the open animation) and of the button pressed, and
 * the choice is sent to getReplyTarget() with getReplyEvent().
 */
public class FolderSelectAppView extends GLFrameLayout implements GLView.OnClickListener {

	/**
	 * Null until setData; every hook into the source is skipped while it is null.
	 */
	FolderItemsSource source;
	/** items offered by the source */
	final ArrayList items = new ArrayList();
	/** items ticked when the picker opens (the folder's contents) */
	ArrayList baseList;
	/** the ticked items the grid starts with */
	ArrayList sortedList;
	/**
	 * The grid holds the ticked set and is its own item-click listener, as set in the constructor.
	 */
	DockSliderGridView adapter;
	final Handler handler = new AppListHandler(this);

	private GLLinearLayout contentView;
	private GLTextViewWrapper titleView;
	private GLTextViewWrapper okView;
	private GLTextViewWrapper cancelView;
	/**
	 * Non-null while the open animation runs; onClick and handleBack ignore input then.
	 */
	private AnimationSet runningAnimation;
	/**
	 * Cleared again by onLoadFinished.
	 */
	private AppLoadThread loadThread;
	/**
	 * True from refresh until onLoadFinished; read through isLoading.
	 */
	private boolean loading = false;
	/**
	 * Set by setData so that the next onLayout hands the bounds to the source exactly once; reset
	 * clears it.
	 */
	private boolean needsLayoutNotify = false;
	private int replyTarget;
	private int replyEvent;
	/**
	 * Only recorded here and read back through isForDock.
	 */
	private boolean forDock = false;

	public FolderSelectAppView(Context context) {
		this(context, null);
	}

	public FolderSelectAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Alpha 160 of 255 dims the screen behind; the panel below, at 220, is nearly opaque.
		setBackgroundDrawable(new ColorDrawable(Color.argb(160, 0, 0, 0)));
		contentView = new GLLinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundDrawable(new ColorDrawable(Color.argb(220, 30, 30, 30)));
		titleView = new GLTextViewWrapper(context);
		titleView.setText(context.getString(R.string.dock_edit_add));
		contentView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		adapter = new DockSliderGridView(context, null);
		adapter.setId(R.id.app_grid);
		adapter.setOnItemClickListener(adapter);
		adapter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Height 0 with weight 1 lets the grid take whatever height the title and button row
		// leave.
		contentView.addView(adapter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		GLLinearLayout buttons = new GLLinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		okView = new GLTextViewWrapper(context);
		// Only OK gets an id, so the view handed to the source in onClick can be told apart from
		// cancel.
		okView.setId(R.id.ok);
		okView.setText(context.getString(R.string.ok));
		okView.setOnClickListener(this);
		cancelView = new GLTextViewWrapper(context);
		cancelView.setText(context.getString(R.string.cancel));
		cancelView.setOnClickListener(this);
		// Zero width with equal weights splits the button row in half.
		buttons.addView(okView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		contentView.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/**
	 * replyTarget is the id of the screen that gets the reply, type the reply event; 1004 is the dock.
	 */
	public void setMode(int replyTarget, int type) {
		this.replyTarget = replyTarget;
		replyEvent = type;
		// The grid is given the same type number as the reply event.
		adapter.setSourceType(type);
	}

	public void showForFolder() {
		forDock = false;
	}

	public void showForDock() {
		forDock = true;
	}

	/**
	 * data holds the items already chosen (shown ticked); the source gives the items to pick from.
	 */
	public void setData(List data, FolderItemsSource source) {
		this.source = source;
		// A copy, so later removals in updateItems leave the caller's list alone; null stays null.
		baseList = data != null ? new ArrayList(data) : null;
		// The grid always gets a list, an empty one when data is null.
		adapter.setSelectedItems(baseList != null ? baseList : new ArrayList());
		// Set before refresh so the next layout pass notifies the source.
		needsLayoutNotify = true;
		refresh(false, null);
	}

	/**
	 * Reloads the offered items in the background; with refresh the pending (newly installed)
	 * items are ticked as well.
	 */
	public void refresh(boolean refresh, ArrayList pending) {
		// Nothing to load before setData has given a source.
		if (source == null) {
			return;
		}
		loading = true;
		// Each call starts a fresh thread and replaces the stored one.
		loadThread = new AppLoadThread(this, refresh, pending);
		loadThread.start();
	}

	public boolean isLoading() {
		return loading;
	}

	void onLoadFinished() {
		loading = false;
		loadThread = null;
	}

	/**
	 * All offered items, followed by the ticked ones the source does not offer (so they can be
	 * unticked).
	 */
	ArrayList addNewItems(ArrayList offered, ArrayList selected) {
		// Example: offered [A, B] and selected [B2, C], where B2's intent filter-equals B's, give
		// [A, B, C].
		ArrayList result = new ArrayList(offered);
		if (selected != null) {
			for (Object o : selected) {
				if (!containsIntent(result, o)) {
					result.add(o);
				}
			}
		}
		return result;
	}

	private static boolean containsIntent(List list, Object item) {
		// Items that are not ShortcutInfo, or have no intent, fall back to equals through
		// List.contains.
		if (!(item instanceof ShortcutInfo) || ((ShortcutInfo) item).intent == null) {
			return list.contains(item);
		}
		for (Object o : list) {
			// filterEquals compares action, data, type, component and categories but not extras,
			// so two distinct shortcut objects for the same target match.
			if (o instanceof ShortcutInfo && ((ShortcutInfo) o).intent != null
					&& ((ShortcutInfo) o).intent.filterEquals(((ShortcutInfo) item).intent)) {
				return true;
			}
		}
		return false;
	}

	void updateAdapterList(ArrayList list) {
		// The grid's current selection is handed to the new adapter along with the new list.
		ArrayList selected = adapter.getSelectedItems();
		adapter.setAdapter(new AppDrawerIconAdapter(getContext(), 0, list, selected));
		adapter.refreshLayout(true);
	}

	/**
	 * Drops items that were uninstalled from the list and from the selection.
	 */
	public void updateItems(ArrayList removed) {
		// Null means nothing was removed.
		if (removed == null) {
			return;
		}
		ArrayList selected = adapter.getSelectedItems();
		// Matching uses equals, so only an equal object is dropped from the offered items, the
		// grid's selection and the base list.
		for (Object o : removed) {
			items.remove(o);
			if (selected != null) {
				selected.remove(o);
			}
			if (baseList != null) {
				baseList.remove(o);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// the source first: the title it sets asks for a layout, which this pass then gives
		if (needsLayoutNotify && source != null) {
			needsLayoutNotify = false;
			source.layoutChild(changed, l, t, r, b);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if (source != null) {
			// Order matters: the source paints beneath the children here and on top of them after
			// super.dispatchDraw.
			source.drawContent(canvas);
		}
		super.dispatchDraw(canvas);
		if (source != null) {
			source.drawForeground(canvas);
		}
	}

	@Override
	public void onClick(GLView view) {
		// Both buttons land here; during the open animation the press is dropped.
		if (source != null && runningAnimation == null) {
			source.attachView(view);
		}
	}

	public boolean handleBack() {
		if (source != null && runningAnimation == null) {
			source.invalidateItems();
		}
		// Always reports the back press as consumed, even with no source or during the animation.
		return true;
	}

	public boolean onHomePressed(boolean anim) {
		if (source == null) {
			// Without a source the home press is left to the caller.
			return false;
		}
		source.setEnabledState(anim, true);
		return true;
	}

	public void onOpened() {
		setVisibility(View.VISIBLE);
	}

	public void onOrientationChanged() {
		adapter.rebuildEffector();
		requestLayout();
	}

	public void dismiss() {
		dismiss(false);
	}

	public void dismiss(boolean anim) {
		// Selection is cleared and alphas restored before the view is hidden.
		clearSelection();
		reset();
		setVisibility(View.GONE);
	}

	public void close(boolean anim) {
		dismiss(anim);
	}

	public void clearSelection() {
		adapter.clearSelection();
	}

	/**
	 * Back to full alpha with no animation running: at the end of the open animation (the source,
	 * which OK and cancel report to, stays) and on closing.
	 */
	public void reset() {
		runningAnimation = null;
		needsLayoutNotify = false;
		// 255 is full alpha; the view, the panel and both backgrounds are each set on their own.
		setAlpha(255);
		contentView.setAlpha(255);
		if (contentView.getBackground() != null) {
			contentView.getBackground().setAlpha(255);
		}
		if (getBackground() != null) {
			getBackground().setAlpha(255);
		}
		contentView.clearAnimation();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public GLView getContentView() {
		return contentView;
	}

	public void setRunningAnimation(AnimationSet set) {
		runningAnimation = set;
	}

	/**
	 * All five grid getters return the same DockSliderGridView.
	 */
	public DockSliderGridView getGrid() {
		return adapter;
	}

	public DockSliderGridView getAppGrid() {
		return adapter;
	}

	public DockSliderGridView getAppGridView() {
		return adapter;
	}

	public DockSliderGridView getAppList() {
		return adapter;
	}

	public DockSliderGridView getListView() {
		return adapter;
	}

	public int getReplyTarget() {
		return replyTarget;
	}

	public int getReplyEvent() {
		return replyEvent;
	}

	public boolean isForDock() {
		return forDock;
	}

	public void release() {
		// reset runs before the grid's cleanup.
		reset();
		adapter.cleanup();
	}
}
