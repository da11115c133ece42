/*
 * One-shot layout listener: once a MultiSelectView copy has been laid out, it reports the copy as
 * moved and slides it with a TranslateValueAnimation from its template position into its stack
 * slot. GatherReturnEndListener then counts the finished slide.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.animations.TranslateValueAnimation;

class GatherReturnCallback implements LayoutListener {
	
	final MultiSelectController owner;
	
	final int index;
	
	final int offsetX;
	
	final int offsetY;

	final int total;
	
	GatherReturnCallback(MultiSelectController owner, int index, int offsetX, int offsetY, int total) {
		this.owner = owner;
		this.index = index;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.total = total;
	}
	
	@Override
	public void onLayoutChanged(GLView view) {
		final MultiSelectView msv = (MultiSelectView) view;
		// Cleared first so a later layout pass does not start a second slide.
		msv.setLayoutListener(null);
		// Items past the third share layer 2. With total 3 and spacing 10, index 0 lands at
		// (baseX+offsetX, baseY+offsetY+20) and index 2 lands at (baseX+offsetX+20,
		// baseY+offsetY).
		int localIndex = (index >= 3) ? 2 : index;
		if (owner.mSelectionListener != null) {
			owner.mSelectionListener.onItemMoved(msv.getSourceView(), owner.mState);
		}
		owner.mAnimatingViews.add(msv);
		float fx = (float)msv.getTemplateParams().x;
		float dx = (float) (owner.baseX + offsetX + MultiSelectDimens.spacing * localIndex);
		float fy = (float)msv.getTemplateParams().y;
		float dy = (float) (owner.baseY + offsetY + (total - localIndex - 1)
						* MultiSelectDimens.spacing);
		TranslateValueAnimation vta = new TranslateValueAnimation(fx, dx, fy, dy, 500);
		vta.setFillEnabled(true);
		vta.setFillAfter(true);
		vta.setDuration(500);
		vta.setAnimationListener(new GatherReturnEndListener(this));
		msv.startAnimation(vta);	
	}
	
}
