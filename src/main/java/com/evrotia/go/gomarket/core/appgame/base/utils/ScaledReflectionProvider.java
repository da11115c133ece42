/*
 * Adapts ReflectionProvider to the owning helper's createScaledReflection, passing the caller's
 * context and bitmap through unchanged. That method is synchronized, so calls wait on the helper's
 * lock.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ReflectionProvider;

class ScaledReflectionProvider implements ReflectionProvider {

    final AnimationHelper owner;

    ScaledReflectionProvider(AnimationHelper owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap process(Context context, Bitmap from) {
        return owner.createScaledReflection(context, from);
    }

}
