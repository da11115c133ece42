/*
 * A state list whose slots get explicit default ids at construction and which always builds a
 * StateListDrawable. Theme XML can then override the state_normal, state_pressed or, with the
 * three-argument constructor, state_selected slot.
 */
package com.elrilia.theme.bean;

import android.graphics.drawable.Drawable;

/**
 * 是一个StateListBean, 但是只能填入特定key的值.
 */
public class ThemeBitmapSet extends StateListBean{

    /**
     * Key："state_normal"
     */
    public ThemeBitmapSet(int normalID, int pressedID) {
        states.put("state_normal", new ResourceHolder(normalID));
        states.put("state_pressed", new ResourceHolder(pressedID));
    }

    /**
     * Key："state_selected"
     */
    public ThemeBitmapSet(int normalID, int pressedID, int selectedID) {
        this(normalID, pressedID);
        states.put("state_selected", new ResourceHolder(selectedID));
    }

    public ResourceHolder getNormalHolder() {
        return getState("state_normal");
    }

    public ResourceHolder getPressedHolder() {
        return getState("state_pressed");
    }

    /**
     * Returns null when the two-argument constructor was used, since no selected slot is put.
     */
    public ResourceHolder getSelectedHolder() {
        return getState("state_selected");
    }

    @Override
    public Drawable getDrawable() {
        // Skips the resId check, so the drawable always comes from the state slots.
        return createStateDrawable();
    }
}
