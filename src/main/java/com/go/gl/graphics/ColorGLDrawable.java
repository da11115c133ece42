/*
 * Draws a single color through ColorShader. setColorAlpha caches the color premultiplied by both
 * its own alpha and the drawable alpha, and draw scales that cache by the canvas alpha before
 * queueing a ShortcutBatch renderable.
 */
package com.go.gl.graphics;

/**
 * 在OpenGL画布上绘制单色的Drawable
 * 
 * 
 */
public class ColorGLDrawable extends GLDrawable {
    /**
     * 渲染时使用的数据的缓冲数据
     */
    private final Renderable renderable;
    
    /**
     * 实际使用的颜色值
     */
    int color;
    
    /**
     * Drawable当前的透明度
     */
    int alpha;
    
    /**
     * 内部使用的RGBA值
     */
	final float[] rgba = new float[4];
    
	/**
	 * 创建指定颜色制定的Drawable
	 * 
	 * @param color 该Drawable的颜色ARGB值
	 */
    public ColorGLDrawable(int color) {
        super(true);
        renderable = new ShortcutBatch(this);
        // The fields start at 0, so alpha 0xff always differs and the cache is filled even for
        // color 0.
        setColorAlpha(color, 0xff);
    }
    
    void setColorAlpha(int color, int alpha) {
    	// 更新颜色缓存
        if (this.color != color || this.alpha != alpha) {
        	this.color = color;
        	this.alpha = alpha;
			float a = (color>>>24)*0.003921569f *alpha*(1.0f/255.0f);
			rgba[0] = ((color>>>16)&0xff)*a*0.003921569f;
			rgba[1] = ((color>>>8)&0xff)*a*0.003921569f;
			rgba[2] = (color&0xff)*a*0.003921569f;
			rgba[3] = a;
        }
	}
    
    /**
     * 设置Drawable的ARGB色彩值
     * 
     * @param color 新设置的颜色值
     */
    public void setColor(int color) {
        setColorAlpha(color, alpha);
    }
    
    /**
     * 设置Drawable的透明度
     * 
     * @param alpha 新设置的alpha值
     */
    @Override
    public void setAlpha(int alpha) {
    	setColorAlpha(color, alpha);
    }

	/**
	 * 渲染ColorGLDrawable
	 * 
     * @param canvas 渲染的目标GLCanvas
	 */
    @Override
    public void draw(GLCanvas canvas) {
    	ColorShader shader = ColorShader.getShader();
    	if (shader != null) {
    		// 构造渲染上下文
    		final RenderContext context = RenderContext.acquire();
    		context.shader = shader;
    		
    		int a = canvas.getAlpha();
    		// A canvas alpha below 255 scales all four premultiplied channels; at 255 the cache is
    		// copied unchanged. A null shader draws nothing.
    		if (a < 0xff) {
    			final float alpha = a*0.003921569f;
	    		context.color[0] = this.rgba[0]*alpha;
	    		context.color[1] = this.rgba[1]*alpha;
	    		context.color[2] = this.rgba[2]*alpha;
	    		context.color[3] = this.rgba[3]*alpha;
    		} else {
		        context.color[0] = this.rgba[0];
		        context.color[1] = this.rgba[1];
		        context.color[2] = this.rgba[2];
		        context.color[3] = this.rgba[3];
			}

	        canvas.getFinalMatrix(context);
	        canvas.addRenderable(renderable, context);
    	}
    }
    
}
