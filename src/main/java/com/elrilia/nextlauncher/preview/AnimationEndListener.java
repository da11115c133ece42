/*
 * Callback with one method, called when an animation finishes.
 */
package com.elrilia.nextlauncher.preview;

public interface AnimationEndListener {
	void onAnimationEnd();
}
