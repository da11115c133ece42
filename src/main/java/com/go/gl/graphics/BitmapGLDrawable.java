/*
 * Draws a bitmap-backed texture on a GLCanvas by filling an acquired RenderContext with texture,
 * shader, alpha, color and matrix, then queueing one shared Renderable. Constructors create the
 * texture, set bounds to the intrinsic size, prepare texture coordinates and register the
 * drawable; clear unregisters it and releases the texture once the reference count reaches zero.
 * draw uses the custom shader wrapper if one is set, otherwise a TextureShader picked from the
 * color filter and the combined alpha.
 */
package com.go.gl.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

import com.go.gl.util.IBufferFactory;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * 可以在OpenGL中绘制Bitmap的Drawable，它包含一张Bitmap图片。
 * 
 * 
 */
public class BitmapGLDrawable extends GLDrawable {
	/**
	 * 该Drawable渲染所使用的纹理对象。
	 */
	private Texture texture;
	
	/**
	 * 该Drawable渲染所使用的着色器。
	 */
	private GLShaderWrapper shaderWrapper;
	
    /**
     * 透明度
     */
    private float alpha = 1.0f;
    
    /**
     * Color filter
     */
    private final float[] color = {0, 0, 0, 0};
    /**
     * 混合模式，2表示未设置颜色滤镜
     */
    private int blendMode = 2;
    
	/**
	 * 渲染该Drawable所使用的Renderable
	 */
    private final Renderable renderable = new BitmapRenderable(this);
	
	/**
	 * Holds four u,v pairs, one per corner. Writers rewind it to position 0 so that readers start
	 * at the first pair.
	 */
	FloatBuffer texCoordBuffer = IBufferFactory.newFloatBuffer(8);

	/**
	 * 由Bitmap创建新的Drawable。使用完之后如果不再需要，需要调用{@link #clear()}清理其占用的系统资源。
	 * 
	 * @param resources 当前的系统资源
	 * @param bitmap 需要显示的Bitmap
	 */
	public BitmapGLDrawable(Resources resources, Bitmap bitmap) {
		this(new BitmapDrawable(resources, bitmap));
	}
	
	/**
	 * 由Drawable更新内容创建新的Drawable。使用完之后如果不再需要，需要调用{@link #clear()}清理其占用的系统资源。
	 * 
	 * @param drawable 提供显示内容的系统Drawable
	 */
	public BitmapGLDrawable(BitmapDrawable drawable) {
        // Default full-texture coordinates and registration happen first. The fields below are
        // filled only for a non-null drawable, so null leaves no texture and draw does nothing.
        this();
		if (drawable != null) {
			// 设置图像
			Bitmap bitmap = drawable.getBitmap();
			texture = BitmapTexture.createSharedTexture(bitmap);
			
			mIntrinsicWidth = drawable.getIntrinsicWidth();
			mIntrinsicHeight = drawable.getIntrinsicHeight();
			setBounds(0, 0, mIntrinsicWidth, mIntrinsicHeight);
			
			// With mipmaps the image sits inside a larger padded texture, so coordinates stop at
			// the image edge. For example, a 100x60 image padded to 128x64 gives u = 0.78125 and v
			// = 0.9375.
			if (texture != null && texture.isMipMapEnabled()) {
				// adjust tex coords for padding
				final int[] paddedSize = new int[2];
				Texture.solvePaddedSize(mIntrinsicWidth, mIntrinsicHeight, paddedSize, true);
				float u = mIntrinsicWidth / (float)paddedSize[0];
				float v = mIntrinsicHeight / (float)paddedSize[1];
				float[] data = {
						0, 0,
						0, v,
						u, 0,
						u, v
				};
				// Overwrites the defaults starting at position 0, where this() left the buffer.
				texCoordBuffer.put(data);
				((Buffer)texCoordBuffer).position(0);
			}
			mOpaque = drawable.getOpacity();
		}
    }
	
