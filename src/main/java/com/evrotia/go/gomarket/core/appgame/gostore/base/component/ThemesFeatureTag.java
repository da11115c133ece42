/*
 * An ImageView that overlays an animation frame on top of its normal image. setFrames copies the
 * given bitmaps, setPlaying(true) resets to frame 0 and posts the FeatureTagCycleTask, and onDraw
 * stretches the frame at frameIndex to the view's size. setPlaying(false) clears the frame list,
 * so frames must be set again before the next play.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专区专题页面feature特征标签显示，用于显示动画，分每一帧进行绘制
 */
public class ThemesFeatureTag extends ImageView {

    /** 是否处于播放状态，为false时不绘制帧内容 **/
	boolean playing = false;
	
	/** feature Tag的所有帧内容 **/
	List frames = null;
	
	/** 当前绘制帧在帧数组中的索引 **/
	int frameIndex = 0;
	
	private Matrix matrix = new Matrix();
	
	/** feature Tag逐帧播放的任务 **/
	Runnable frameTicker = new FeatureTagCycleTask(this);
	
	public ThemesFeatureTag(Context context) {
        super(context);
    }

	public ThemesFeatureTag(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemesFeatureTag(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPlaying(boolean playing) {
		this.playing = playing;
		frameIndex = 0;
		if (!playing) {
			// Stops the ticker; the frame list is emptied as well, so playing again needs new
			// frames.
			removeCallbacks(frameTicker);
			if (frames != null) {
				frames.clear();
			}
		} else {
			// Removing before posting keeps only one ticker queued, so repeated setPlaying(true)
			// calls do not stack up.
			removeCallbacks(frameTicker);
			post(frameTicker);
		}
	}

	/**设置feature Tag显示帧数组信息
	 * @param frameList
	 */
	public void setFrames(List frameList) {
		//如果传入帧更新为null或空则停止动画播放，并释放相关数组对象内存
	    if (frameList == null || frameList.size() == 0) {
			this.frames = null;
			setPlaying(false);
			return;
		}
	    
		// Reuses the existing list; setFrames by itself does not start playback.
		if (frames == null) {
			frames = new ArrayList();
		} else {
			frames.clear();
		}
		//设置帧数组内容
		for (int i = 0; i < frameList.size(); i++) {
			frames.add((Bitmap) frameList.get(i));
		}
		frameList.get(0);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	//调用父类的绘制方法调用应该放在处理函数的前面，这样就不会覆盖后面要绘制的内容
        super.onDraw(canvas);
        if (playing) {
	        // The index checks keep a stale frameIndex from reading past a shorter or cleared
	        // list.
	        if (frames != null && frameIndex >= 0 && frameIndex < frames.size()) {
				//根据当前播放帧索引获取相应帧的图片内容
				Bitmap image = (Bitmap) frames.get(frameIndex);
				//将帧内容绘制到父控件中
				if (image != null && !image.isRecycled()) {
					// Scales each axis separately to fill the view: a 162 by 162 view with an 81
					// by 81 frame gives dx = dy = 2.0.
					float dx = ((float)getWidth()) / image.getWidth();
					float dy = ((float)getHeight()) / image.getHeight(); 
					matrix.reset();
					matrix.setScale(dx, dy);
					canvas.drawBitmap(image, matrix, null);
				}
			}
		}
    }
}
