/*
 * Draws the edited widget inside WidgetZoomLayer by calling the target's draw on its own canvas.
 * attachAt adds it to the layer and sizes it from the target, updateBounds moves and resizes it by
 * changing the same params object, and detach removes it.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.widget.FrameLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

// 在WidgetZoomLayer中绘制被缩放的widget
public class WidgetZoomView extends GLView {

    private GLView targetView;
    private WidgetZoomLayer layerOwner;
    private WidgetZoomLayer.LayoutParams zoomParams;

    public WidgetZoomView(WidgetZoomLayer layerOwner, GLView targetView, Context context) {
        super(context);
        this.layerOwner = layerOwner;
        this.targetView = targetView;
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        // renders the target view into this view
    	if(this.targetView != null)
    	{
    		this.targetView.draw(canvas);
    	}
      
    }

    public void attachAt(int cellX, int cellY) {
    	
       
    	// It is added before its params are set; coming right after the frame background makes it
    	// child 1.
    	this.layerOwner.addView(this);//先把自己加入到layout中去
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0,0);
        WidgetZoomLayer.LayoutParams zoomLp = new WidgetZoomLayer.LayoutParams(lp);//转型
        
        zoomLp.width = this.targetView.getWidth();
        zoomLp.height = this.targetView.getHeight();
        zoomLp.left = cellX;
        zoomLp.top = cellY;

        this.setLayoutParams(zoomLp);
        this.zoomParams = zoomLp;
        
    }

    public void detach() {
    	this.layerOwner.removeView(this);
    	
    }

    /**
     * Requires attachAt to have run first, since zoomParams is null until then.
     */
    public void updateBounds(int cellX, int cellY, int width, int height) {//不需要动画
    	zoomParams.width = width;
        zoomParams.height = height;
        zoomParams.left = cellX;
        zoomParams.top = cellY;
        this.setLayoutParams(zoomParams);
        
        invalidate();
    }
}