	public BitmapGLDrawable() {
		super(true);
		texCoordBuffer.put(new float[]{
		            0.0f,0.0f,
		            0.0f,1.0f,
		            1.0f,0.0f,
		            1.0f,1.0f
		    });
		((Buffer)texCoordBuffer).position(0);
		
		register();
	}

    /**
     * Created on the first setTexCoord call: slot 0 wraps the existing coordinate buffer and slot
     * 1 gets a new 8-float buffer.
     */
    Triple texCoords;
    public void setTexCoord(float u1, float v1, float u2, float v2) {
        if (texCoords == null) {
            texCoords = new Triple();
            texCoords.setData(0, texCoordBuffer);
            for (int i = 1; i < 2; i++) {
                texCoords.setData(i, IBufferFactory.newFloatBuffer(8));
            }
        }
        // This local buffer shadows the field. Corners are written in the same order as the
        // defaults, (u1,v1), (u1,v2), (u2,v1), (u2,v2), and then rewound.
        FloatBuffer texCoordBuffer = (FloatBuffer) texCoords.getDataForUpdate();
        texCoordBuffer.put(u1);
        texCoordBuffer.put(v1);
        texCoordBuffer.put(u1);
        texCoordBuffer.put(v2);
        texCoordBuffer.put(u2);
        texCoordBuffer.put(v1);
        texCoordBuffer.put(u2);
        texCoordBuffer.put(v2);
        ((Buffer)texCoordBuffer).position(0);
    }
	
	/**
     * 渲染到GLCanvas上。
     * 
     * @param canvas 要渲染的GLCanvas
     */
    @Override
    public void draw(GLCanvas canvas) {
        if (texture != null) {
        	// Canvas alpha runs from 0 to 255; below 255 it scales the drawable alpha, so 0.5 with
        	// a canvas alpha of 128 gives about 0.251.
        	int a = canvas.getAlpha();
        	float alpha = this.alpha;
        	if (a < 0xff) {
        		alpha *= (a*0.003921569f);
        	}
            
            // A custom shader wrapper takes precedence over the color filter and receives onDraw
            // with the filled context before the renderable is queued.
            if (shaderWrapper != null) {
                final RenderContext context = RenderContext.acquire();
                context.shader = shaderWrapper;
                context.alpha = alpha;
                context.texture = texture;
                canvas.getFinalMatrix(context);
                
                shaderWrapper.onDraw(context);
                
                canvas.addRenderable(renderable, context);
            } else {
                // Without a color filter, id 2 is used when alpha is at least 1 and id 16
                // otherwise; with a filter, the stored mode ordinal is the id. A null shader skips
                // drawing.
                TextureShader shader = TextureShader.getShader(
                        (blendMode == 2)?
                        (alpha >= 1.0f? 2 : 16) 
                        : blendMode);
                if (shader != null) {
                    final RenderContext context = RenderContext.acquire();
                    context.color[0] = color[0];
                    context.color[1] = color[1];
                    context.color[2] = color[2];
                    context.color[3] = color[3];
                    context.texture = texture;
                    context.shader = shader;
                    context.alpha = alpha;
                    canvas.getFinalMatrix(context);
                    
                    canvas.addRenderable(renderable, context);
                }
            }
        }
    }

    /**
     * 渲染到GLCanvas上，不产生任何效果
     * 
     * @param canvas 要渲染的GLCanvas
     */
    @Override
    public void drawWithoutEffect(GLCanvas canvas) {
        if (texture != null) {
            final RenderContext context = RenderContext.acquire();
            context.texture = texture;
            // Ignores alpha, color filter and shader wrapper, and always uses shader id 2.
            context.shader = TextureShader.getShader(2);
            canvas.getFinalMatrix(context);
            canvas.addRenderable(renderable, context);
        }
    }

	/**
	 * 传递纹理对象失效的消息，通常是由Context丢失造成纹理失效。
	 */
	@Override
	public void onTextureInvalidate() {
		if (texture != null) {
			texture.onTextureInvalidate();
		}
	}
    
