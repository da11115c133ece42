/*
 * Drives the spread transition. Icons on the current workspace page shrink and fade toward a point
 * above the workspace. Drawer icons slide to precomputed off-screen targets around the drawer
 * edges, or slide back from them when coming in. computeLayout fills a row-major table of targets:
 * the top row above the drawer, the bottom row below it, and the middle rows past the left and
 * right sides. Each icon animation carries an end listener, but only the one flagged last calls
 * applyToWorkspace or finishAppdrawer.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.gl.widget.ext.GLWidgetView;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.nextlauncher.workspace.Workspace;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 图标飞散动画效果
 */
public class IconSpreadAnimation extends AnimationStrategy {
	/**
	 * Cached off-screen target for each drawer cell, stored row-major as an x,y pair;
	 * computeLayout rebuilds it.
	 */
	private float[][] positions;
	private float iconHeight = 0.0F;
	private float iconWidth = 0.0F;
	/**
	 * Grid size the cache was built for. Both start at 0, so the first call with a non-zero grid
	 * builds the table.
	 */
	private int rowCount = 0;
	private int columnCount = 0;
	
	private int totalCount;
	/**
	 * Drawer size recorded when the table was last built.
	 */
	private float drawerWidth;
	private float drawerHeight;
	/**
	 * Single instance, created lazily by getInstance.
	 */
	private static IconSpreadAnimation shared;

	/**
	 * Animates one workspace icon between its window location and (endX, endY) over 400 ms. The
	 * icon scales, translates and fades, and fillAfter keeps the end state until SpreadEndListener
	 * clears it.
	 */
	private void animateView(Workspace workspace, boolean zoomIn, GLView view,
			float startX, float endX, float startY, float endY, boolean isLast,
			boolean hideOnEnd, boolean animateWorkspace) {
		float scale = 0.7F;
		// Widget views scale all the way to 0; other views scale only to 0.7.
		if(view instanceof GLWidgetView){
			scale = 0;
		}
		final GLView[] viewArray = { view };
		// The array holds one element, so this loop only clears the pixel-overlay flag on this
		// view.
		for (GLView currentView : viewArray) {
			currentView.setHasPixelOverlayed(false);
		}

		AnimationSet animationSet = new AnimationSet(false);

		Animation scaleAnimation;
		Animation alphaAnimation;
		Animation translateAnimation;
			// With zoomIn, the icon shrinks, accelerates toward the target and fades from 1 to 0.
			// Otherwise it grows back, decelerates from the target and fades in.
			if (zoomIn) {
				scaleAnimation = new ScaleAnimation(1.0F, scale, 1.0F, scale, 1,
						0.5F, 1, 0.0F);

				translateAnimation = new TranslateAnimation(0.0F, endX
						- startX, 0.0F, endY - startY);
				translateAnimation
						.setInterpolator(new AccelerateInterpolator(1.5F));

				alphaAnimation = new AlphaAnimation(1.0F, 0.0F);

			} else {
				scaleAnimation = new ScaleAnimation(scale, 1.0F, scale, 1.0F, 1,
						0.5F, 1, 0.0F);
				
				translateAnimation = new TranslateAnimation(endX - startX, 0.0F,
						endY - startY, 0.0F);
				translateAnimation
						.setInterpolator(new DecelerateInterpolator(1.5F));
				alphaAnimation = new AlphaAnimation(0.0F, 1.0F);

			}

			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setFillAfter(true);
			animationSet.setDuration(400L);
			animationSet.setInterpolator(new LinearInterpolator());
			Animation.AnimationListener listener = new SpreadEndListener(this, view, isLast,
					workspace, zoomIn, hideOnEnd, animateWorkspace);
			// The listener sits on the scale child rather than on the set.
			scaleAnimation.setAnimationListener(listener);
			view.startAnimation(animationSet);
		
	}

	/**
	 * Lazily creates the shared instance.
	 */
	public static IconSpreadAnimation getInstance() {
		if (shared == null) {
			shared = new IconSpreadAnimation();
		}
		return shared;
	}

