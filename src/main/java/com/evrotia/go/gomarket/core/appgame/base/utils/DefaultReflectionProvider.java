/*
 * Adapts ReflectionProvider to the singleton's createReflection. It passes the application context
 * from AppContext instead of the context argument, and reaches the helper through getInstance()
 * rather than the owner field.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.loader.ReflectionProvider;

class DefaultReflectionProvider implements ReflectionProvider {

    final AnimationHelper owner;

    DefaultReflectionProvider(AnimationHelper owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap process(Context context, Bitmap from) {
        return AnimationHelper.getInstance().createReflection(AppContext.getContext(), from);
    }

}
