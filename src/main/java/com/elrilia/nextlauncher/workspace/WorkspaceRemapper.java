/*
 * Moves a workspace item's pixel position and size, saved under one orientation, onto the page of
 * the other orientation. A portrait page is treated as half of a landscape page. The left half of
 * the landscape page maps to the top half of the portrait page and its right half to the bottom
 * half, using the page rects and cell sizes from WorkspaceMetrics. getInstance must run first
 * because it sets the shared metrics and the rects, and refresh should follow a WorkspaceMetrics
 * refresh.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.Rect;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.util.AngleUtil;

public class WorkspaceRemapper {
	private static WorkspaceRemapper instance;
	/**
	 * Set by the first getInstance call; the instance methods dereference it.
	 */
	public static WorkspaceMetrics metrics;
	public int orientation;
	
	/**
	 * Copied from the metrics' cell size; this is the smallest width or height that a resized item
	 * of type 0x4 may shrink to.
	 */
	private int minCellWidth;
	private int minCellHeight;
	
	// layout rects
	private Rect rightRect;
	private Rect leftRect;
	
	// layout size 
	private int rightHeight;
	private int leftWidth;
	private int rightHalfWidth;
	private int leftHalfHeight;
	
	/**
	 * splitY halves the portrait page across, and splitX halves the landscape page down the
	 * middle.
	 */
	private int splitY;
	private int splitX;
	
	private WorkspaceRemapper() {
		loadOrientation();
	}
	
	public static synchronized WorkspaceRemapper getInstance(Context context) {
		if(instance == null) {
			instance = new WorkspaceRemapper();
			metrics = WorkspaceMetrics.getInstance(context);
			instance.initRects();
		}
		return instance;
	}
	
	private void initRects() {
		leftRect = metrics.leftPageRect;
		rightRect = metrics.rightPageRect;
		leftWidth = leftRect.right - leftRect.left;
		leftHalfHeight = (leftRect.bottom - leftRect.top) / 2;
		
		rightHalfWidth = (rightRect.right - rightRect.left) / 2;
		rightHeight = rightRect.bottom - rightRect.top;
		
		splitY = leftRect.top + leftHalfHeight;
		splitX = rightRect.left + rightHalfWidth;
		minCellWidth = metrics.cellWidth;
		minCellHeight = metrics.cellHeight;
	}
	
	/**
	 * Uses the launcher's current orientation minus one when the launcher exists. Otherwise it
	 * uses the saved orientation, where 2 is resolved from the Configuration orientation (portrait
	 * 1, landscape 2) minus one.
	 */
	private void loadOrientation() {
		LauncherApplication app = LauncherApplication.getInstance();
		LauncherHost launcherActivity = app.getLauncherActivity();
		if(launcherActivity != null) {
			orientation = launcherActivity.getCurrentOrientation() - 1;
		} else {		
		    orientation = LauncherApplication.getPrefs().getLayoutSettings().getOrientation();
		    if(orientation == 2) {
			    Context context = app.getApplicationContext();
		    	orientation = context.getResources().getConfiguration().orientation - 1;
		    }
		}
	}
	
	/**
	 * 根据当前布局和原始布局重定向新的布局
	 */
	public void remapLayout(CellLayout.LayoutParams mLayoutParams, int sOrientation, int type) {
		// Params already in the current orientation are left unchanged, as are orientations other
		// than 0 and 1.
		if (sOrientation != orientation) {
			if (orientation == 0) {
				remapPortrait(mLayoutParams, type);
			} else if (orientation == 1) {
				remapLandscape(mLayoutParams, type);
			}
		}
	}
	
	private void remapPortrait(CellLayout.LayoutParams mLayoutParams, int type) {
		int fromPage = 0;
		// An item whose horizontal centre lies in the left landscape half goes to the top portrait
		// half, and any other item to the bottom half. For example, with rightRect spanning 0 to
		// 1800 and leftRect 1000 wide starting at 0, x 450 with width 200 (centre 550) becomes x
		// 500.
		if (mLayoutParams.x + mLayoutParams.width / 2 <= splitX) {
			fromPage = 1;
			mLayoutParams.x = (int)(leftRect.left 
					+ leftWidth * ((mLayoutParams.x - rightRect.left) * 1.0f / rightHalfWidth));
			mLayoutParams.y = (int)(leftRect.top 
					+ leftHalfHeight * ((mLayoutParams.y - rightRect.top) * 1.0f / rightHeight));
		} else {
			// An item that straddles the split with its centre on the right starts at the portrait
			// page's left edge.
			if (mLayoutParams.x <= splitX) {
				mLayoutParams.x = leftRect.left;
			} else {
				mLayoutParams.x = (int)(leftRect.left 
						+ leftWidth * ((mLayoutParams.x - splitX) * 1.0f / rightHalfWidth));
			}
			mLayoutParams.y = (int)(splitY 
					+ leftHalfHeight * ((mLayoutParams.y - rightRect.top) * 1.0f / rightHeight));
		}
		
		// Items of type 0x4 are shrunk to fit, but not below one cell, and then pushed back
		// inside; other items keep their size and are shifted left.
		if (mLayoutParams.x + mLayoutParams.width > leftRect.right) {
			if (type == 0x4) {
				mLayoutParams.width = leftRect.right - mLayoutParams.x;
				if (mLayoutParams.width < minCellWidth) {
					mLayoutParams.width = minCellWidth;
					mLayoutParams.x = leftRect.right - mLayoutParams.width;
				}
			} else {
				mLayoutParams.x = leftRect.right - mLayoutParams.width;
			}
		}

		int splitYTemp;
		
		// Items from the left half must stay above splitY, and the others above the page bottom.
		if (fromPage != 0) {
			splitYTemp = splitY;
		} else {
			splitYTemp = leftRect.bottom;
		}
		if (mLayoutParams.y + mLayoutParams.height > splitYTemp) {
			if (type == 0x4) {
				mLayoutParams.height = splitYTemp - mLayoutParams.y;
				if (mLayoutParams.height < minCellHeight) {
					mLayoutParams.height = minCellHeight;
					mLayoutParams.y = splitYTemp - mLayoutParams.height;
				}
			} else {
				mLayoutParams.y = splitYTemp - mLayoutParams.height;
			}
		}
	}
	
	private void remapLandscape(CellLayout.LayoutParams mLayoutParams, int type) {
		int fromPage = 0;
		// Mirrors remapPortrait: the top portrait half fills the left landscape half and the
		// bottom half fills the right one, with x squeezed to half width and y stretched to full
		// height.
		if (mLayoutParams.y + mLayoutParams.height / 2 <= splitY) {
			fromPage = 1;
			mLayoutParams.x = (int)(rightRect.left 
					+ rightHalfWidth * ((mLayoutParams.x - leftRect.left) * 1.0f / leftWidth));
			mLayoutParams.y = (int)(rightRect.top 
					+ rightHeight * ((mLayoutParams.y - leftRect.top) * 1.0f / leftHalfHeight));
		} else {
			mLayoutParams.x = (int)(splitX 
					+ rightHalfWidth * ((mLayoutParams.x - leftRect.left) * 1.0f / leftWidth));
			if (mLayoutParams.y <= splitY) {
				mLayoutParams.y = rightRect.top;
			} else {
				mLayoutParams.y = (int)(rightRect.top 
						+ rightHeight * ((mLayoutParams.y - splitY) * 1.0f / leftHalfHeight));
			}
		}
		int splitXTemp;
		
		if (fromPage != 0) {
			splitXTemp = splitX;
		} else {
			splitXTemp = rightRect.right;
		}
		if (mLayoutParams.x + mLayoutParams.width > splitXTemp) {
			if (type == 0x4) {
				mLayoutParams.width = splitXTemp - mLayoutParams.x;
				if (mLayoutParams.width < minCellWidth) {
					mLayoutParams.width = minCellWidth;
					mLayoutParams.x = splitXTemp - mLayoutParams.width;
				}
			} else {
				mLayoutParams.x = splitXTemp - mLayoutParams.width;
			}
		}

		if (mLayoutParams.y + mLayoutParams.height > rightRect.bottom) {
			if (type == 0x4) {
				mLayoutParams.height = rightRect.bottom - mLayoutParams.y;
				if (mLayoutParams.height < minCellHeight) {
					mLayoutParams.height = minCellHeight;
					mLayoutParams.y = rightRect.bottom - mLayoutParams.height;
				}
			} else {
				mLayoutParams.y = rightRect.bottom - mLayoutParams.height;
			}
		}
	}
	
	/**
	 * Rereads the orientation and the metrics' rects and cell sizes; call it after
	 * WorkspaceMetrics.refresh so the copied cell sizes are current.
	 */
	public void refresh() {
		loadOrientation();
		initRects();
	}
	
	/**
	 * Scales a vertical position between the page heights with and without the bottom padding.
	 */
	public int getCellPosition(int start, int size, int type) {
		float leftRealHeight;
		float rightRealHeight;
		if(metrics.fullScreen) {
			leftRealHeight = metrics.workspaceRect.height() - metrics.bottomPadding; 
			rightRealHeight = metrics.workspaceRect.height();
		} else {
			leftRealHeight = metrics.workspaceRect.height();
			rightRealHeight = metrics.workspaceRect.height() + metrics.bottomPadding;
		}
		// Type 0 scales the item's centre from the left height to the right height, and type 1
		// scales it back. For example, not in full screen with height 1500 and bottom padding 100,
		// start 700 and size 100 give 750 for type 0, and type 1 turns 750 back into 700. Any
		// other type returns the workspace top.
		if (type == 0) {
			return AngleUtil.round(rightRealHeight * ((start + size * 0.5f) / leftRealHeight)  - size * 0.5f);
		} else if (type == 1){
			return AngleUtil.round((start + size * 0.5f) / rightRealHeight * leftRealHeight  - size * 0.5f);
		} else {
			return metrics.workspaceRect.top;
		}
	}

}