	public void animateWorkspace(boolean zoomIn, Workspace workspace,
			boolean hideOnEnd, boolean animateWorkspace) {
		int currentPage = workspace.getCurrentScreen();
		// If the current page is missing or is not a CellLayout, the method returns without
		// starting any animation.
		if(workspace.getChildAt(currentPage) == null ||
				!(workspace.getChildAt(currentPage) instanceof CellLayout)){
			return;
		}
		CellLayout viewGroup = (CellLayout) workspace.getChildAt(currentPage);
		
		int count = viewGroup.getChildCount();
		// The background alpha animation starts for the whole workspace before the icons are
		// animated.
		workspace.startAnimation(createWorkspaceAnimation(zoomIn, workspace));
		
		if(count > 0){
			int[] location = new int[2];
			int[] location1 = { workspace.getLeft(), workspace.getTop() };
			for (int i = 0; i < count; i++) {
				if (viewGroup.getChildAt(i) instanceof GLView) {
					GLView view = viewGroup.getChildAt(i);
					view.getLocationInWindow(location);
					boolean isLast = (i == count - 1);
					// The target x centers the icon across the workspace width. The target y is
					// the workspace top minus the icon height, which places the icon just above
					// the workspace.
					int endX = (workspace.getWidth() - view.getWidth()) / 2;
					animateView(workspace, zoomIn, view, location[0], endX,
							location[1], location1[1] - view.getHeight(), isLast, hideOnEnd,
							animateWorkspace);
				}

			}
		}else{
			// An empty page has no last icon to fire the end listener, so the finish step is
			// posted after the same 400 ms.
			workspace.postDelayed(new SpreadDelayedRunnable(this, workspace, zoomIn,
					hideOnEnd, animateWorkspace), 400L);
		}
	}

	public void animateAppdrawer(Appdrawer appdrawer, boolean isOut,
			ArrayList currentIcons, GLImageView[] toolIcons, boolean lastGroup) {

		// Only the last group also fades the drawer background.
		if (lastGroup) {
			appdrawer.startAnimation(createAppdrawerAnimation(isOut, appdrawer));
		}

		int rows = appdrawer.getCellRow();
		int columns = appdrawer.getCellCol();

		final boolean isPad = com.elrilia.util.DensityUtil.isPad;
		final int heightRes = isPad ? R.dimen.appdrawer_icon_total_height_pad
				: R.dimen.app_icon_total_height;
		final int widthRes = isPad ? R.dimen.appdrawer_icon_total_width_pad
				: R.dimen.app_icon_total_width;
		
		// The target table stays cached until the row or column count changes; a resized drawer
		// with the same grid reuses the old targets. The icon size is set before computeLayout
		// runs, because computeLayout reads it.
		if ((rows != rowCount) || (columns != columnCount)) {
			rowCount = rows;
			columnCount = columns;

			// Without a usable first icon, the cell size comes from dimension resources, using the
			// pad variants when DensityUtil.isPad is set.
			if ((currentIcons == null) || (currentIcons.size() < 1)
					|| (currentIcons.get(0) == null)) {
				iconHeight = appdrawer.getContext().getResources()
						.getDimension(heightRes);
				iconWidth = appdrawer.getContext().getResources()
				.getDimension(widthRes);
			} else {
				GLView icon = (GLView) currentIcons.get(0);
				iconHeight = icon.getHeight();
				iconWidth = icon.getWidth();
			}

			computeLayout(appdrawer);
		}

		// size() is called unconditionally, so callers must pass a list, which may be empty. Its
		// size must not exceed rows times columns, the length of positions.
		int count = currentIcons.size();
		if (count != 0) {
			int[] location = new int[2];

			for (int i = 0; i < count; i++) {
				// When tool icons are present, the last tool icon finishes the drawer instead of
				// the last grid icon.
				boolean lastIcon = (toolIcons == null) && (i == count - 1);
				GLView icon = (GLView) currentIcons.get(i);
				icon.getLocationInWindow(location);

				// Icon i targets cell i of the table and starts from its window location, so its
				// translation is the target minus the current position.
				animateIconTranslation(appdrawer, isOut, icon, positions[i][0],
						location[0], positions[i][1], location[1], lastIcon);
			}
		}

		if (toolIcons != null) {
			animateIcons(toolIcons, appdrawer, isOut, true);
		}

		// When nothing is animated, no listener will fire, so the drawer is finished immediately.
		if ((toolIcons == null) && (count == 0)) {
			finishAppdrawer(appdrawer, isOut);
		}
	}

