/*
 * Finds grid positions on workspace pages for placing icons, widgets and drops. Cell geometry
 * comes from a WorkspaceMetrics held in the static pageBounds. initGrid turns that geometry into
 * two static point lists that every instance shares: one holds cell centers only, and the other
 * holds the centers followed by the interior grid-line crossings. The free-spot searches walk one
 * of those lists and test each point against the children of a CellLayout page through isAreaFree
 * and overlapsView. They return top-left spots or cell indices, and the span helpers map a pixel
 * position to a grid point or a cell-sized area.
 */
package com.elrilia.nextlauncher.workspace;

import android.graphics.Rect;
import android.util.FloatMath;

import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.GeometryUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于对Workspace里的View定位
 */
public class CellPositioner {
	/**
	 * Thirty density-independent pixels converted to px; it sets the portrait hit box in
	 * findCellContaining and the distance limit in findNearestFreeSpot.
	 */
	private static final int defaultCellSize = DensityUtil.dipToPx(30.0f);
	/**
	 * Static and shared by every instance; after initGrid it holds the cell centers followed by
	 * the interior crossings.
	 */
	private static ArrayList cellCenters = null;
	/**
	 * initGrid fills this list with the cell centers only; getCellEdges and the landscape searches
	 * read it.
	 */
	private static List cellEdges = null;
	/**
	 * Each constructor call that passes a different metrics object replaces it, so the instance
	 * created last decides the geometry that every instance reads.
	 */
	public static WorkspaceMetrics pageBounds = null;
	private Workspace workspace;
	/**
	 * Scratch rectangles reused by overlapsView, overlapsCell and findCellContaining; every call
	 * overwrites them.
	 */
	private Rect cellRect = new Rect();
	private Rect queryRect = new Rect();

	public CellPositioner(Workspace caller, WorkspaceMetrics pb) {
		if (caller != null && workspace != caller) {
			workspace = caller;
		}

		if (pageBounds == null || pageBounds != pb) {
			pageBounds = pb;
		}

		// The grids are built only on first use; a later pb replaces pageBounds without rebuilding
		// them, which needs an explicit initGrid call.
		if (cellCenters == null) {
			initGrid(pb);
		}
	}

	public static void initGrid(WorkspaceMetrics bounds) {
		if (bounds == null) {
			return;
		}

		pageBounds = bounds;

		if (cellCenters == null) {
			cellCenters = new ArrayList();
		} else {
			cellCenters.clear();
		}

		if (cellEdges == null) {
			cellEdges = new ArrayList();
		} else {
			cellEdges.clear();
		}

		// Both lists start with the same cell centers; only cellCenters then gets the interior
		// crossings appended.
		fillCellCenters((List) cellCenters);
		fillCellCenters(cellEdges);
		fillCellEdges(cellCenters);
	}

	public static void fillCellCenters(List grid) {
		// Centers sit at odd multiples of half a cell: with a width of 480 and four columns, x is
		// 60, 180, 300 and 420 before the left offset is added. Points are appended row by row, so
		// cell (col, row) sits at index col + row * cellCountX.
		float halfOfCountX = 1 / 2f / pageBounds.cellCountX;
		float halfOfCountY = 1 / 2f / pageBounds.cellCountY;
		for (int i = 0; i < pageBounds.cellCountY; i++) {
			int y = (int) (pageBounds.workspaceRect.height() * (2 * i + 1) * halfOfCountY);
			for (int j = 0; j < pageBounds.cellCountX; j++) {
				int x = (int) (pageBounds.workspaceRect.width() * (2 * j + 1) * halfOfCountX);
				int[] point = new int[] { x, y };
				point[0] += pageBounds.workspaceRect.left;
				point[1] += pageBounds.workspaceRect.top;
				grid.add(point);
			}
		}
	}

	/**
	 * Adds the (cellCountX - 1) * (cellCountY - 1) interior crossings; with a width of 480 and
	 * four columns the x values are 120, 240 and 360, shifted by the workspace's left edge.
	 */
	public static void fillCellEdges(ArrayList cellCenters) {
		float borderCountX = 1 / (float) pageBounds.cellCountX;
		float borderCountY = 1 / (float) pageBounds.cellCountY;
		for (int y = 1; y < pageBounds.cellCountY; y++) {
			int edgeY = (int) (pageBounds.workspaceRect.height() * y * borderCountY);
			for (int x = 1; x < pageBounds.cellCountX; x++) {
				int edgeX = (int) (pageBounds.workspaceRect.width() * x * borderCountX);
				int[] point = new int[] { edgeX, edgeY };
				point[0] += pageBounds.workspaceRect.left;
				point[1] += pageBounds.workspaceRect.top;
				cellCenters.add(point);
			}
		}
	}

