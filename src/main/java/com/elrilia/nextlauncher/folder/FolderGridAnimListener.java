/*
 * Listens to the show or hide animation of one grid icon and keeps that icon's index among count
 * icons. When showing, each icon becomes visible at its end and icon 0 triggers refreshGrid. When
 * hiding, the grid is marked busy at the start, and only the last icon posts message 2 to the
 * grid's handler after 200 ms. FolderGridHandler answers that message by starting a layout pass.
 */
package com.elrilia.nextlauncher.folder;

import android.util.Log;
import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class FolderGridAnimListener extends AnimationListenerAdapter {
	final GLView target;
	final int index;
	final int count;
	final boolean show;
	final FolderGridView gridView;

	FolderGridAnimListener(FolderGridView gridView, boolean isShow, GLView target, int index, int icons) {
		super();
		this.gridView = gridView;
		this.show = isShow;
		this.target = target;
		this.index = index;
		this.count = icons;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// On a repeat of a show animation, the grid body's animation is cleared.
		if (show && gridView.gridBody != null) {
			gridView.gridBody.clearAnimation();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		if (!show) {
			gridView.busy = true;
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (show) {
			target.setVisibility(View.VISIBLE);
			if (index == 0) {
				Log.v("DEV", "............");
				gridView.refreshGrid();
			}
		} else {
			// Example: with 6 icons only index 5 posts, so the message goes out once per hide.
			if ((count - 1) == index) {
				gridView.handler.sendEmptyMessageDelayed(
						2, 200);
			}
		}
	}
}
