/*
 * Keeps one current effect id: either the fixed type or a random pick from a custom list, chosen
 * again each time updateRandomEffect runs.
 */
package com.elrilia.gl.scroller.effector.appdrawer;

import com.go.gl.scroller.ScreenScroller;
import com.elrilia.gl.scroller.effector.subscreen.SubScreenEffector;

import java.util.Random;

/**
 * Page effects of the app drawer: one effect type, or a custom list of effects of which one is
 * picked at random for each page turn.
 */
public class AppdrawerEffector extends SubScreenEffector {
	private final Random random = new Random();
	private int[] customEffects;
	private int currentEffect;

	public AppdrawerEffector(ScreenScroller scroller, int quality) {
		super(scroller, quality);
	}

	@Override
	public void setType(int type) {
		super.setType(type);
		// Choosing a fixed type drops any custom list, so later updateRandomEffect calls keep this
		// type.
		customEffects = null;
		currentEffect = type;
	}

	public void setCustomEffects(int[] effects) {
		// A null or empty array is stored as null, so the update below changes nothing and
		// currentEffect keeps its last value.
		customEffects = effects != null && effects.length > 0 ? effects : null;
		updateRandomEffect();
	}

	@Override
	public void updateRandomEffect() {
		if (customEffects != null) {
			// nextInt(length) returns 0 through length-1, always a valid index; a value that
			// appears twice in the list is picked twice as often.
			currentEffect = customEffects[random.nextInt(customEffects.length)];
		}
	}

	public int getCurrentEffect() {
		return currentEffect;
	}
}