	/**
	 * Sends the three tool icons below the drawer, so the array needs at least three entries. Icon
	 * 0 moves to the first top-row target x, icon 1 keeps its own x, and icon 2 moves to the last
	 * top-row target x. Only icon 2 receives flag as its last-icon marker.
	 */
	private void animateIcons(GLImageView[] toolIcons, Appdrawer appdrawer,
			boolean isOut, boolean flag) {
		int[] finalY = new int[2];
		// startX holds a y value and is passed as endY: 1.5 icon heights past the drawer height.
		// For example, 1600 + 1.5 * 200 = 1900.
		float startX = appdrawer.getHeight() + iconHeight * 1.5F;

		toolIcons[0].getLocationInWindow(finalY);

		animateIconTranslation(appdrawer, isOut, toolIcons[0], positions[0][0],
				finalY[0], startX, finalY[1], false);

		toolIcons[1].getLocationInWindow(finalY);

		animateIconTranslation(appdrawer, isOut, toolIcons[1], finalY[0],
				finalY[0], startX, finalY[1], false);

		toolIcons[2].getLocationInWindow(finalY);
		animateIconTranslation(
				appdrawer,
				isOut,
				toolIcons[2],
				positions[(columnCount - 1)][0],
				finalY[0],
				startX,
				finalY[1], flag);

	}

	
	/**
	 * endX and endY are the off-screen target; startX and startY are the icon's window location.
	 * isOut runs the translation from 0 to the delta; otherwise it runs from the delta back to 0,
	 * over 400 ms.
	 */
	private void animateIconTranslation(Appdrawer appdrawer, boolean isOut,
			GLView icon, float endX, float startX, float endY, float startY,
			boolean lastIcon) {

		Animation translateAnimation;
		if (isOut) {
			translateAnimation = new TranslateAnimation(0.0F, endX - startX,
					0.0F, endY - startY);
		} else {
			translateAnimation = new TranslateAnimation(endX - startX, 0.0F,
					endY - startY, 0.0F);
		}

		// Every icon gets a listener, but only a listener built with lastIcon true calls
		// finishAppdrawer.
		Animation.AnimationListener appdListener = new AppdrawerEndListener(
				this, lastIcon, appdrawer, isOut);
		translateAnimation.setAnimationListener(appdListener);
		translateAnimation.setDuration(400L);
		icon.startAnimation(translateAnimation);

	}

	/**
	 * Rebuilds the target table for the current grid and drawer size. iconWidth and iconHeight
	 * must be set before this is called.
	 */
	private void computeLayout(Appdrawer appdrawer) {

		totalCount = columnCount * rowCount;
		drawerWidth = appdrawer.getWidth();
		drawerHeight = appdrawer.getHeight();

		int[] dimensions = { totalCount, 2 };
		// Equivalent to new float[totalCount][2]: one x,y pair per cell.
		positions = ((float[][]) Array.newInstance(Float.TYPE, dimensions));

		placeAboveScreen();
		placeBelowScreen();

		// Vertical step for the inner rows: half the drawer height minus half an icon, divided by
		// (rowCount-2)/2 when that is non-zero. With height 1600 and icon 200, the step is 700 for
		// 3 to 5 rows and 350 for 6 rows.
		float bottomPosition = drawerHeight / 2.0F - iconHeight / 2.0F;
		int cCenter = (rowCount - 2) / 2;
		if(cCenter != 0){
			bottomPosition /= cCenter;
		}
		// Rows 0 and rowCount-1 are already filled, so this loop covers only the inner rows.
		for (int k = 1; k < rowCount - 1; k++) {

			layoutVertically(k, bottomPosition);

			layoutColumnOffsets(k);

		}

	}

