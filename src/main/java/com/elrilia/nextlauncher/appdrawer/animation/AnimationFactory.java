/*
 * Maps an integer flag to one animation strategy obtained from getInstance: 1 gives
 * IconSpreadAnimation, 2 gives ListAnimation and 3 gives AppDrawerTransition.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

/**
 * 动画工厂
 */
public class AnimationFactory {
	
	public static AnimationStrategy createAnimator(int animationFlag) {
		AnimationStrategy animator = null;
		switch (animationFlag) {
			case 1 :
				animator = IconSpreadAnimation.getInstance();
				break;
			case 2 :
				animator = ListAnimation.getInstance();
				break;
			case 3 :
				animator = AppDrawerTransition.getInstance();
				break;
			// Any other flag falls through here and the method returns null, so callers must check
			// the result.
			default :
		}
		return animator;
	}
	
	/**
	 * 获取默认动画
	 */
	public static AnimationStrategy createDefaultAnimator() {
		// The default is flag 1, the icon spread strategy.
		return createAnimator(1);
	}
	
}
