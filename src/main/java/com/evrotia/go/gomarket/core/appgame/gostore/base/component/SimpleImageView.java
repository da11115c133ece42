/*
 * Displays an image identified by a key that is looked up in the shared ImageCache, with an
 * optional fixed target size and rounded corners. setImageUrl shows a cached bitmap at once or
 * falls back to the placeholder. onImageResult handles bitmaps delivered later with codes 0 and 2,
 * scaling them to the target size and putting the scaled copy back in the cache under the same
 * key. onDraw re-runs setImageUrl when the held bitmap has been recycled, and release or
 * detachImage unhook the view from the cache.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.gostore.ImageCache;
import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ImageResultListener;

/**
 * 用于加载异步显示图片的自定义view
 */
public class SimpleImageView extends ImageView implements ImageResultListener {
    /**
     * 图片名称或地址
     */
    private String imageUrl = null;

    /**
     * 要显示图片的长宽，>0你有效，否则按照图片原始大小进行显示
     */
    private int targetWidth = -1;
    /**
     * scaleBitmap resizes only when both targets are above zero.
     */
    private int targetHeight = -1;

    /**
     * 当前view是否已脱离显示窗口
     */
    private boolean detached = false;

    /**
     * 当前管理的图片bitmap对象
     */
    private Bitmap bitmap = null;

    /** 加载图片前显示的占位图，默认为空白图片 **/
    private int placeholderResId = 0;

    /**
     * 是否显示圆角
     */
    private boolean roundCorner = false;
    
    private Cancellable loadListener;

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 显示图片，如果存在缓存中，直接显示缓存图片，否则先显示placeholder
     */
    public void setImageUrl(String url) {
        imageUrl = url;
        // The view passes itself along with the key, and keeps the result so onDraw can detect
        // recycling later.
        bitmap = ImageCache.getInstance().getBitmap(this, imageUrl);
        if (bitmap != null) {
            // 是否显示圆角图片
            if (roundCorner) {
                bitmap = AnimationHelper.getInstance().toRoundCorner(getContext(), bitmap);
                setImageBitmap(bitmap);
            } else {
                // 判断是否需要重新设置显示目标宽度，高度
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Shown as is when no target was set or the size already matches; otherwise scaled
                // and cached again. For example, targetWidth 100 with targetHeight -1 falls into
                // the else branch, but scaleBitmap returns the bitmap unchanged because the height
                // is not above zero, and the same bitmap is put back under the key.
                if ((targetWidth < 0 && targetHeight < 0) || (w == targetWidth && h == targetHeight)) {
                    setImageBitmap(bitmap);
                } else {
                    Bitmap b = scaleBitmap(bitmap);
                    setImageBitmap(b);
                    // Caching the scaled copy means the next lookup for this key already matches
                    // the target size.
                    ImageCache.getInstance().putBitmap(b, imageUrl);
                }
            }
        } else {
            // 是否显示圆角图片
            if (roundCorner) {
                Bitmap ph = ((BitmapDrawable) getResources().getDrawable(placeholderResId)).getBitmap();
                setImageBitmap(AnimationHelper.getInstance().toRoundCorner(getContext(), ph));
            } else {
                if (placeholderResId != 0) {
                    setImageResource(placeholderResId);
                }
            }
        }
        if (loadListener != null) {
            loadListener.cancel();
        }
    }

    /**
     * Drawing a recycled bitmap makes Canvas throw, so the view reloads from the cache instead of
     * drawing, and the new bitmap shows on a later draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 图片已被回收时重新加载
        if (bitmap != null && bitmap.isRecycled()) {
            setImageUrl(imageUrl);
        } else {
            super.onDraw(canvas);
        }
    }
    
    @Override
    public void onImageResult(int msg, int errorCode, Object result, Object arg) {
        // Results that arrive after detachImage are dropped; detached is only ever set to true in
        // this class, so a detached view stays that way.
        if (detached) {
            return;
        }
        switch (msg) {
            case 0 :
                if (result != null) {
                    bitmap = (Bitmap) result;

                    if (roundCorner) {
                        bitmap = AnimationHelper.getInstance().toRoundCorner(getContext(), bitmap);
                        setImageBitmap(bitmap);
                    } else {
                        // Adjusts, then scales; the intermediate b is recycled only when it
                        // differs from both the delivered bitmap and the scaled result, so neither
                        // the delivered nor the displayed bitmap is recycled here.
                        Bitmap b = GoStoreUtils.adjustBitmap(getContext(), bitmap);
                        Bitmap scaled = scaleBitmap(b);
                        if (b != null && !b.equals(bitmap) && !b.equals(scaled)) {
                            b.recycle();
                        }
                        // Clearing the field stops onDraw from reacting if the delivered bitmap is
                        // recycled later, since the view now shows the scaled copy.
                        bitmap = null;
                        // 缓存图片
                        ImageCache.getInstance().putBitmap(scaled, imageUrl);
                        // 显示到界面
                        setImageBitmap(scaled);
                    }
                    this.invalidate();
                }
                break;
            // Code 2 repeats the cache-hit path of setImageUrl: there is no adjustBitmap step, and
            // scaling happens only when the size differs.
            case 2 :
                if (result != null && result instanceof Bitmap) {
                    bitmap = (Bitmap) result;
                    if (bitmap != null) {

                        if (roundCorner) {
                            bitmap = AnimationHelper.getInstance().toRoundCorner(getContext(), bitmap);
                            setImageBitmap(bitmap);
                        } else {
                            // 判断是否需要重新设置显示目标宽度，高度
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            if ((targetWidth < 0 && targetHeight < 0) || (w == targetWidth && h == targetHeight)) {
                                setImageBitmap(bitmap);
                            } else {
                                Bitmap b = scaleBitmap(bitmap);
                                setImageBitmap(b);
                                ImageCache.getInstance().putBitmap(b, imageUrl);
                            }
                        }
                        this.invalidate();
                    }
                }
                break;

            default :
                break;
        }
    }

    /**
     * 重新设置显示图片的长，宽
     * 
     * @param b
     * @return Bitmap
     */
    private Bitmap scaleBitmap(Bitmap b) {
        // Scales only when both target sides are positive; otherwise, or for null input, the
        // argument is returned unchanged.
        if (b != null && targetWidth > 0 && targetHeight > 0) {
            b = GoStoreUtils.scaleBitmap(getContext(), b, targetWidth, targetHeight);
        }
        return b;
    }
    
    /**
     * 释放图片对象引用，清理所有相关对象
     */
    public void release() {
        // Drops this key's bitmap and this listener from the cache; the key is cleared last
        // because both calls need it.
        setBackgroundDrawable(null);
        setImageBitmap(null);
        ImageCache.getInstance().removeBitmap(imageUrl);
        ImageCache.getInstance().removeListener(this, imageUrl);
        imageUrl = null;
    }

    public void detachImage() {
        // Set before the cache call so that any result delivered during or after detaching is
        // ignored.
        this.detached = true;
        setBackgroundDrawable(null);
        setImageBitmap(null);
        ImageCache.getInstance().detach(this, imageUrl);
        imageUrl = null;
    }
    
}
