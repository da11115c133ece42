/*
 * Stacks its children into a fanned pile in which each child is shifted one spacing step right and
 * up from the one before. The pile is centred horizontally and is either centred vertically or
 * starts at a set top offset. Drawing can tilt the whole pile around the horizontal line at pivotY
 * and scale its alpha. show and showWithSize attach the view to the parent set by setParentLayout
 * at fixed TemplateLayer coordinates, and hide detaches it; without a parent all three do nothing.
 */
package com.elrilia.nextlauncher.multiselect;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.nextlauncher.folder.FolderView;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;

public class MultiGatherView  extends GLRelativeLayout{
	private GLFrameLayout parentLayout = null;
	
	private LayoutListener layoutListener = null;
	
	/**
	 * Angle passed to rotateAxisAngle about the X axis; zero skips the tilt.
	 */
	private float rotationX;
	/**
	 * Tilt line, set from the bottom of the first laid-out child while it is still zero; nothing
	 * resets it.
	 */
	private float pivotY;
	
	/**
	 * -1 centres the pile vertically; any other value is used as the pile's top.
	 */
	private int topOffset = -1;
	/**
	 * Multiplied into the canvas alpha while the children draw; 255 leaves it unchanged.
	 */
	private int alpha = 255;
	private boolean interactive;
	
	public MultiGatherView(Context context) {
		super(context);
	}
	
	public MultiGatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MultiGatherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
		int childCount = getChildCount();
		int width = getWidth();
		int height = getHeight();
		int childWidth = 0;
		int childHeight = 0;
		int totalChildrenWidth = 0;
		int totalChildrenHeight = 0;
		int spacing = MultiSelectDimens.spacing;
		
		if (childCount > 0) {
			childWidth = getChildAt(0).getMeasuredWidth();
			childHeight = getChildAt(0).getMeasuredHeight();
			// Every child is laid out at child 0's size, and each extra child adds one spacing in
			// both directions. For example, 3 children of 100x100 with spacing 10 give a 120x120
			// pile.
			totalChildrenWidth = childWidth + (childCount - 1) * spacing;
			totalChildrenHeight = childHeight + (childCount - 1) * spacing;
		}
		
		int cLeft = 0;
		int cTop = 0;
		int cRight = 0;
		int cBottom = 0;
		int startY = 0;
		// In a 300-wide view, that 120-wide pile starts at x = 90.
		int gatherX = (width - totalChildrenWidth) / 2;
		
		if(topOffset == -1) {
			startY = (height - totalChildrenHeight) / 2;
		} else {
			startY = topOffset;
		}
		
		for(int i=0;i<childCount;i++) {
			GLView v = getChildAt(i);
			if (v.getVisibility() == GLView.GONE) {
				continue;
			}
			cLeft = gatherX + i * spacing;
			// Positions come from the index i, so skipped GONE children leave gaps. With 3
			// children and spacing 10, child 0 sits at startY+20 and child 2 at startY, the top of
			// the pile.
			cTop = startY + (childCount - i - 1) * spacing;
			cRight = cLeft + childWidth;
			cBottom = cTop + childHeight;
			
			// Child 0 is the lowest, so in the first layout its bottom edge becomes the tilt line.
			if(pivotY == 0) {
				pivotY = cBottom;
			}
			v.layout(cLeft, cTop, cRight, cBottom);
		}
		if(layoutListener != null) {
			layoutListener.onLayoutChanged(this);
		}
	}
	
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if(rotationX != 0) {
			// rotate around the pivot line before drawing the children
			canvas.translate(0, pivotY);
			canvas.rotateAxisAngle(rotationX, 1, 0, 0);
			canvas.translate(0, -pivotY);
		}
		// The canvas alpha is saved so it can be restored once the children are drawn.
		int msaveCount = canvas.getAlpha();
		if(alpha != 0xff) {
			canvas.multiplyAlpha(alpha);
		}
		// Children are drawn last to first, so child 0, the bottom of the pile, is painted over
		// the others.
		for(int i=getChildCount() - 1; i >= 0; i--) {
			GLView v = getChildAt(i);
			//如果设置的可见性不为VISIBLE就不绘制
			if (v.getVisibility() == GLView.VISIBLE) {
				drawChild(canvas, v, getDrawingTime());
			}
		}
		if(alpha != 0xff) {
			canvas.setAlpha(msaveCount);
		}
	}
	
	public void setParentLayout(GLFrameLayout layout) {
		this.parentLayout = layout;
	}
	
	public void setRotationX(float rotX) {
		this.rotationX = rotX;
	}
	
	/**
	 * The arguments become the top-left x/y of the layout params, not a pivot, and the size is the
	 * view's current width and height. Use showWithSize to give the size explicitly.
	 */
	public void show(int pivotX, int pivotY) {
		if(parentLayout != null) {
			applyParams(pivotX, pivotY);
			parentLayout.addView(this);
			parentLayout.setVisibility(GLView.VISIBLE);
			requestLayout();
		}
	}

	public void showWithSize(int pivotX, int pivotY, int width, int height) {
		if(parentLayout != null) {
			applyParamsWithSize(pivotX, pivotY, width, height);
			parentLayout.addView(this);
			parentLayout.setVisibility(GLView.VISIBLE);
			requestLayout();
		}
	}
	
	/**
	 * The parent layout itself is set to GONE as well.
	 */
	public void hide() {
		if(parentLayout != null ) {
			parentLayout.removeView(this);
			parentLayout.setVisibility(GLView.GONE);
		}
	}

	private void applyParams(int left, int top) {
		// The FrameLayout params only seed the TemplateLayer params, and autoPosition is turned
		// off so the explicit x/y apply.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
		TemplateLayer.LayoutParams templateLayoutParams = new TemplateLayer.LayoutParams(lp);
		templateLayoutParams.width = getWidth();
		templateLayoutParams.height = getHeight();
		templateLayoutParams.x = left;
		templateLayoutParams.y = top;
		templateLayoutParams.autoPosition = false;
		setLayoutParams(templateLayoutParams);
	}

	private void applyParamsWithSize(int left, int top, int width, int height) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
		TemplateLayer.LayoutParams templateLayoutParams = new TemplateLayer.LayoutParams(lp);
		templateLayoutParams.width = width;
		templateLayoutParams.height = height;
		templateLayoutParams.x = left;
		templateLayoutParams.y = top;
		templateLayoutParams.autoPosition = false;
		setLayoutParams(templateLayoutParams);
	}

	public void setLayoutListener(LayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}
	
	public void setTopOffset(int offset) {
		topOffset = offset;
	}

	/**
	 * Only stores the value; dispatchDraw applies it on the next draw.
	 */
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	/**
	 * Only GLModel3DView and FolderView children get the filter; other children are left
	 * unchanged.
	 */
	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		int count = getChildCount();
		for(int i=0;i<count;i++) {
			GLView view = getChildAt(i);
			if(view instanceof GLModel3DView) {
				((GLModel3DView) view).setColorFilter(color, mode);
			} else if(view instanceof FolderView) {
				((FolderView) view).setColorFilter(color, mode);
			}
		}
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/**
	 * After this, show and hide do nothing until setParentLayout is called again.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		removeAllViews();
		parentLayout = null;
		layoutListener = null;
	}
}
