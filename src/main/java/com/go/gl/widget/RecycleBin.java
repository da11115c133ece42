/*
 * Keeps list child views for reuse across layouts in two pools. activeViews holds the children on
 * screen when a layout starts, indexed from firstPosition. The scrap lists, one per view type,
 * hold views that left the screen. fillActiveViews fills the active array, getActiveView hands
 * each view out at most once, and scrapActiveViews moves the leftovers to scrap and trims it.
 * setViewTypeCount must run before any scrap method because it creates the lists; with one type,
 * scrapViews and typedScrap[0] are the same list.
 */
package com.go.gl.widget;

import com.go.gl.view.GLView;

import java.util.ArrayList;
import java.util.List;

class RecycleBin {
	final GLAbsListView listView;
	private GLView[] activeViews;
	private ArrayList scrapViews;
	private ArrayList[] typedScrap;
	private int viewTypeCount;
	private int firstPosition;
	GLAbsListView.RecyclerListener listener;

	RecycleBin(GLAbsListView glAbsListView) {
		this.listView = glAbsListView;
		this.activeViews = new GLView[0];
	}

	public void setViewTypeCount(int i) {
		if (i < 1) {
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		}
		// Replaces every scrap list with an empty one. Views in the old lists are not removed from
		// the list view here.
		ArrayList[] arrayListArr = new ArrayList[i];
		for (int i2 = 0; i2 < i; i2++) {
			arrayListArr[i2] = new ArrayList();
		}
		this.viewTypeCount = i;
		this.scrapViews = arrayListArr[0];
		this.typedScrap = arrayListArr;
	}

	public void forceLayoutScrap() {
		int i = 0;
		int i2;
		int i3;
		int i4;
		int i5;
		if (this.viewTypeCount == 1) {
			ArrayList arrayList = this.scrapViews;
			i3 = arrayList.size();
			while (i < i3) {
				((GLView) arrayList.get(i)).forceLayout();
				i++;
			}
			return;
		}
		i = this.viewTypeCount;
		for (i4 = 0; i4 < i; i4++) {
			ArrayList arrayList2 = this.typedScrap[i4];
			i5 = 0;
			i2 = arrayList2.size();
			while (i5 < i2) {
				((GLView) arrayList2.get(i5)).forceLayout();
				i5++;
			}
		}
	}

	public boolean isValidViewType(int i) {
		// Negative types are not pooled. Callers keep a view whose type is -2 and remove views
		// with any other negative type.
		return i >= 0;
	}

	void clearScrap() {
		int i;
		int i2;
		if (this.viewTypeCount == 1) {
			ArrayList arrayList = this.scrapViews;
			i = arrayList.size();
			for (i2 = 0; i2 < i; i2++) {
				// Takes views from the end until the list is empty and has the list view remove
				// each one as a detached child.
				this.listView.removeDetachedView((GLView) arrayList.remove((i - 1) - i2), false);
			}
			return;
		}
		i2 = this.viewTypeCount;
		for (int i3 = 0; i3 < i2; i3++) {
			ArrayList arrayList2 = this.typedScrap[i3];
			i = arrayList2.size();
			for (int i4 = 0; i4 < i; i4++) {
				this.listView.removeDetachedView((GLView) arrayList2.remove((i - 1) - i4), false);
			}
		}
	}

	void fillActiveViews(int i, int i2) {
		// The array only grows, so its length is the largest child count seen so far. pruneScrap
		// also uses that length as the per-type scrap limit.
		if (this.activeViews.length < i) {
			this.activeViews = new GLView[i];
		}
		this.firstPosition = i2;
		GLView[] gLViewArr = this.activeViews;
		for (int i3 = 0; i3 < i; i3++) {
			GLView childAt = this.listView.getChildAt(i3);
			GLAbsListView.LayoutParams layoutParams = (GLAbsListView.LayoutParams) childAt.getLayoutParams();
			// Children with no layout params or with type -2 are not stored.
			if (!(layoutParams == null || layoutParams.viewType == -2)) {
				gLViewArr[i3] = childAt;
			}
		}
	}

	GLView getActiveView(int i) {
		GLView gLView = null;
		// For example, with firstPosition 10, a request for position 12 reads slot 2. The slot is
		// then cleared so the same view is not handed out twice. Positions outside the array
		// return null.
		int i2 = i - this.firstPosition;
		GLView[] gLViewArr = this.activeViews;
		if (i2 >= 0 && i2 < gLViewArr.length) {
			gLView = gLViewArr[i2];
			gLViewArr[i2] = null;
		}
		return gLView;
	}

