package com.go.gl.scroller.effector.subscreeneffector;

/**
 * The app drawer's paged grid, drawn by the app drawer effects.
 */
public interface AppdrawerSubScreenContainer extends SubScreenContainer {
}
