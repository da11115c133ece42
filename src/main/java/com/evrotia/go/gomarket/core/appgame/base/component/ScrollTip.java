/*
 * Shows a row of equal-width slots, each holding the same image, of which only the slot at the
 * current index is visible, and slides that mark left or right with a short animation. setCount
 * builds the image views, so setImage and setScaleType must come before it to take effect, and
 * setCount must run before refresh or either scroll method can work. refresh lays the views out,
 * and scrollForward and scrollBack move the visible mark with wrap-around at the ends.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ScrollTip extends LinearLayout {
    private ArrayList<ImageView> views;

    private Context context = null;

    private Drawable image;

    private int currentIndex = 0;

    /**
     * Number of slots, and so the number of image views setCount creates; the scroll methods wrap
     * the index against it.
     */
    private int count = 1;

    private int duration = 200;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

    public ScrollTip(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null)
            this.scaleType = scaleType;
    }

    /**
     * Only records the index; it shows on screen after the next refresh, which is the step that
     * applies visibility.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Replaces any earlier list with a new one of count views; the old views stay attached until
     * refresh removes them.
     */
    public void setCount(int count) {
        this.count = count;
        this.setOrientation(LinearLayout.HORIZONTAL);
        views = new ArrayList<ImageView>();
        createViews();
    }

    public void refresh() {
        if (views != null)
            layoutViews();
    }

    private void createViews() {
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(context);
            view.setScaleType(scaleType);
            view.setImageDrawable(image);
            view.setVisibility(View.INVISIBLE);
            views.add(view);
        }
    }

    /**
     * Every view gets the same params with weight 1, so the slots share the width equally. Hidden
     * slots are INVISIBLE rather than GONE, so they keep their space and the visible mark stays in
     * its own position.
     */
    private void layoutViews() {
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        int size = views.size();
        for (int i = 0; i < size; i++) {
            ImageView view = views.get(i);
            if (i == currentIndex)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.INVISIBLE);
            addView(view, params);
        }
    }

    /**
     * Moves the mark step slots to the left. Going below zero wraps to the last slot instead of
     * counting back from it: with count 5, index 1 and step 2, newIndex is -1, which becomes 4.
     */
    public void scrollBack(int step) {
        int old = currentIndex;
        int newIndex = currentIndex - step;
        if (newIndex < 0)
            newIndex = count - 1;
        ImageView currentView = views.get(old);
        ImageView backView = views.get(newIndex);
        backView.setVisibility(View.VISIBLE);
        currentView.setVisibility(View.INVISIBLE);
        // RELATIVE_TO_SELF values are multiples of the view's own width, so the incoming view
        // slides in from step widths to the right while the outgoing one slides step widths to the
        // left.
        TranslateAnimation backAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                step, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        backAnimation.setDuration(duration);
        backView.setAnimation(backAnimation);
        TranslateAnimation currentAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -step,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        currentAnimation.setDuration(duration);
        currentView.setAnimation(currentAnimation);
        currentIndex = newIndex;
    }

    /**
     * Moves the mark step slots to the right. Passing the end wraps to slot 0 rather than by the
     * overflow: with count 5, index 3 and step 3, newIndex is 6, which becomes 0.
     */
    public void scrollForward(int step) {
        int old = currentIndex;
        int newIndex = currentIndex + step;
        if (newIndex >= count)
            newIndex = 0;
        ImageView currentView = views.get(old);
        ImageView forwardView = views.get(newIndex);
        forwardView.setVisibility(View.VISIBLE);
        currentView.setVisibility(View.INVISIBLE);
        // Outgoing view slides step widths right while the incoming one comes in from step widths
        // to the left, so both move in the same direction.
        TranslateAnimation currentAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, step,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        currentAnimation.setDuration(duration);
        currentView.setAnimation(currentAnimation);
        TranslateAnimation forwardAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -step, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        forwardAnimation.setDuration(duration);
        forwardView.setAnimation(forwardAnimation);
        currentIndex = newIndex;
    }

}
