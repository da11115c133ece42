/*
 * Long-press set that enlarges an icon to 1.21 about its centre and holds it there, while
 * ShakeAnim rotates it starting between 35 and -30 degrees. Both run over 288 ms.
 */
package com.elrilia.nextlauncher.animations;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;

/**
 * <br>类描述: 图标长按动画
 */
public class LongClickIconAnim extends AnimationSet{

	public LongClickIconAnim(boolean shareInterpolator) {
		super(shareInterpolator);
		
		Animation scaleAnimation = new ScaleAnimation(1.0f, 1.21f, 1.0f, 1.21f,
			1, 0.5f, 1, 0.5f);
		scaleAnimation.setFillEnabled(true);
		scaleAnimation.setFillAfter(true);
		((ScaleAnimation) scaleAnimation).setDuration(288);
		
		ShakeAnim shakeAnimation = new ShakeAnim(35, -30);
		shakeAnimation.setDuration(288);
		
		// This interpolator drives the children only when the caller passed shareInterpolator as
		// true.
		setInterpolator(InterpolatorFactory.getInterpolator(3, 2));
		setFillBefore(false);
		
		addAnimation(scaleAnimation);
		addAnimation(shakeAnimation);
	}

}
