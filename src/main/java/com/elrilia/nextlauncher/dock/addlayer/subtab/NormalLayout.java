/*
 * Dock container that lays its child pages side by side, one container width apart, and pages
 * between them with the inherited screenScroller and a sub-screen effector. It tracks the current
 * page and clamps it after each layout to the number of pages. Per-page calls go either to the
 * current page or to every child. The scroller calls back drawScreen for each page it draws and
 * onScreenChanged when the screen changes, which updates currentPage and dispatches a launcher
 * event.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Context;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.effector.subscreeneffector.SubScreenContainer;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.effect.scroll.subscreen.SubScreenEffector;
import com.elrilia.nextlauncher.dock.DockLinearLayout;

/**
 * 常规布局：页面之间可以进行切屏
 */
public class NormalLayout extends DockLinearLayout implements SubScreenContainer {

	private float pageOffset;
	private float scrollSpeed;
	private float layoutScale = 1.0f;
	/** the page (dock screen) shown now */
	int currentPage;
	private float layoutOffset = 0.0f;

	public NormalLayout(Context mContext) {
		super(mContext);
		SubScreenEffector effector = new SubScreenEffector(screenScroller, 1, 2);
		effector.setType(0x20);
		screenScroller.setEffector(effector);
		int duration = 450;
		screenScroller.setDuration(duration);
		screenScroller.setMaxOvershootPercent(0);
		screenScroller.setInterpolator(InterpolatorFactory.getInterpolator(7));
		currentPage = 0;
	}


	@Override
	public void setLayoutEnabled(boolean enable) {
		// Layout and animation switches reach only the current page, while bounds, screen index
		// and page index are passed to every child.
		updateScreens().setLayoutEnabled(enable);
	}

	@Override
	public void setAnimationEnabled(boolean enable) {
		updateScreens().setAnimationEnabled(enable);
	}

	@Override
	public void setBoundsEnabled(boolean enable) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child is cast to DockLinearLayout, so only such pages may be added.
			DockLinearLayout va = (DockLinearLayout) getChildAt(i);
			va.setBoundsEnabled(enable);
		}
	}


	@Override
	public void setScreenIndex(int screenIndex) {
		super.setScreenIndex(screenIndex);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			DockLinearLayout vaLayout = (DockLinearLayout) getChildAt(i);
			vaLayout.setScreenIndex(screenIndex);
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 子页面横向依次排列，每页占满整个宽度
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Child i starts at i times the width; with a width of 720 the third page spans 1440
			// to 2160, and the scroller's offset decides which page shows.
			int x = i * (r - l);
			GLView child = getChildAt(i);
			child.layout(x, t, x + (r - l), b);
		}
		screenCount = count;
		// Keeps currentPage inside the new count: with 3 pages and currentPage 4 it becomes 2, and
		// with no pages the -1 is raised to 0.
		updateScreenCount(count);
	}



	public DockLinearLayout updateScreens() {
		DockLinearLayout vaLayout = (DockLinearLayout) this
				.getChildAt(currentPage);
		// Falls back to the first page when currentPage has no child; the result is null only when
		// there are no pages.
		if (vaLayout == null) {
			vaLayout = (DockLinearLayout) this.getChildAt(0);
		}
		return vaLayout;
	}

	private void updateScreenCount(int count) {
		screenScroller.setScreenCount(count);
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		currentPage = Math.max(currentPage, 0);
		screenScroller.setCurrentScreen(currentPage);
	}

	@Override
	public void drawScreen(GLCanvas canvas, int scrollerX, int width) {
		return;
	}


	@Override
	public void drawScreen(GLCanvas canvas, int whichScreen) {
		// Depth is switched off whenever a page is drawn at a nonzero depth; an index with no
		// child draws nothing.
		if (screenScroller.getCurrentDepth() != 0.0f) {
			screenScroller.setDepthEnabled(false);
		}
		GLView child = getChildAt(whichScreen);
		if (child != null) {
			child.draw(canvas);
		}
	}


	@Override
	public void updatePageIndex(int pageIndex) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			DockLinearLayout va = (DockLinearLayout) getChildAt(i);
			va.updatePageIndex(pageIndex);
		}
	}


	@Override
	public void onScreenChanged(int screen, int pageIndex) {
		// currentPage is set before the event is dispatched, so getCurrentPage already returns the
		// new screen when listeners run.
		currentPage = screen;
		LauncherApplication.dispatchEventWithArgs(5, null,
				2013, screen,
				new Object[] { null });
	}


	public void setPageOffset(float pageOffset) {
		this.pageOffset = pageOffset;
	}


	public float getPageOffset() {
		return this.pageOffset;
	}

	public void setScrollSpeed(float scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
	}


	public float getScrollSpeed() {
		return this.scrollSpeed;
	}

	public void setCycleEnabled(boolean recycle) {
		ScreenScroller.setCycleMode(this, recycle);
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * Scale of the rows while the dock is drawn smaller, and the left offset that centres them.
	 */
	public void setLayoutScale(float scale, float offset) {
		// Values are only stored here for callers to read back; this class does not use them when
		// laying out or drawing.
		layoutScale = scale;
		layoutOffset = offset;
	}

	public float getLayoutScale() {
		return layoutScale;
	}

	public float getLayoutOffset() {
		return layoutOffset;
	}
}
