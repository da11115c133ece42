/*
 * Starts the inner gather container's grow-in animation once, on its first layout change, and then
 * detaches itself.
 */
package com.elrilia.nextlauncher.appdrawer.gather;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;

class GatherAnimationStarter implements LayoutListener {
	final FolderGatherAction action;
	final GLView firstChild;
	final int gatherTop;
	final MultiGatherView innerView;

	GatherAnimationStarter(FolderGatherAction action, GLView firstChild,
			int gatherTop, MultiGatherView innerView) {
		this.action = action;
		this.firstChild = firstChild;
		this.gatherTop = gatherTop;
		this.innerView = innerView;
	}

	@Override
	public void onLayoutChanged(GLView view) {

		// Pivot y is half the first preview's height, or half the icon total height dimension when
		// there is none, plus the gather top, as a fraction of innerView's height: 200, 60 and
		// 1000 give 0.16.
		int textHeight = firstChild != null ? firstChild.getHeight()
				/ 2
				: (int) action.context.getResources().getDimension(
						R.dimen.app_icon_total_height) / 2;
		float pivotY = (textHeight + gatherTop) / (float) innerView.getHeight();

		ScaleAnimation sa = new ScaleAnimation(action.startScale, 1,
				action.startScale, 1, 1,
				0.5f, 1, pivotY);
		sa.setDuration(800);
		sa.setFillAfter(false);
		innerView.startAnimation(sa);
		innerView.setLayoutListener(null);
	}
}