	public List getCellEdges() {
		return cellEdges;
	}

	public ArrayList findFreeCells(int screen, int itemType) {
		// The limit is the size of cellCenters (centers plus crossings), so the search stops only
		// when that many spots are found or the grid runs out.
		return findFreeCellsOnPage(screen, cellCenters.size(), itemType);
	}

	public ArrayList findFreeCellsOnPage(int screen, int stopAt, int itemType) {
		List grid = null;
		// Landscape searches the cell centers only; portrait also tries the interior crossings.
		if (pageBounds.isLandscape()) {
			grid = cellEdges;
		} else {
			grid = cellCenters;
		}

		ArrayList freePushSpot = new ArrayList(grid.size());
		CellLayout cell = ((CellLayout) workspace.getChildAt(screen));

		for (int i = 0; i < grid.size(); i++) {
			int[] point = (int[]) grid.get(i);

			boolean accepted = true;
			// Each point is tested as the center of an icon-sized area against the page's
			// children; a null page rejects every point and gives an empty list.
			if (!isAreaFree(point[0], point[1], pageBounds.iconTotalWidth, pageBounds.iconTotalHeight, cell, itemType)) {
				accepted = false;
			}

			// later grid points must not overlap the spots already taken
			if (i >= pageBounds.cellCount) {
				// overlapsAny returns true when nothing overlaps, so a point at index
				// pageBounds.cellCount or later stays accepted only if its icon clears every spot
				// taken so far.
				if (accepted && overlapsAny(point[0], point[1], freePushSpot)) {
					accepted = true;
				} else {
					accepted = false;
				}
			}

			if (accepted) {
				// Spots are stored as top-left corners: the point minus half of the icon's total
				// width and height.
				freePushSpot.add(new int[] { point[0] - pageBounds.iconTotalWidth / 2, point[1] - pageBounds.iconTotalHeight / 2 });
				if (freePushSpot.size() >= stopAt) {
					return freePushSpot;
				}
			}
		}
		return freePushSpot;
	}

	/**
	 * Returns top-left spots for grid points whose icon square overlaps none of cellList, and a
	 * null cellList accepts every point. The size is checked after adding, so a stopAt of zero or
	 * less still yields one spot when any point qualifies.
	 */
	public List findCellsWithin(List cellList, int stopAt, int itemType) {
		List grid = null;
		if (pageBounds.isLandscape()) {
			grid = cellEdges;
		} else {
			grid = cellCenters;
		}
		ArrayList freePushSpot = new ArrayList(grid.size());
		for (Iterator iterator = grid.iterator(); iterator.hasNext();) {
			int[] cell = (int[]) iterator.next();
			if (overlapsAny(cell[0], cell[1], cellList)) {
				freePushSpot.add(new int[] { cell[0] - pageBounds.iconTotalWidth / 2, cell[1] - pageBounds.iconTotalHeight / 2 });
				if (freePushSpot.size() >= stopAt) {
					break;
				}
			}
		}
		return freePushSpot;
	}

