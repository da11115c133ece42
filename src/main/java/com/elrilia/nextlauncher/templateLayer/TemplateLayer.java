/*
 * Lays out GL children on a frame layer: children with TemplateLayer.LayoutParams sit at their own
 * x, y, width and height, and other children fill the layer. Measuring derives a cell width and
 * height from the cell counts, gaps and paddings. It hands them to TopGlContainer.LayoutParams
 * children that use a grid before each child is measured. Before the children draw, the canvas is
 * either pushed along z or given a 3D matrix. setScale computes margins that prepare() applies as
 * view padding while showing the layer, and reset() clears them and hides it.
 */
package com.elrilia.nextlauncher.templateLayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.TopGlContainer;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;

/**
 * Frame layer whose children either sit at an explicit x/y/width/height from their
 * TemplateLayer.LayoutParams or fill the whole layer. Drawing can be pushed along z or run through
 * a 3D matrix.
 */
public class TemplateLayer extends GLFrameLayout{
	
	public TemplateLayer(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor, and the two-argument one that delegates here, take the cell counts
	 * from WorkspaceMetrics; the one-argument constructor keeps the 4 by 4 defaults.
	 */
	public TemplateLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(context);
		mCellCountX = wm.cellCountX;
		mCellCountY = wm.cellCountY;
	}
	
	public TemplateLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int cc = getChildCount();
		for (int i = 0; i < cc; i++) {
			GLView child = getChildAt(i);
			//FIXME: 如果child本身有多个view，可能需要考虑特殊处理
	        ViewGroup.LayoutParams lp = child.getLayoutParams();
	        // Children without TemplateLayer.LayoutParams are laid out over the whole layer.
	        if (lp instanceof LayoutParams) {
	        	LayoutParams genLp = (LayoutParams) lp;
	            final int childLeft = genLp.x;
	            final int childTop = genLp.y;
	            // The child's right and bottom come from the params' width and height, not from
	            // its measured size. x and y are taken relative to the layer's top-left with no
	            // padding added.
	            child.layout(childLeft, childTop, childLeft + genLp.width, childTop + genLp.height);
	        } else {
	        	child.layout(0, 0, r - l, b - t);
	        }
		}
	}

	/**
	 * Column span handed to applyGrid for every grid child.
	 */
	private int mSpanColumns = 2;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize =  View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize =  View.MeasureSpec.getSize(heightMeasureSpec);        

        // Both dimensions must be bounded, because the cell sizes below are cut out of the spec
        // sizes.
        if (widthSpecMode == View.MeasureSpec.UNSPECIFIED || heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }
        
        final int cellCountX = mCellCountX;
        final int cellCountY = mCellCountY;
        final int hSpaceLeft = widthSpecSize - mPaddingLeft - mPaddingRight - mCellGapX * cellCountX;
        // The space left after paddings and one gap per column is split across one fewer column
        // than cellCountX. For example, 1080 wide with zero paddings and gaps and 4 columns gives
        // 1080 / 3 = 360.
        mCellWidth = hSpaceLeft / (cellCountX - 1);
        final int vSpaceLeft = heightSpecSize - mPaddingTop - mPaddingBottom - mCellGapY * cellCountY;
    	// With a single row the divisor would be zero, so the height is set to 0 instead.
    	mCellHeight = (cellCountY - 1) == 0 ? 0: vSpaceLeft / (cellCountY - 1);
        
        final int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
        	GLView child = getChildAt(i);
            // Every child must carry FrameLayout.LayoutParams or a subclass, or this cast throws.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (lp instanceof TopGlContainer.LayoutParams) {
            	TopGlContainer.LayoutParams genLp = (TopGlContainer.LayoutParams) lp;
                // applyGrid runs before lp.width and lp.height are read, so any sizes it writes
                // into the params are the ones the child is measured at.
                if (genLp.useGrid) {
                	genLp.applyGrid(mSpanColumns, mCellGapX, mCellGapY, mCellWidth, mCellHeight, mPaddingLeft, mPaddingTop);
                }
            	int childWidthMeasureSpec = lp.width;
                int childheightMeasureSpec = lp.height;
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, View.MeasureSpec.EXACTLY);
                childheightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childheightMeasureSpec, View.MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childheightMeasureSpec);
            } else if (lp instanceof LayoutParams) {
                child.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
            } else {
            	// Any other child gets the layer's own specs, matching the full-size layout it
            	// receives in onLayout.
            	child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        	setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
        // Also covers the case with no children, so the layer always takes the full spec sizes.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// z translation wins over the matrix: the transform is used only while z depth is off.
		// Either change applies to every child drawn by super.dispatchDraw.
		if (zDepthEnabled) {
			canvas.translate(0, 0, zDepth);
		} else if (transform != null) {
			float[] matrix = transform.getMatrix();
			canvas.setMatrix(matrix, 0);
		}
		super.dispatchDraw(canvas);
	}

    // cell layout metrics
	private int mCellCountX = 4;
    private int mCellCountY = 4;
    private int mCellWidth;
    private int mCellHeight;
    private int mCellGapX;
    private int mCellGapY;
    private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingTop;
	private int mPaddingBottom;
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	
	/**
	 * Distance along z used by dispatchDraw while zDepthEnabled is set.
	 */
	private int zDepth;
	private boolean zDepthEnabled;
	public void setZDepthEnabled(boolean zDepthEnabled) {
		this.zDepthEnabled = zDepthEnabled;
	}

	public void setZDepth(int zDepth) {
		this.zDepth = zDepth;
	}
	
	public void setScale(float scale, int zDepth) {
		setZDepth(zDepth);
		// Margins that centre content shrunk by scale, read from the current size, so this needs a
		// laid-out layer. For example, width 1000 and scale 0.8 give 1000 * 0.2 / 2 + 2 = 102, and
		// height 1600 gives 160.
		mOffsetX = (int) (getWidth() * (1 - scale) / 2) + 2;
		mOffsetY = (int) (getHeight() * (1 - scale) / 2);
	}
	
	public void prepare() {
		setClipRect2DEnabled(true);
		// The offsets from setScale take effect here as padding. reset() clears them again.
		setPadding(mOffsetX, mOffsetY, mOffsetX, mOffsetY);
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Undoes prepare(): clipping is turned off, padding is zeroed and the layer leaves layout as
	 * GONE. The stored offsets and z depth are kept.
	 */
	public void reset() {
		setClipRect2DEnabled(false);
		setPadding(0, 0, 0, 0);
		setVisibility(View.GONE);
	}
	
	/**
	 * 3D matrix source used by dispatchDraw while z depth is off; null means no matrix is set.
	 */
	private Transformation3D transform; 
	public void setTransform(Transformation3D transform) {
		this.transform = transform;
	}
	

	/**
	 * Places a child at x and y with its own size; autoPosition children are placed by their
	 * owner.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		/**
		 * Left and top in pixels relative to the layer, used by onLayout for children that carry
		 * these params.
		 */
		public int x;
		public int y;
		public boolean autoPosition;

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