	/**
	 * Row 0 targets sit one icon height above the top edge.
	 */
	private void placeAboveScreen() {
		int count = columnCount;

		for (int k = 0; k < count; k++) {
			positions[k][1] = -iconHeight;
		}

		layoutHorizontally(0, count);
	}

	/**
	 * Last-row targets sit at y = drawerHeight, just below the bottom edge.
	 */
	private void placeBelowScreen() {

		int k = 0;
		int start = totalCount - columnCount;
		int count = totalCount;

		for (k = start; k < count; k++) {
			positions[k][1] = drawerHeight;
		}

		layoutHorizontally(start, count);

	}

	/**
	 * Spreads the x targets of one row, starting 2.5 icon widths left of the drawer. With 4
	 * columns, icon width 100 and width 1000: axisPos = -250, ahalfw = 700 and step = 350, giving
	 * -250, 100, 800 and 1150.
	 */
	private void layoutHorizontally(int start, int end) {

		float axisPos = 2.5F * -iconWidth;
		float ahalfw = drawerWidth / 2.0F - iconWidth / 2.0F - axisPos;
		int count = columnCount;
		int rhaf = count / 2;
		float step = ahalfw / rhaf;

		for (int ie = start; ie < end; ie++) {
			int k = ie - start;
			positions[ie][0] = k * step + axisPos;
			// With an even column count, the right half moves one extra step, which leaves the
			// center slot empty.
			if ((k >= rhaf) && (count % 2 == 0)) {
				positions[ie][0] += step;
			}
		}

	}

	/**
	 * Sets y for inner row k to (k-1) * step. With 6 rows and step 350, rows 1 to 4 get 0, 350,
	 * 1050 and 1400; the extra step skips 700.
	 */
	private void layoutVertically(int k, float step) {

		int start = columnCount * k;
		int end = start + columnCount;
		
		for (int ie = start; ie < end; ie++) {
			float offset = (k - 1) * step;
			positions[ie][1] = offset;
			// With 3 rows there is one inner row, and it gets the full step. With height 1600 and
			// icon 200 that is y = 700, which centers the row vertically.
			if (((k >= rowCount / 2) && (rowCount % 2 == 0)) || (rowCount == 3)) {
				positions[ie][1] += step;
			}
		}
	}

	/**
	 * Pushes row k's columns off the left and right sides. Columns up to yEnd go left, and the
	 * rest go right by the same spacing plus drawerWidth.
	 */
	private void layoutColumnOffsets(int k) {

		// lastIcon and firstIcon are the first index and the one-past-last index of row k.
		int lastIcon = k * columnCount;
		int firstIcon = lastIcon + columnCount;

		int yEnd = columnCount;
		// yEnd is the last column sent left: 5 columns give 2 in the upper rows and 1 below them,
		// and 4 columns always give 1.
		if ((k < (rowCount + 1) / 2) && (columnCount % 2 != 0)) {
			yEnd /= 2;
		} else {
			yEnd = (yEnd / 2) - 1;
		}

		float offsetK = (rowCount - 1.0F) / 2.0F;
		float deltaWidth = iconWidth * 1.5F;
		// associatedV grows toward the middle row. With 5 rows and icon 100, rows 1 to 3 get 150,
		// 300 and 150.
		float associatedV = deltaWidth * (offsetK - Math.abs(k - offsetK));

		for (int i = lastIcon; i < firstIcon; i++) {
			int column = i - lastIcon;
			if (column <= yEnd) {

				// Example with 4 columns, 5 rows, icon 100 and k = 2: column 0 gets -350 - 300 =
				// -650, and column 1 gets -150 - 300 = -450.
				positions[i][0] = (-((yEnd - column) * 2 + 1.5F) * iconWidth - associatedV);

			} else {

				// For the same row, column 2 gets 50 + 1000 + 300 = 1350, and column 3 gets 250 +
				// 1000 + 300 = 1550.
				positions[i][0] = (-((yEnd - column) * 2 + 1.5F) * iconWidth + drawerWidth + associatedV);

			}
		}
	}

}
