/*
 * GL view that spins one drawable around its center while spinning is on. setDrawable converts a
 * nine-patch or bitmap drawable to a GL drawable and records its intrinsic size, which onMeasure
 * reports. startSpinning and stopSpinning toggle the flag, and onDraw advances the angle and
 * invalidates itself each frame to keep rotating. cleanup releases the drawable.
 */
package com.elrilia.nextlauncher.progressbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.view.GLView;

/**
 * Spinning progress indicator.
 *
 */
public class AppProgressBar extends GLView{
	private GLDrawable drawable;
	
	private boolean spinning = false;
	private int angle = 0;
	private int drawableWidth;
	private int drawableHeight;
	
	public AppProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Set drawable.
	 */
	public void setDrawable(Drawable drawable) {
		if (this.drawable != null) {
			this.drawable.clear();
		}

		this.drawable = convertToGLDrawable(drawable);
		drawableWidth = this.drawable.getIntrinsicWidth();
		drawableHeight = this.drawable.getIntrinsicHeight();
	}
	
    public GLDrawable convertToGLDrawable(Drawable originDrawable) {
        // Null or any other drawable type falls through to the IllegalArgumentException.
        if (originDrawable != null) {
            GLDrawable glDrawable;
            if (originDrawable instanceof NinePatchDrawable) {
                glDrawable = new NinePatchGLDrawable((NinePatchDrawable)originDrawable);
                return glDrawable;
            }
            if (originDrawable instanceof BitmapDrawable) {
                glDrawable = new BitmapGLDrawable((BitmapDrawable)originDrawable);
                return glDrawable;
            }
        }
        
		throw new IllegalArgumentException("This resource (id=\u201c + id+ \u201c\uff09 cannot be convert to GLDrawable.");
    }	

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs: the size is the drawable's intrinsic size, 0 by 0 before
		// setDrawable.
		setMeasuredDimension(drawableWidth, drawableHeight);
	}
    
	public void startSpinning() {
		angle = 0;
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
    protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas);
		if (drawable != null && spinning) {
			// 10 degrees per frame makes 36 frames per full turn.
			angle += 10;
			canvas.rotate(angle, mWidth/2, mHeight/2);
			drawable.draw(canvas);
			// Invalidating from onDraw keeps frames coming until spinning is turned off.
			invalidate();
		}
	}

	@Override
    public void cleanup() {
		super.cleanup();
    	// The field is typed GLDrawable, so this is false only when it is null.
    	if(drawable instanceof GLDrawable){
    		drawable.clear();
    	}else {
    		releaseDrawableReference(drawable);
    	}
    	drawable = null;
	}
}
