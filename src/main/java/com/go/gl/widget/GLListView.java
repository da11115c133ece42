/*
 * A single-column GLAbsListView whose row spacing is the divider height. It can place a given item
 * at a given offset from the top padding, and it saves the first visible item's position and
 * offset for a later restore.
 */
package com.go.gl.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.View;

/**
 * 竖直排列的单列列表，对应android.widget.ListView。
 */
public class GLListView extends GLAbsListView {

	public GLListView(Context context) {
		super(context);
	}

	public GLListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	int getColumnCount() {
		return 1;
	}

	public void setDividerHeight(int height) {
		rowSpacing = height;
		requestLayout();
	}

	/**
	 * 使position项的顶部位于距列表上边距y像素处
	 */
	public void setSelectionFromTop(int position, int y) {
		if (adapter == null) {
			return;
		}
		// Stores the request and asks for layout; with top padding 10 and y 20, specificTop
		// becomes 30.
		setNextSelectedPositionInt(position);
		layoutMode = LAYOUT_SYNC;
		syncPosition = position;
		specificTop = listPadding.top + y;
		requestLayout();
	}

	public void setSelection(int position) {
		setSelectionFromTop(position, 0);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// A null parent state is replaced by EMPTY_STATE because BaseSavedState needs a non-null
		// one.
		SavedState ss = new SavedState(superState != null ? superState : AbsSavedState.EMPTY_STATE);
		ss.selectedId = selectedRowId;
		if (getChildCount() > 0 && itemCount > 0) {
			ss.position = firstPosition;
			// The offset is kept relative to the top padding: a first child at top 30 with padding
			// 10 saves 20.
			ss.viewTop = getChildAt(0).getTop() - listPadding.top;
			ss.firstId = adapter.getItemId(firstPosition);
		} else {
			// An empty list saves item 0 with no offset.
			ss.position = 0;
			ss.viewTop = 0;
			ss.firstId = INVALID_ROW_ID;
		}
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State saved by another class goes straight to super.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// 恢复在数据到位后的布局之前执行
		post(new SetSelectionRunnable(this).setPositionAndTop(ss.position, ss.viewTop));
	}

	/**
	 * 保存第一个可见项的位置、id和顶部
	 */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		long selectedId;
		long firstId;
		int viewTop;
		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			// Fields are read in the order writeToParcel writes them; changing one order without
			// the other corrupts every field after it.
			selectedId = in.readLong();
			firstId = in.readLong();
			viewTop = in.readInt();
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(selectedId);
			out.writeLong(firstId);
			out.writeInt(viewTop);
			out.writeInt(position);
		}
	}
}