	GLView getScrapView(int i) {
		GLView gLView = null;
		int size;
		if (this.viewTypeCount == 1) {
			ArrayList arrayList = this.scrapViews;
			size = arrayList.size();
			if (size > 0) {
				gLView = (GLView) arrayList.remove(size - 1);
			}
		} else {
			// With several types, the adapter's type for the position picks the list. An
			// out-of-range type returns null, as an empty list does.
			int itemViewType = this.listView.adapter.getItemViewType(i);
			if (itemViewType >= 0 && itemViewType < this.typedScrap.length) {
				ArrayList arrayList2 = this.typedScrap[itemViewType];
				size = arrayList2.size();
				if (size > 0) {
					gLView = (GLView) arrayList2.remove(size - 1);
				}
			}
		}
		return gLView;
	}

	void addScrapView(GLView gLView) {
		GLAbsListView.LayoutParams layoutParams = (GLAbsListView.LayoutParams) gLView.getLayoutParams();
		if (layoutParams != null) {
			int i = layoutParams.viewType;
			if (isValidViewType(i)) {
				if (this.viewTypeCount == 1) {
					// Views enter scrap marked as temporarily detached, and the listener, if any,
					// is told.
					gLView.dispatchStartTemporaryDetach();
					this.scrapViews.add(gLView);
				} else {
					gLView.dispatchStartTemporaryDetach();
					this.typedScrap[i].add(gLView);
				}
				if (this.listener != null) {
					this.listener.onMovedToScrapHeap(gLView);
				}
			} else if (i != -2) {
				this.listView.removeDetachedView(gLView, false);
			}
		}
	}

	void scrapActiveViews() {
		GLView[] gLViewArr = this.activeViews;
		boolean z = this.listener != null;
		boolean z2 = this.viewTypeCount > 1;
		ArrayList arrayList = this.scrapViews;
		// Walks from the last slot down and clears each one, so the array is empty afterwards.
		for (int i = gLViewArr.length - 1; i >= 0; i--) {
			GLView gLView = gLViewArr[i];
			if (gLView != null) {
				// Only views with non-null params reach the array through fillActiveViews, so this
				// read has no null check.
				int i2 = ((GLAbsListView.LayoutParams) gLView.getLayoutParams()).viewType;
				gLViewArr[i] = null;
				if (isValidViewType(i2)) {
					if (z2) {
						// With several types the target list is chosen per view; with one type,
						// every view goes to scrapViews.
						arrayList = this.typedScrap[i2];
					}
					gLView.dispatchStartTemporaryDetach();
					arrayList.add(gLView);
					if (z) {
						this.listener.onMovedToScrapHeap(gLView);
					}
				} else if (i2 != -2) {
					this.listView.removeDetachedView(gLView, false);
				}
			}
		}
		pruneScrap();
	}

	private void pruneScrap() {
		int length = this.activeViews.length;
		int i = this.viewTypeCount;
		ArrayList[] arrayListArr = this.typedScrap;
		for (int i2 = 0; i2 < i; i2++) {
			ArrayList arrayList = arrayListArr[i2];
			int size = arrayList.size();
			// Each type's list is cut to at most activeViews.length views, removing from the end.
			// For example, 12 scrap views with an array of 9 drops the last 3.
			int i3 = size - length;
			size--;
			for (int i4 = 0; i4 < i3; i4++) {
				this.listView.removeDetachedView((GLView) arrayList.remove(size - i4), false);
			}
		}
	}

	void addAllScrapViews(List list) {
		if (this.viewTypeCount == 1) {
			// Appends the scrap views without clearing the scrap lists.
			list.addAll(this.scrapViews);
			return;
		}
		int i = this.viewTypeCount;
		ArrayList[] arrayListArr = this.typedScrap;
		for (int i2 = 0; i2 < i; i2++) {
			list.addAll(arrayListArr[i2]);
		}
	}

	void setCacheColorHint(int i) {
		int size;
		int i2;
		int i3;
		if (this.viewTypeCount == 1) {
			ArrayList arrayList = this.scrapViews;
			size = arrayList.size();
			for (i3 = 0; i3 < size; i3++) {
				((GLView) arrayList.get(i3)).setDrawingCacheBackgroundColor(i);
			}
		} else {
			i2 = this.viewTypeCount;
			for (i3 = 0; i3 < i2; i3++) {
				ArrayList arrayList2 = this.typedScrap[i3];
				int i4 = 0;
				size = arrayList2.size();
				while (i4 < size) {
					((GLView) arrayList2.get(i4)).setDrawingCacheBackgroundColor(i);
					i4++;
				}
			}
		}
		// Active views also get the color; empty slots are skipped.
		for (GLView gLView : this.activeViews) {
			if (gLView != null) {
				gLView.setDrawingCacheBackgroundColor(i);
			}
		}
	}
}
