/*
 * Keeps a GLAdapterView in step with its adapter. onChanged recounts the items and then either
 * restores or resets the selection. onInvalidated sets the count to zero and clears every
 * selection field. When an adapter with stable ids is invalidated, the view's saved state is kept
 * until the next change. Both paths set mDataChanged, re-check the selection and request a layout.
 */
package com.go.gl.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver {
	final GLAdapterView adapterView;
	private Parcelable savedState;

	AdapterDataObserver(GLAdapterView glAdapterView) {
		this.savedState = null;
		this.adapterView = glAdapterView;
	}

	public void onChanged() {
		this.adapterView.mDataChanged = true;
		this.adapterView.mOldItemCount = this.adapterView.itemCount;
		this.adapterView.itemCount = this.adapterView.getAdapter().getCount();
		// The restore runs once per saved state, and only when the count goes from zero to above
		// zero. For example, invalidating and then changing to 5 items restores the state; any
		// other change resets the selection.
		if (this.adapterView.getAdapter().hasStableIds() && this.savedState != null && this.adapterView.mOldItemCount == 0 && this.adapterView.itemCount > 0) {
			this.adapterView.onRestoreInstanceState(this.savedState);
			this.savedState = null;
		} else {
			this.adapterView.resetSelectionState();
		}
		this.adapterView.checkSelectionState();
		this.adapterView.requestLayout();
	}

	public void onInvalidated() {
		this.adapterView.mDataChanged = true;
		if (this.adapterView.getAdapter().hasStableIds()) {
			this.savedState = this.adapterView.onSaveInstanceState();
		}
		this.adapterView.mOldItemCount = this.adapterView.itemCount;
		this.adapterView.itemCount = 0;
		this.adapterView.mSelectedPosition = -1;
		this.adapterView.selectedRowId = Long.MIN_VALUE;
		this.adapterView.nextSelectedPosition = -1;
		this.adapterView.nextSelectedRowId = Long.MIN_VALUE;
		this.adapterView.selectionPending = false;
		this.adapterView.clearSelectionState();
		this.adapterView.checkSelectionState();
		this.adapterView.requestLayout();
	}
}
