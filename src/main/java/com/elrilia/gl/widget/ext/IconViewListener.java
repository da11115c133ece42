/*
 * A chain of default methods: calling onEffectFinished falls through each name down to
 * onClickAnimationEnd, which does nothing. Overriding any one link catches the event from every
 * name above it.
 */
package com.elrilia.gl.widget.ext;

/**
 * Told when an icon's effect has finished playing. Callers name the same event differently, so
 * each name passes it on to the next; a listener overrides the one it uses.
 */
public interface IconViewListener {
	/** Called by GLModel3DView when its effect is done. */
	default void onEffectFinished() {
		onEffectEnd();
	}

	default void onEffectEnd() {
		onModelAnimationEnd();
	}

	default void onModelAnimationEnd() {
		onIconPicked();
	}

	default void onIconPicked() {
		onClickAnimationEnd();
	}
	default void onClickAnimationEnd() {
	}
}
