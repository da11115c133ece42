/*
 * Draws another view's content as a floating copy that can be tilted around the bottom edge of
 * that view's title. The content is the 3D model of an IconView or the folder view of a
 * FolderViewContainer. The constructor picks that content and sets the initial bounds.
 * showWithRotation adds the view to the parent and places it with TemplateLayer params, which
 * getLayoutParams then returns, and hide removes it again.
 */
package com.elrilia.nextlauncher.multiselect;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;

public class MultiSelectView extends GLView {
	
	private GLFrameLayout parentLayout = null;
	
	private GLView sourceView;

	private GLView contentView;
	
	private float rotationX;
	
	private TemplateLayer.LayoutParams layoutParams;
	
	private LayoutListener layoutListener;
	
	private float pivotY;
	
	/**
	 * sourceView must be an IconView or a FolderViewContainer, because titleView is read without a
	 * null check below.
	 */
	public MultiSelectView(GLFrameLayout parent, Context context, GLView sourceView, int cLeft, int cTop, int width, int height) {
		super(context);
		this.sourceView = sourceView;
		GLView titleView = null;
		if(sourceView instanceof IconView) {
			IconView iconView = (IconView) sourceView;
			GLModel3DView model3dView = (GLModel3DView) iconView.findViewById(R.id.model);
			contentView = model3dView;
			titleView = iconView.getChildAt(0);
		} else if(sourceView instanceof FolderViewContainer) {
			contentView = ((FolderViewContainer) sourceView).getFolderView();
			((FolderView) contentView).setFolderState(true, 3);
			titleView = ((FolderViewContainer) sourceView).getFolderView();
			((FolderViewContainer) sourceView).getFolderView().setFolderState(true, 3);
		}
		
		parentLayout = parent;
		mWidth = width;
		mHeight = height;
		// Bounds are set directly from the given position and size, so the view has a frame before
		// any layout pass.
		this.mLeft = cLeft;
		this.mTop = cTop;
		this.mRight = cLeft + width;
		this.mBottom = cTop + height;
		int titleTop = titleView.getTop();
		int titleHeight = titleView.getHeight();
		// For example, a title at top 80 with height 20 gives a pivotY of 100.
		pivotY = titleTop + titleHeight;
	}
	
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return getTemplateParams();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes itself to the content view's current size and ignores the parent's specs.
		setMeasuredDimension(contentView.getWidth(), contentView.getHeight());
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		if(contentView != null) {
			if(rotationX != 0) {
				// rotate around the pivot line before drawing the content
				canvas.translate(0, pivotY);
				canvas.rotateAxisAngle(rotationX, 1, 0, 0);
				canvas.translate(0, -pivotY);
			}
			// The content is drawn into this canvas but is not reparented, so it stays in its
			// original parent.
			contentView.draw(canvas);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(layoutListener != null) {
			layoutListener.onLayoutChanged(this);
		}
	}

	/**
	 * The arguments become the left and top position; the pivotY parameter hides the field and
	 * does not move the tilt axis. The view is added first and then given its params.
	 */
	public void showWithRotation(int pivotX, int pivotY, float rotX) {
		this.rotationX = rotX;
		parentLayout.addView(this);
		placeAt(pivotX, pivotY);
	}

	public TemplateLayer.LayoutParams getTemplateParams() {
		return layoutParams;
	}

	public GLView getSourceView() {
		return sourceView;
	}
	
	/**
	 * Width and height follow the content view. The params are also cached, so getLayoutParams
	 * returns null until the first placeAt.
	 */
	public void placeAt(int cLeft, int cTop) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
		TemplateLayer.LayoutParams lq = new	TemplateLayer.LayoutParams(lp);
		lq.width = contentView.getWidth();
		lq.height = contentView.getHeight();
		lq.x = cLeft;
		lq.y = cTop;
		lq.autoPosition = false;
		setLayoutParams(lq);
		layoutParams = lq;
	}

	public void hide() {
		parentLayout.removeView(this);
	}

	public void setLayoutListener(LayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}
	
	
	@Override
	public void cleanup() {
		// After this, any further call to show, hide or placeAt would dereference a cleared field.
		super.cleanup();
		sourceView = null;
		parentLayout = null;
		layoutParams = null;
		contentView = null;
		layoutListener = null;
	}
	
}