	// true when an icon centered at (x, y) overlaps none of the given spots
	private boolean overlapsAny(int x, int y, List cell) {
		boolean result = true;
		if (cell != null) {
			int cellTotalSize = cell.size();
			// Builds an iconSize square at the icon's offset inside its total box, the same square
			// that overlapsCell builds for a stored spot.
			int leftInCell = x - pageBounds.iconTotalWidth / 2 + pageBounds.iconOffsetX;
			int upInCell = y - pageBounds.iconTotalHeight / 2 + pageBounds.iconOffsetY;
			for (int i = 0; i < cellTotalSize; i++) {
				int[] grid = (int[]) cell.get(i);
				if (overlapsCell(leftInCell, upInCell, leftInCell + pageBounds.iconSize, upInCell + pageBounds.iconSize, grid)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	public boolean isAreaFree(int x, int y, int w, int h, CellLayout cell, int itemType) {
		if (cell == null) {
			return false;
		}

		int childCount = cell.getChildCount();

		// Types 0 to 2 test only an iconSize square placed inside the w by h box centered on (x,
		// y). Type 3 tests the full w by h area, starting half a cell up and left of the point.
		// Any other type counts as free.
		switch (itemType) {
		case 0:
		case 1:
		case 2:
			int leftInCell = x - w / 2 + pageBounds.iconOffsetX;
			int upInCell = y - h / 2 + pageBounds.iconOffsetY;
			for (int i = 0; i < childCount; i++) {
				GLView child = cell.getChildAt(i);
				if (overlapsView(leftInCell, upInCell, leftInCell + pageBounds.iconSize, upInCell + pageBounds.iconSize, child)) {
					return false;
				}
			}
			break;
		case 3:
			for (int i = 0; i < childCount; i++) {
				GLView child = cell.getChildAt(i);
				// From findFreeSpot with cellWidth 120, a two-cell width and a center at x 60, the
				// test spans 0 to 240: two cells starting at the first cell's left edge.
				if (overlapsView(x - pageBounds.cellWidth / 2, y - pageBounds.cellHeight / 2, x - pageBounds.cellWidth / 2 + w, y - pageBounds.cellHeight / 2 + h, child)) {
					return false;
				}
			}
		}

		return true;
	}

	private boolean overlapsView(int left, int top, int right, int bottom, GLView view) {
		// Hidden icons and folders never block a spot, and gather views never do, whether visible
		// or not.
		if (!view.isVisible() && (view instanceof IconView || view instanceof FolderViewContainer) || view instanceof MultiGatherView) {
			return false;
		}

		int l, t, r, b;
		if ((view instanceof IconView) || (view instanceof FolderViewContainer)) {
			l = view.getLeft() + pageBounds.iconOffsetX;
			t = view.getTop() + pageBounds.iconOffsetY;
			r = l + pageBounds.iconSize;
			b = t + pageBounds.iconSize;
		} else {
			// Laid-out views use their padded bounds; views that are not yet measured fall back to
			// their ItemInfo tag, which must then be present.
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				l = view.getLeft() + view.getPaddingLeft();
				t = view.getTop() + view.getPaddingTop();
				r = view.getRight() - view.getPaddingRight();
				b = view.getBottom() - view.getPaddingBottom();
			} else {
				ItemInfo info = (ItemInfo) view.getTag();
				l = info.left;
				t = info.top;
				// A width of zero or less falls back to the span: spanX 2 with cellWidth 120 puts
				// the right edge 240 past info.left.
				r = l + (info.width <= 0 ? info.spanX * pageBounds.cellWidth : info.width);
				b = t + (info.height <= 0 ? info.spanY * pageBounds.cellHeight : info.height);
			}
		}

		cellRect.set(l, t, r, b);
		queryRect.set(left, top, right, bottom);
		// True when the rectangles share area or one contains the other; edges that only touch do
		// not count.
		return ((cellRect.contains(queryRect)) || Rect.intersects(queryRect, cellRect)) || queryRect.contains(cellRect);
	}

	private boolean overlapsCell(int left, int top, int right, int bottom, int[] cell) {
		// Arrays longer than two are read as left, top, right and bottom with a type at index 4;
		// two-element spots count as type 1 icon corners.
		int type = cell.length > 2 ? cell[4] : 1;
		if (type == 4) {
			cellRect.set(cell[0], cell[1], cell[2], cell[3]);
		} else {
			cellRect.set(cell[0] + pageBounds.iconOffsetX, cell[1] + pageBounds.iconOffsetY, cell[0] + pageBounds.iconOffsetX + pageBounds.iconSize, cell[1] + pageBounds.iconOffsetY
					+ pageBounds.iconSize);
		}
		queryRect.set(left, top, right, bottom);
		return cellRect.contains(queryRect) || Rect.intersects(queryRect, cellRect) || queryRect.contains(cellRect);
	}

	/**
	 * Returns cell indices {i, j}, or {-1, -1} when no area fits.
	 */
	public int[] findFreeSpot(int screen, int w, int h, int itemType) {
		int[] point = { -1, -1 };

		CellLayout cell = ((CellLayout) workspace.getChildAt(screen));
		// if the size of current been dragged is bigger than 1x1, we have to
		// find a free area that can hold a current been dragged item
		int areaWidth = w * pageBounds.cellWidth;
		int areaHeight = h * pageBounds.cellHeight;

		// Scans row by row, left to right, and the bounds keep the block on the page: four columns
		// and a w of 2 try i from 0 to 2. If w or h exceeds the grid, no cell is tried.
		for (int j = 0; j <= pageBounds.cellCountY - h; j++) {
			for (int i = 0; i <= pageBounds.cellCountX - w; i++) {
				// The test is anchored at the center of the block's top-left cell.
				int[] xy = (int[]) cellCenters.get(i + j * pageBounds.cellCountX);
				if (isAreaFree(xy[0], xy[1], areaWidth, areaHeight, cell, itemType)) {
					point[0] = i;
					point[1] = j;
					return point;
				}
			}
		}
		return point;
	}

	public int[] findFreeSpotForSpan(int type, int centerX, int centerY, int spanX, int spanY, int[] result) {
		int[] spots = null;
		if (type == 4) {
			// For type 4 the spans arrive in pixels and become cell counts, rounded up and clamped
			// to the range 1 through the grid size: 250 px with cellWidth 120 gives ceil(2.08) =
			// 3.
			spanX = (int) Math.max(1.0f, Math.min(pageBounds.cellCountX, FloatMath.ceil(spanX * 1.0f / pageBounds.cellWidth)));
			spanY = (int) Math.max(1.0f, Math.min(pageBounds.cellCountY, FloatMath.ceil(spanY * 1.0f / pageBounds.cellHeight)));
			spots = findNearestFreeSpot(centerX, centerY, spanX, spanY, result);
		} else if (type == 1 || type == 2 || type == 6
				|| type == 7) {
			spots = findCellContaining(centerX, centerY, result);
		}
		// Types other than 1, 2, 4, 6 and 7 return null.
		return spots;
	}

	public int[] findFreeSpotOfType(int type, int centerX, int centerY, int spanX, int spanY, int[] result) {
		int[] spots = null;
		if (type == 4) {
			// Same dispatch as findFreeSpotForSpan, but spanX and spanY are used as given.
			spots = findNearestFreeSpot(centerX, centerY, spanX, spanY, result);
		} else if (type == 1 || type == 2 || type == 6
				|| type == 7) {
			spots = findCellContaining(centerX, centerY, result);
		}
		return spots;
	}

	public int[] findCellContaining(int centerX, int centerY, int[] result) {
		List space = getCellEdges();

		// result always receives one cell's size, even when no point matches.
		result[0] = pageBounds.cellWidth;
		result[1] = pageBounds.cellHeight;

		boolean landscape = pageBounds.isLandscape();
		// Landscape hit boxes are a whole cell wide, portrait ones are defaultCellSize wide, and
		// each box gets one extra pixel per side.
		int padWidth = landscape ? (pageBounds.cellWidth / 2) : (defaultCellSize / 2);
		int padHeight = landscape ? (pageBounds.cellHeight / 2) : (defaultCellSize / 2);
		for (int i = 0; i < space.size(); i++) {
			int[] cell = (int[]) space.get(i);
			cellRect.set(cell[0] - padWidth - 1, cell[1] - padHeight - 1, cell[0] + padWidth + 1, cell[1] + padHeight + 1);
			if (cellRect.contains(centerX, centerY)) {
				// Returns the stored grid array itself, so a caller that writes into it moves that
				// grid point.
				return cell;
			}
		}
		return null;
	}

	// returns the first spot of spanX by spanY cells whose center lies close to (centerX, centerY)
	public int[] findNearestFreeSpot(int centerX, int centerY, int spanX, int spanY, int[] result) {
		// Squared radius of defaultCellSize: a candidate whose center lies closer than that to the
		// point is accepted.
		int distances = defaultCellSize * defaultCellSize;
		int[] existingDistance = new int[2];
		int gridSpanY, gridSpanX;

		// Columns form the outer loop, and the first candidate in range is returned, which is not
		// necessarily the closest one.
		for (int i = 0; i <= pageBounds.cellCountX - spanX; i++) {
			// Candidate center: with cellWidth 120, i of 1 and spanX of 2, x is 120 + 120 = 240
			// before the left offset is added.
			gridSpanY = i * pageBounds.cellWidth;
			gridSpanX = gridSpanY + pageBounds.cellWidth * spanX / 2;
			for (int j = 0; j <= pageBounds.cellCountY - spanY; j++) {
				existingDistance[0] = gridSpanX;
				existingDistance[1] = j * pageBounds.cellHeight + pageBounds.cellHeight * spanY / 2;
				existingDistance[0] += pageBounds.workspaceRect.left;
				existingDistance[1] += pageBounds.workspaceRect.top;
				if (GeometryUtil.squaredDistance(centerX, centerY, existingDistance[0], existingDistance[1]) < distances) {
					result[0] = pageBounds.cellWidth * spanX;
					result[1] = pageBounds.cellHeight * spanY;

					// Returns this call's own new array; result holds the block's size in pixels.
					return existingDistance;
				}
			}
		}
		// Null when no candidate center is in range; result is then left unchanged.
		return null;
	}
}
