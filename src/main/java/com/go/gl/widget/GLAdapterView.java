/*
 * Base for GL view groups whose children come from a GLListAdapter of type T. Subclasses own the
 * adapter and layout, while this class routes item clicks and long clicks to listeners and maps
 * child views back to adapter positions. It keeps selection as three pairs of position and row id:
 * current, requested next, and last reported. checkSelectionChanged posts a SelectionCheckHandler
 * when the current pair differs from the reported one, and fireOnSelected makes the current pair
 * the reported one. resetSelectionState snapshots the first child so a later layout can resync to
 * it.
 */
package com.go.gl.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * 子视图由适配器决定的视图组，对应android.widget.AdapterView。
 */
public abstract class GLAdapterView<T extends GLListAdapter> extends GLViewGroup {
	/**
	 * Returned by getPositionForView when the view is not under this group, and the starting value
	 * of every selection position.
	 */
	public static final int INVALID_POSITION = -1;
	/**
	 * Row id paired with INVALID_POSITION; getItemIdAtPosition yields it when there is no adapter
	 * or the position is negative.
	 */
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	/** 数据改变后到下一次布局之前为true */
	boolean mDataChanged;
	int mOldItemCount;
	int itemCount;
	/**
	 * Current selection; setSelectedPositionInt always writes the position and its row id
	 * together.
	 */
	int mSelectedPosition = INVALID_POSITION;
	long selectedRowId = INVALID_ROW_ID;
	int nextSelectedPosition = INVALID_POSITION;
	long nextSelectedRowId = INVALID_ROW_ID;
	boolean selectionPending;
	/**
	 * Last selection handed to fireOnSelected; checkSelectionChanged compares the current pair
	 * against it.
	 */
	int oldSelectedPosition = INVALID_POSITION;
	long oldSelectedRowId = INVALID_ROW_ID;

	/** 数据改变后要恢复的位置（第一个可见项及其顶部） */
	boolean needSync;
	int syncPosition;
	int syncTop;

	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	/**
	 * Created on the first selection change and reused for every later post.
	 */
	private SelectionCheckHandler mSelectionCheck;

	public interface OnItemClickListener {
		void onItemClick(GLAdapterView<?> parent, GLView view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(GLAdapterView<?> parent, GLView view, int position, long id);
	}

	public GLAdapterView(Context context) {
		super(context);
	}

	public GLAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public final OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// Turns long-clickable on so long presses reach this view; passing null later leaves it
		// on.
		if (!isLongClickable()) {
			setLongClickable(true);
		}
		mOnItemLongClickListener = listener;
	}

	public final OnItemLongClickListener getOnItemLongClickListener() {
		return mOnItemLongClickListener;
	}

	/**
	 * 调用项点击监听器
	 * @return 有监听器处理时返回true
	 */
	public boolean performItemClick(GLView view, int position, long id) {
		if (mOnItemClickListener != null) {
			// The click sound plays only when a listener exists, and before the listener runs.
			playSoundEffect();
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	/**
	 * 调用项长按监听器
	 */
	boolean performItemLongClick(GLView view, int position, long id) {
		boolean handled = false;
		// The item listener gets the first chance; if it declines or is absent, the group's own
		// long-click handling runs. Haptic feedback fires only when one of them handled the press.
		if (mOnItemLongClickListener != null) {
			handled = mOnItemLongClickListener.onItemLongClick(this, view, position, id);
		}
		if (!handled) {
			handled = performLongClick();
		}
		if (handled) {
			performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	private void playSoundEffect() {
		if (getGLRootView() != null) {
			getGLRootView().playSoundEffect(SoundEffectConstants.CLICK);
		}
	}

	public int getCount() {
		return itemCount;
	}

	public int getFirstVisiblePosition() {
		return 0;
	}

	public int getLastVisiblePosition() {
		// With no children this is one before the first, e.g. 0 + 0 - 1 = -1.
		return getFirstVisiblePosition() + getChildCount() - 1;
	}

	public int getSelectedItemPosition() {
		return nextSelectedPosition;
	}

	public long getSelectedItemId() {
		return nextSelectedRowId;
	}

	public Object getItemAtPosition(int position) {
		T adapter = getAdapter();
		// Negative positions and a missing adapter give null; positions past the end go to the
		// adapter unchecked.
		return adapter == null || position < 0 ? null : adapter.getItem(position);
	}

	/**
	 * 返回子视图（或其子孙）对应的适配器位置
	 */
	public int getPositionForView(GLView view) {
		GLView listItem = view;
		// Climbs from a descendant up to the direct child. A parent that is not a GLView,
		// including a null parent, ends the walk with INVALID_POSITION. The result is the first
		// visible position plus the child index, e.g. 10 + 2 = 12.
		while (listItem.getGLParent() != this) {
			if (!(listItem.getGLParent() instanceof GLView)) {
				return INVALID_POSITION;
			}
			listItem = (GLView) listItem.getGLParent();
		}
		int index = indexOfChild(listItem);
		return index < 0 ? INVALID_POSITION : getFirstVisiblePosition() + index;
	}

	void setSelectedPositionInt(int position) {
		mSelectedPosition = position;
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
	}

	long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		return adapter == null || position < 0 ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	/**
	 * 记住第一个可见项的位置和顶部，数据改变后的布局从那里继续
	 */
	void resetSelectionState() {
		// With no children the old sync values are left as they were.
		if (getChildCount() > 0) {
			needSync = true;
			syncPosition = getFirstVisiblePosition();
			syncTop = getChildAt(0).getTop();
		}
	}

	void clearSelectionState() {
		needSync = false;
	}

	/**
	 * 只有有数据时视图才可获得焦点
	 */
	void checkSelectionState() {
		T adapter = getAdapter();
		setFocusable(adapter != null && adapter.getCount() > 0);
	}

	/**
	 * 选中位置变化时在数据稳定后通知
	 */
	void checkSelectionChanged() {
		// Both fields are compared, so a different row landing on the same position still counts
		// as a change: position 3 with id 7 instead of 5.
		if (mSelectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			if (mSelectionCheck == null) {
				mSelectionCheck = new SelectionCheckHandler(this);
			}
			// The check runs later from the view's message queue, not inside this call.
			mSelectionCheck.post(mSelectionCheck);
		}
	}

	void fireOnSelected() {
		// Records what was reported, so an unchanged selection posts nothing next time, then asks
		// for a redraw.
		oldSelectedPosition = mSelectedPosition;
		oldSelectedRowId = selectedRowId;
		invalidate();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}
}
