/*
 * Single-method contract: process receives a context and a bitmap and returns the bitmap to use in
 * its place.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 下载到的图片在缓存和显示前的加工（如倒影）
 */
public interface ReflectionProvider {

	Bitmap process(Context context, Bitmap from);
}
