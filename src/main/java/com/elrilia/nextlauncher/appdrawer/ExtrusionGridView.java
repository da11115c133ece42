/*
 * A paged, sliding icon grid that serves as both drag source and drop target for drags that start
 * inside it, and hands reorder animation to an IconReorderAnimator. A long click stores the
 * pressed index in the animator. When a drag enters, prepareExtrusion measures the first icon
 * once. Each drag-over then limits the animator to the current page's index range and animates
 * against gridPositions, which onLayout rebuilds. Reorder callbacks store the source and prefer
 * indices and pass them to the FolderGatherCallback. The extruded flag decides whether item
 * animations restart or are cancelled.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLAdapterView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.gl.widget.ext.GLSlideGridView;
import com.elrilia.nextlauncher.TopGlContainer;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherCallback;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DropTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A GLGridView that's supports drag and drop, animation.
 * 
 */
public abstract class ExtrusionGridView extends GLSlideGridView implements GLAdapterView.OnItemLongClickListener,

ReorderCallback, DropTarget, DragSource, DragSource2 {

	/**
	 * Java runs the instance initializer after super() and before the rest of each constructor, so
	 * animationFactory already exists when setCircularScroll is called.
	 */
	public ExtrusionGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCircularScroll(false);
	}

	public ExtrusionGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCircularScroll(false);
	}

	public ExtrusionGridView(Context context) {
		super(context);
		setCircularScroll(false);
	}

	protected ScaleAnimationFactory animationFactory;
	protected boolean dragging;
	protected IconReorderAnimator extrusionHelper;
	protected boolean extruded;
	protected boolean gridMeasured;
	/**
	 * Holds one int[2] {left, top} per cell of a single page, in row-major order, rebuilt by
	 * onLayout.
	 */
	protected List gridPositions = new ArrayList();

	/**
	 * Passed to the reorder animator in onFinishInflate; setReorderBounds writes into this same
	 * object.
	 */
	private Rect bounds = new Rect();

	protected DragController dropTarget;
	protected FolderGatherCallback extrusionListener;
	/**
	 * Adapter index of the item being dragged, set by a long click or by setReorderPositions;
	 * onDragExit compares it against the current page range.
	 */
	protected int pressedPosition;
	protected int pressedRow;
	protected WeakReference owner;
	/**
	 * Set by onSizeChanged and never cleared, so every layout after the first size change rebuilds
	 * gridPositions.
	 */
	private boolean sizeChanged;

	{
		animationFactory = new ScaleAnimationFactory();
		sizeChanged = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnItemLongClickListener(this);
		// Every method that touches extrusionHelper depends on inflation having finished first.
		extrusionHelper = new IconReorderAnimator(bounds, getContext());
		extrusionHelper.setCallback(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sizeChanged = true;
		setReorderBounds(0, 0, w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Cell positions are derived from the first child, so nothing is computed until there is a
		// page and a size.
		if (pageCount >= 1 && sizeChanged) {
			List allPositions = new ArrayList();
			int childCount = getChildCount();
			if (childCount == 0) {
				return;
			}
			//Find first child and features of row.
			GLView child = getChildViewAt(0);
			int left = child.getLeft();
			int top = child.getTop();
			int childWidth = child.getWidth();
			int childHeight = child.getHeight();

			// Assumes equal-sized cells; with the first child at (10,20) and 50x60 cells, row 1,
			// column 2 gives {10+2*50, 20+1*60} = {110, 80}.
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					int[] result = new int[2];
					result[0] = left + column * childWidth;
					result[1] = top + row * childHeight;
					allPositions.add(result);
				}
			}
			// Clears and refills under the list's own monitor, so a reader that also locks it
			// never sees a half-filled list.
			synchronized (gridPositions) {
				gridPositions.clear();
				gridPositions.addAll(allPositions);
			}
		}
	}

	@Override
	public void onScreenChanged(int screen, int prevScreen) {
	}

	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, DragInfo dragParams) {
		// Measurement is ensured even for foreign drops, but only the grid's own drags are
		// released into the animator; the drop is reported as handled either way.
		prepareExtrusion();
		if (source == this) {
			extrusionHelper.setRange(getPageStartIndex(), getPageEndIndex(), getPageSize());
			extrusionHelper.onDragRelease(x, y, xOffset, yOffset, dragView, gridPositions);
		}
		return true;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

		prepareExtrusion();

		if (source == this) {
			// Enables onDragMove forwarding until onDragExit clears it.
			dragging = true;
			int[] pos = new int[2];
			pos[0] = dragView.getChildLeft();
			pos[1] = dragView.getChildTop();
			extrusionHelper.beginDrag(x, y, dragView, pos);

		}

	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (source == this) {
			//filter current page.
			extrusionHelper.setRange(getPageStartIndex(), getPageEndIndex(), getPageSize());
			extrusionHelper.animateReorder(x, y, xOffset, yOffset, dragView, gridPositions, -1);
		}
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (source == this) {
			dragging = false;
			if (dragView != null) {
				//end of drag.
				if (pressedPosition > getPageEndIndex() || pressedPosition < getPageStartIndex()) {
					//out of current page.
					TopGlContainer.LayoutParams params = dragView.getDragParams();
					extrusionHelper.setLeft(params.left);
					extrusionHelper.setTop(params.top);
				}
			}
		}
	}

	@Override
	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		if (dragging) {
			extrusionHelper.onDragMove(x, y);
		}

	}

	@Override
	public void setDropState(int position) {

	}

	@Override
	public int getDropState() {
		return 0;
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Only drags whose source is this grid are accepted.
		boolean result = source == this;
		return result;
	}

	@Override
	public void onDropCompleted(DragSource source, Object dragInfo, int result) {

	}

	@Override
	public void onDragStart() {

		if (extrusionListener != null) {
			extrusionListener.setReordering(true);
		}

	}

	public void setDropTarget(DragController dropTarget) {
		this.dropTarget = dropTarget;

	}

	@Override
	public void prepareDropAnimation(Object dragHandler, Object dragInfo, boolean success, DragInfo dragParams) {
		if (dragHandler == this) {
			// The drop animation flies to the animator's left/top, using type 2 for 200 ms.
			dragParams.setDropPosition(extrusionHelper.getLeft(), extrusionHelper.getTop());
			dragParams.setAnimationType(2);
			dragParams.setAnimationDuration(200);
		}

	}

	@Override
	public void refreshItemAnimation(GLView view) {
		// While extruded, each refreshed item gets a fresh scale animation; otherwise any running
		// animation is cancelled.
		if (extruded) {
			view.startAnimation(animationFactory.createScaleAnimation());
		} else {
			Animation anim = view.getAnimation();
			if (anim != null && !anim.hasEnded()) {
				anim.cancel();
			}
		}

	}

	@Override
	public GLView getItemViewAt(int position) {
		return getChildViewAt(position);
	}

	@Override
	public void onReorderStart() {
		if (extrusionListener != null) {
			extrusionListener.setReordering(true);
		}
	}

	@Override
	public void onReorderEnd(int source, int prefer, boolean success) {
		// Stores the final indices before notifying, so the listener receives the reorder's source
		// and prefer values.
		setReorderPositions(source, prefer);
		if (extrusionListener != null) {
			extrusionListener.onPageChanged(pressedPosition, pressedRow, success);
		}
	}

	@Override
	public void setReorderPositions(int source, int prefer) {
		pressedPosition = source;
		pressedRow = prefer;

	}

	@Override
	public boolean canReorder(int[] targetPosition, int targetPageIndex, float acceleration, int prefer, int source, float percentage) {
		return true;
	}

	@Override
	public void onReorderFinished() {
	}

	public void setReorderBounds(int left, int top, int width, int height) {
		bounds.set(left, top, width, height);

	}

	public void setExtrusionListener(FolderGatherCallback extrusionListener) {
		this.extrusionListener = extrusionListener;

	}

	public void setOwner(WeakReference ownerFolder) {
		this.owner = ownerFolder;

	}

	protected boolean handleShortcutDrop(GLView dragView, ShortcutInfo shInfo, float[] acceleration, int dragStyle) {
		// Starts a controller drag grabbed at the view's center, with this grid as the source;
		// returns false when no controller has been set.
		return dropTarget != null ? dropTarget.startDrag(dragView, dragView.getWidth() / 2, dragView.getHeight() / 2, this, shInfo, 0, acceleration, 0f) : false;
	}

	protected boolean handleShortcutDropFrom(GLView dragView, ShortcutInfo shInfo, float[] acceleration, int dragStyle, DragSource source) {

		return dropTarget != null ? dropTarget.startDrag(dragView, dragView.getWidth() / 2, dragView.getHeight() / 2, source, shInfo, 0, acceleration, 0f) : false;
	}

	protected boolean handleItemDrop(GLView v, float[] acceleration, int dragStyle, int source, int prefer) {
		// Records the indices before the drag starts, so onDragExit and the reorder callbacks see
		// this item; the view's tag must be an ItemInfo or the cast throws.
		setReorderPositions(source, prefer);
		return dropTarget != null ? dropTarget.startDrag(v, v.getWidth() / 2, v.getHeight() / 2, this, (ItemInfo) v.getTag(), 0, acceleration, 0f)
				: false;
	}

	protected boolean handleItemDropAt(GLView v, float[] acceleration, int dragStyle) {
		return dropTarget != null ? dropTarget.startDrag(v, v.getWidth() / 2, v.getHeight() / 2, this, (ItemInfo) v.getTag(), 0, acceleration, 0f) : false;
	}

	/**
	 * Expects one child per adapter item, because getChildViewAt is called for every adapter
	 * index; afterwards the grid counts as extruded.
	 */
	protected void startChildAnimations() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {

			Animation anim = animationFactory.createScaleAnimation();
			GLView view = getChildViewAt(i);
			if (view.getAnimation() != null) {
			}
			view.startAnimation(anim);
			onItemAnimate(view);
		}
		extruded = true;
	}

	protected void onItemAnimate(GLView view) {

	}

	protected void startChildAnimation(GLView child) {
		Animation anim = animationFactory.createScaleAnimation();
		if (child.getAnimation() != null) {
		}
		child.startAnimation(anim);
	}

	protected int getPageEndIndex() {
		// Last index of the current page, clamped to the item count; a 4x5 grid on page 1 gives
		// 4*5*2-1 = 39, clamped to 29 with 30 items, and -1 when empty.
		int end = columns * rows * (currentPage + 1) - 1;
		int count;
		if (adapter != null) {
			count = adapter.getCount();
		} else {
			count = getChildCount();
		}
		if (end >= count) {
			end = count - 1;
		}
		return end;
	}

	protected int getPageEndIndexFor(int pageIndex) {
		int end = columns * rows * (pageIndex + 1) - 1;
		int count;
		if (adapter != null) {
			count = adapter.getCount();
		} else {
			count = getChildCount();
		}
		if (end >= count) {
			end = count - 1;
		}
		return end;
	}

	protected int getPageStartIndex() {

		int pageSize = columns * rows;
		// Steps back one page at a time while start exceeds the count, decrementing currentPage
		// too; with 20 per page, page 2 and 15 items, start goes 40 → 20 → 0 and currentPage
		// becomes 0. start == count is left as is.
		int start = currentPage * pageSize;
		int count = adapter != null ? adapter.getCount() : getChildCount();
		while (start > count) {
			//여기서는 start 값이 전제 뷰 갯수보다 크게 되었기 때문에 이전 페이지로 넘겨버린다.
			start -= pageSize;
			currentPage -= 1;
		}
		return start;
	}

	protected int getPageStartIndexFor(int pageIndex) {
		int pageSize = columns * rows;
		int start = pageIndex * pageSize;
		int count = adapter != null ? adapter.getCount() : getChildCount();
		// Same stepping as getPageStartIndex but starting from pageIndex; each step still
		// decrements currentPage.
		while (start > count) {
			//여기서는 start 값이 전제 뷰 갯수보다 크게 되었기 때문에 이전 페이지로 넘겨버린다.
			start -= pageSize;
			currentPage -= 1;
		}
		return start;
	}

	protected int getPageSize() {
		return columns * rows;
	}

	@Override
	public boolean onItemLongClick(GLAdapterView<?> parent, GLView view, int position, long id) {

		// Row is reset to -1 on a fresh press; returning true consumes the long click.
		pressedPosition = position;
		pressedRow = -1;
		extrusionHelper.setIndices(pressedPosition, pressedRow);
		return true;
	}

	public boolean isExtruded() {
		return extruded;
	}

	protected void prepareExtrusion() {
		// Runs once until resetGridMeasured; child 0 must be a GLViewGroup with at least one icon.
		if (!gridMeasured) {
			GLViewGroup firstRow = ((GLViewGroup) getChildViewAt(0));
			GLView firstIcon = firstRow.getChildAt(0);
			int firstIconCenterX = firstIcon.getLeft() + firstIcon.getWidth() / 2;
			int firstIconCenterY = firstIcon.getTop() + firstIcon.getHeight() / 2;
			int[] center = new int[] { firstIconCenterX, firstIconCenterY };
			int[] size = new int[] { firstIcon.getWidth(), firstIcon.getHeight() };
			int[] pageCenter = new int[2];
			// Offset from the first icon's center to the row's center; a 400-wide row with an icon
			// at left 10, width 80 gives 200 - 50 = 150.
			pageCenter[0] = firstRow.getWidth() / 2 - (firstIcon.getLeft() + firstIcon.getWidth() / 2);
			pageCenter[1] = firstRow.getHeight() / 2
					- (firstIcon.getTop() + firstIcon.getHeight() / 2);
			int offset[] = new int[2];
			this.getLocationInWindow(offset);
			extrusionHelper.setLayoutData(center, size, pageCenter, offset);
			gridMeasured = true;
		}

	}

	public void resetGridMeasured() {
		// Makes the next drag enter or drop measure the layout again.
		this.gridMeasured = false;
	}

}
