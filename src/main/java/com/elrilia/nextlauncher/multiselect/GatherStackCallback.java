/*
 * One-shot layout listener that moves a freshly laid-out MultiSelectView copy into its stack slot.
 * As one AnimationSet it plays a rotation from the source item's angle back to 0, a 1.21 scale-up
 * and a translation, then a short shake once those end. GatherStackEndListener receives the set's
 * events.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.RotateAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.nextlauncher.animations.ShakeAnim;

class GatherStackCallback implements LayoutListener {
	
	final MultiSelectController owner;
	
	final int index;
	
	final int offsetX;
	
	final int offsetY;
	
	final int total;
	
	/**
	 * The source item, whose ItemInfo tag supplies the starting rotation angle; the
	 * onLayoutChanged parameter is the copy.
	 */
	final GLView view;
	
	GatherStackCallback(MultiSelectController owner, int index, int offsetX, int offsetY, int total,
			GLView view) {
		this.owner = owner;
		this.index = index;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.total = total;
		this.view = view;
	}
	
	@Override
	public void onLayoutChanged(GLView view) {
		MultiSelectView msv = (MultiSelectView) view;
		msv.setLayoutListener(null);
		final int localIndex = (index >= 3) ? 2 : index;
		
		if (owner.mSelectionListener != null) {
			owner.mSelectionListener.onItemMoved(msv.getSourceView(), owner.mState);
		}
		
		// TranslateAnimation moves by a delta, so the copy's template position is subtracted from
		// the slot. For example, baseX 100, offsetX 0, template x 60, spacing 10 and localIndex 1
		// give _x 50.
		int _x = owner.baseX + offsetX - msv.getTemplateParams().x
				+ MultiSelectDimens.spacing * localIndex;
		int _y = owner.baseY + offsetY - msv.getTemplateParams().y
				+ (total - localIndex - 1) * MultiSelectDimens.spacing;
		owner.mAnimatingViews.add(msv);
		AnimationSet ags = new AnimationSet(true);
		TranslateAnimation ta = new TranslateAnimation(0, _x, 0, _y);
		ta.setFillEnabled(true);
		ta.setFillAfter(true);
		ta.setDuration(500);
		RotateAnimation ra = new RotateAnimation(((ItemInfo) (this.view.getTag())).angle, 0,
				1, 0.5f, 1, 0.5f);
		ra.setFillEnabled(true);
		ra.setFillAfter(true);
		ra.setDuration(500);
		ScaleAnimation sa = new ScaleAnimation(1f, 1.21f, 1f, 1.21f, 1,
				0.5f, 1, 0.5f);
		sa.setFillEnabled(true);
		sa.setFillAfter(true);
		sa.setDuration(500);
		// The shake pivots on the copy's centre after the translation.
		float half_x = _x + 0.5f * (msv.getWidth());
		float half_y = _y + 0.5f * (msv.getHeight());
		ShakeAnim sha = new ShakeAnim(-30f, 30f, half_x, half_y);
		sha.setDuration(250);
		// The shake starts when the 500 ms parts end.
		sha.setStartOffset(500);
		sha.setFillAfter(true);
		ags.addAnimation(ra);
		ags.addAnimation(sa);
		ags.addAnimation(ta);
		ags.setInterpolator(InterpolatorFactory.getInterpolator(5, 1));
		ags.addAnimation(sha);
		ags.setAnimationListener(new GatherStackEndListener(this));
		msv.startAnimation(ags);
	}
	
}
