/*
 * Plays the 400 ms transitions between the home workspace and the app drawer. Workspace children
 * squeeze horizontally and fade, while drawer items and three extra icons slide toward targets at
 * the left edge, right edge or below the drawer, and fade. The getInstance object caches the grid
 * size and a per-slot offset table, rebuilt only when columns or rows change. Of the listeners
 * built here, only the last workspace child's and the third extra icon's can end the transition.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.nextlauncher.workspace.Workspace;

import java.util.ArrayList;

public class AppDrawerTransition extends AnimationStrategy {
	private static AppDrawerTransition instance; // SINGLETON
	private float appdrawerWidth;
	private float appdrawerHeight;
	private int slotCount;
	private float iconHeight = 0;
	private int columns = 0;
	private int rows = 0;
	private float[][] offsets;

	public static AppDrawerTransition getInstance() {
		if (instance == null) instance = new AppDrawerTransition();
		return instance;
	}

	@Override
	public void animateWorkspace(final boolean in, final Workspace workspace, boolean removeLayers, boolean updateWallpaper) {

		int count = workspace.getCurrentPage();
		final int pageIndex = count;
		CellLayout cellLayout = null;
		if (workspace.getChildAt(pageIndex) != null
				&& workspace.getChildAt(pageIndex) instanceof CellLayout) {
			cellLayout = (CellLayout) workspace.getChildAt(pageIndex);
		}

		// No cell layout on the current page means nothing animates and finishTransition is not
		// called.
		if (cellLayout == null) return;

		final int childCount = cellLayout.getChildCount();

		Animation scaleAnimation = createWorkspaceAnimation(in, workspace);
		
		workspace.startAnimation(scaleAnimation);
		if (childCount > 0) {
			int[] location = new int[2];
			int[] workspaceLocation = new int[2];
			workspaceLocation[0] = workspace.getLeft();
			workspaceLocation[1] = workspace.getTop();
			for (int j = 0; j < childCount; j++) {
				if (cellLayout.getChildAt(j) instanceof GLView) {
					GLView v = cellLayout.getChildAt(j);
					v.getLocationInWindow(location);
					// Pivot x is the workspace width minus the child's window x: width 1080 with a
					// child at 200 gives 880 from the child's left. Only the last index gets the
					// lastChild flag.
					animateChildView(workspace, v, in, j == childCount - 1,
							workspace.getWidth() - location[0], removeLayers, updateWallpaper);
				}
			}

		} else {
			// With an empty page only the in direction finishes at once; the out direction ends
			// without a finish call.
			if (in) {
				workspace.finishTransition(removeLayers, updateWallpaper);
			}
		}

	}

	private void animateChildView(final Workspace workspace, GLView view, final boolean in,
			final boolean lastChild, float originalX, final boolean removeLayers,
			final boolean updateWallpaper) {
		view.setHasPixelOverlayed(false);
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = null;
		AlphaAnimation alphaAnimation = null;
		if (in) {
			// Width scales from 1 to 0 while height stays 1; the else branch reverses it.
			scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, originalX, 0);
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		} else {
			scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, originalX, 0);
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		}
		scaleAnimation.setAnimationListener(new WorkspaceFadeListener(this,view, lastChild, in, workspace, removeLayers, updateWallpaper));
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(400);
		view.startAnimation(animationSet);
	}
 
	@Override
	public void animateAppdrawer(final Appdrawer appdrawer, final boolean in, final ArrayList items,
			GLImageView[] icons, boolean updateIcons) {
		int itemCount = items.size();

		// An empty list finishes straight away, before iconHeight would be read from items.get(0).
		if (itemCount == 0) {
			finishAppdrawer(appdrawer, in);
			return;
		}

		// Columns come from getCellRow and rows from getCellCol; the offset table is rebuilt only
		// when either changes.
		int newColumns = appdrawer.getCellRow();
		int newRows = appdrawer.getCellCol();

		if (newColumns != columns || newRows != rows) {
			columns = newColumns;
			rows = newRows;
			iconHeight = ((GLView) items.get(0)).getHeight();
			updateLayout(appdrawer);
		}

		GLView view = null;
		int[] location = new int[2];

		for (int i = 0; i < itemCount; i++) {
			view = (GLView) items.get(i);
			view.getLocationInWindow(location);
			// Items must not outnumber rows * columns or offsets[i] throws; these calls pass
			// false, so none of them finishes the drawer.
			animateIcon(appdrawer, in, view, offsets[i][0], location[0], offsets[i][1], location[1],
					false);
		}

		if (icons != null) {
			// The target y lies below the drawer: height 1600 and iconHeight 100 give 1750. icons
			// needs at least three entries.
			float topPos = appdrawer.getHeight() + (iconHeight * 1.5f);
			GLView icon = icons[0];
			icon.getLocationInWindow(location);
			animateIcon(appdrawer, in, icon, -iconHeight, location[0], topPos, location[1], false);
			icon = icons[1];
			icon.getLocationInWindow(location);
			animateIcon(appdrawer, in, icon, location[0], location[0], topPos, location[1], false);
			icon = icons[2];
			icon.getLocationInWindow(location);
			// Only this icon passes true, so finishAppdrawer runs when its movement ends; with
			// icons null, nothing in this method finishes the drawer.
			animateIcon(appdrawer, in, icon, appdrawerWidth + iconHeight, location[0], topPos,
					location[1], true);
		}
	}

	private void animateIcon(final Appdrawer appdrawer, final boolean in, GLView view, float xPos,
			float xCurr, float yPos, float yCurr, boolean updateIcons) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation movementAnimation = null;
		AlphaAnimation alphaAnimation = null;
		view.setHasPixelOverlayed(false);
		if (in) {
			// Target minus current gives the delta, e.g. -100 - 300 = -400; going in moves from 0
			// to it, going out from it back to 0.
			movementAnimation = new TranslateAnimation(0, xPos - xCurr, 0, yPos - yCurr);
			alphaAnimation = new AlphaAnimation(1, 0);
		} else {
			movementAnimation = new TranslateAnimation(xPos - xCurr, 0, yPos - yCurr, 0);
			alphaAnimation = new AlphaAnimation(0f, 1f);
		}

		movementAnimation.setAnimationListener(new AppDrawerFadeListener(this, updateIcons, in, appdrawer));

		animationSet.addAnimation(movementAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(400);
		view.startAnimation(animationSet);
	}

	private void updateLayout(Appdrawer appdrawer) {
		slotCount = rows * columns;
		appdrawerWidth = appdrawer.getWidth();
		appdrawerHeight = appdrawer.getHeight();
		offsets = new float[slotCount][2];

		// columns / 2 is integer division: height 1600, iconHeight 100 and 4 columns give (800 -
		// 50) / 2 = 375; 1 column divides by 0 and gives infinity.
		float offset = (appdrawerHeight / 2 - iconHeight / 2) / (columns / 2);

		for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
			computeOffsets(columnIndex, offset);
		}
	}

	private void computeOffsets(int columnIndex, float offset) {
		// Column c owns the slots from c * rows onward; with rows 5 and offset 375, slots 5 to 9
		// get y values 0, 375, 750, 1125 and 1500.
		int leftIndex = columnIndex * rows;
		int rightIndex = columnIndex * rows + rows;
		for (int i = leftIndex; i < rightIndex; i++) {
			offsets[i][1] = offset * (i - leftIndex);
			offsets[i][0] = -iconHeight;
		}
	}

}