    /**
     * 清理Drawable占用的系统资源
     */
    @Override
	public void clear() {
    	 // Only the call that takes the count from 1 to 0 releases anything; once the count is 0,
    	 // later calls do nothing.
    	 if (mReferenceCount > 0 && 0 == --mReferenceCount) {
    		 unregister();
    		 if (texture != null) {
    			 texture.clear();
    			 texture = null;
    		 }
    		 shaderWrapper = null;
    	 }
	}
    
    /* (non-Javadoc)
	 * @see com.go.gl.graphics.GLDrawable#setColorFilter(int, android.graphics.PorterDuff.Mode)
	 */
	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		// A null mode only resets blendMode to 2; the color array keeps its previous values.
		if (mode == null) {
			blendMode = 2;
		} else {
			// Stores the color premultiplied by its own alpha, so 0x80FF0000 gives about (0.502,
			// 0, 0, 0.502).
			float alpha = (color>>>24)*(1.0f/255.0f);
			this.color[0] = ((color>>>16)&0xff)*alpha*(1.0f/255.0f);
			this.color[1] = ((color>>>8)&0xff)*alpha*(1.0f/255.0f);
			this.color[2] = (color&0xff)*alpha*(1.0f/255.0f);
			this.color[3] = alpha;
			this.blendMode = mode.ordinal();
		}
	}

	/* (non-Javadoc)
	 * @see com.go.gl.graphics.GLDrawable#setAlpha(int)
	 */
	@Override
	public void setAlpha(int alpha) {
		// 255 maps to exactly 1.0, so draw's alpha >= 1 test picks shader id 2.
		if (alpha == 0xff) {
			this.alpha = 1.0f;
		} else {
			this.alpha = alpha*0.003921569f;
		}
	}
    
	/**
	 * 设置要渲染的纹理对象
	 * 
	 * @param texture 要渲染的纹理对象
	 */
	@Override
	public void setTexture(Texture texture) {
		// The old texture is cleared only when a different object replaces it. Setting the same
		// one again keeps it, and null makes draw skip.
		if (this.texture != texture) {
			// 如果之前的纹理对象与要设置的纹理对象不相同，则回收原有纹理
			if (this.texture != null) {
				this.texture.clear();
			}
		}
		this.texture = texture;
	}
	
	/**
	 * 获取Drawable对应的Bitmap对象
	 * 
	 * @return 获取Drawable对应的Bitmap对象
	 */
	@Override
	public Bitmap getBitmap() {
		// Only a BitmapTexture exposes a bitmap; any other texture, or none, gives null.
		return (texture != null && texture instanceof BitmapTexture)? 
				((BitmapTexture)texture).getBitmap() : null;
	}

	/**
	 * 设置图片的自定义着色器。
	 * 
     * @param shaderWrapper the shader wrapper to be set
     * @see GLShaderWrapper
     */
	@Override
	public void setShaderWrapper(GLShaderWrapper shaderWrapper) {
		this.shaderWrapper = shaderWrapper;
	}
	
    
    /**
     * 获得设置的自定义着色器
     * 
	 * @return 自定义着色器对象
	 * @see #setShaderWrapper(GLShaderWrapper)
	 */
    @Override
    public GLShaderWrapper getShaderWrapper() {
    	return shaderWrapper;
    }

    /**
     * 清理Drawable占用的系统资源，但不属于内存的资源，例如纹理Drawable只删除其对应的纹理，而不删除其对应的Bitmap。
     * GLDrawable所占有的资源可能由于一些异常情况被回收掉（一般是由于GL环境丢失），此时，GLDrawable的资源如果需要被恢复，
     * Drawable内部需要申请新的资源，重新生成资源。
     */
	@Override
	public void yield() {
		if (texture != null) {
			texture.yield();
		}
	}
	
}
