/*
 * Floating GL view group that carries a dragged view above the launcher. startDrag sizes it to the
 * wrapped view, records translation, depth and a numeric mode, places it in a TopGlContainer, and
 * moveTo repositions it for each touch. Mode 0 maps touches flat onto the reference plane at the
 * drag depth, while positive modes unproject through the current tilt. dispatchDraw applies alpha,
 * translation and tilt, runs any rotate or flip animation frame by frame, and fires the end or
 * release callback once a frame reports completion. cleanup unhooks the DragMotion frame callback.
 */
package com.elrilia.nextlauncher.drag;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.Rotate3DAnimation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.view.GLViewParent;
import com.go.gowidget.core.IGoWidget3D;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.TopGlContainer;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

public class DragView extends GLViewGroup implements DragViewListener {
	/**
	 * Parent container: startDrag adds this view to it, removeFromParent takes it out, and
	 * flat-mode unprojection asks it for the GL root view.
	 */
	private TopGlContainer container;
	/**
	 * The content being dragged; onDetachedFromWindow sets it to null, after which getView returns
	 * null.
	 */
	private GLView view;
    /**
     * childHeight, childLeft, childTop and bottomY describe one inner child of the dragged view
     * and are filled by startDrag only for modes 1 to 4; otherwise they keep their earlier values.
     */
    private int childHeight = 0;
    private int childLeft;
    private int childTop;
    /**
     * Half of the dragged view's size as read in the constructor; tilted-mode moveTo subtracts
     * them so the unprojected touch lands on the view's centre.
     */
    private int halfWidth;
    private int halfHeight;
    /**
     * Latest touch point; the overridden invalidate dirties a parent region around it.
     */
    private int touchX;
    private int touchY;
    /**
     * Top-left chosen by startDrag and read back through getFinalX and getFinalY; moveTo does not
     * change them.
     */
    private int finalX;
    private int finalY;
	/**
	 * Where the finger sits inside the dragged view; every touch is shifted by it before mapping.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
    private DragRotateAnimation rotateAnimation;
    private DragFlipAnimation flipAnimation;
	/**
	 * Frame-driven motion helper, started by startDrag and released by cleanup, which leaves it
	 * null.
	 */
	DragMotion motion;
	private Rect dragBounds;
	private float endScale;
	private float scale;
	private TopGlContainer.LayoutParams layoutParams;
	private boolean rotateRunning;
	private boolean flipRunning;
    /**
     * Depth held before the single change setDragDepth allows; zero until then.
     */
    private float prevDepth;
	private float depth;
	private float offsetX;
	private float offsetY;
	/**
	 * Alpha from 0 to 255 applied in dispatchDraw by multiplying the canvas alpha; 255 skips the
	 * multiply.
	 */
	int alpha;
	/**
	 * Drag mode taken from fs[3] in startDrag or from setScaleMode: 0 maps touches flat, any
	 * positive value maps through the tilt in moveTo, and dispatchDraw picks one tilt pivot for 1
	 * and another for 2, 3 or 4.
	 */
	private float mode;
	/**
	 * Bottom edge of the inner child, childTop + childHeight, used as the tilt pivot offset in
	 * modes 2 to 4.
	 */
	private float bottomY;
    /**
     * Tilt in degrees about the x axis; at 0 dispatchDraw skips all tilt work and unprojectRotated
     * uses the plain drag depth.
     */
    private float tiltAngle;
    private DragEndCallback endCallback;
    private DragReleaseCallback releaseCallback;
    /**
     * Set when the dragged view carried a Rotate3DAnimation at startDrag; then modes 2 to 4 add an
     * opposite rotation about the bottomY line.
     */
    private boolean rotate3D;
    private boolean transformEnabled;
    /**
     * Scratch transforms reused by unprojectRotated; composedTransform is reset from baseTransform
     * on each call, and baseTransform is not changed in this class.
     */
    private Transformation3D baseTransform;
    private Transformation3D composedTransform;
    private Transformation3D stepTransform;
    /**
     * Fraction lost when the flat-mode position is truncated to int layout coordinates, added back
     * as a canvas translation in dispatchDraw.
     */
    float subPixelX;
    float subPixelY;
    /**
     * Three-float scratch buffers for unprojection results, reused on every move to avoid
     * allocation.
     */
    final float[] workPos;
    final float[] workPos2;
    private Point dragPoint;

	final int value3 = 3;
	final int value4 = 4;
	final int value5 = 5;
	final int value6 = 6;
	final int value7 = 7;
	final int value8 = 8;
	final int value9 = 9;
	final int value10 = 10;
	final int value11 = 11;
	final int value12 = 12;
	final int value13 = 13;
	final int value14 = 14;
	final int value15 = 15;
	final int value16 = 16;
	final int rightAngle = 90;
	final int maxAlpha = 255;
	final int defaultTilt = 110;
	final int halfTurn = 180;

	/**
	 * i and j become the touch offset; the half sizes come from the dragged view's current width
	 * and height, so it should already be laid out.
	 */
	public DragView(TopGlContainer maingridcontainer1, Context context,
			GLView view2, int i, int j) {
		super(context);
        childHeight = 0;
        endScale = 1.0F;
        scale = 1.0F;
        container = null;
        rotateRunning = false;
        flipRunning = false;
        prevDepth = 0.0F;
        depth = 100F;
        offsetX = 0.0F;
        offsetY = 0.0F;
        alpha = 255;
        tiltAngle = 0.0F;
        rotate3D = false;
        transformEnabled = true;
        baseTransform = new Transformation3D();
        composedTransform = new Transformation3D();
        stepTransform = new Transformation3D();
        workPos = new float[3];
        workPos2 = new float[3];
        dragPoint = null;
        dragBounds = null;
		container = maingridcontainer1;
		view = view2;
		halfWidth = view2.getWidth() / 2;
		halfHeight = view2.getHeight() / 2;
		touchOffsetX = i;
		touchOffsetY = j;
		motion = new DragMotion(false, defaultTilt, this);
	}

	public GLView getView() {
		return view;
	}

	@Override
	protected void onMeasure(int i, int j) {
		// Measure specs are ignored; this view takes the dragged view's current size.
		setMeasuredDimension(view.getWidth(), view.getHeight());
	}

	/**
	 * Allows one real depth change: it saves the old depth in prevDepth, and a later change while
	 * prevDepth is nonzero throws. Example: depth 100, setDragDepth(40) gives prevDepth 100 and
	 * depth 40, so flat unprojection uses 40 − 100 = −60; passing the current depth does nothing.
	 */
	public void setDragDepth(float f) {
		if (f != depth) {
			if (prevDepth != 0.0F)
				throw new RuntimeException(
						"DragView.setDragViewDepth: mDragViewDepthPre != 0 (for test)");
			prevDepth = depth;
			depth = f;
			invalidate();
		}
	}

	public float getDepth() {
		return depth;
	}

    public void setTransformEnabled(boolean yes) {
        transformEnabled = yes;
	}

    @Override
    protected void dispatchDraw(GLCanvas glcanvas) {
        // Canvas alpha is saved so the multiply below is undone once the child has drawn.
        int i = glcanvas.getAlpha();
        boolean drawFinished = false;
        // A pressed view is drawn at the canvas's full alpha.
        if (alpha != 255 && !view.isPressed())
            glcanvas.multiplyAlpha(alpha);
        if (transformEnabled)
            glcanvas.translate(offsetX, offsetY, depth);
        if (view == null) {
            return;
        }
        // Tilt is applied only while no rotate animation runs, since that animation draws its own
        // rotation.
        if (tiltAngle != 0.0F)
            if (mode == 1.0F && !rotateRunning) {
                // Mode 1 with the view at or below the parent's top: the tilt pivots on the view's
                // left and top offset.
                if (getTop() >= 0) {
                    glcanvas.translate(-getLeft(), -getTop());
                    glcanvas.rotateAxisAngle(tiltAngle, 1.0F, 0.0F, 0.0F);
                    glcanvas.translate(getLeft(), getTop());
                } else if (getTop() < 0 && getTop() > -view.getHeight() / 2) {
                    // View above the top by less than half its height: the angle becomes acos((h/2
                    // − top)/h) in degrees, negated. Example: h 100, top −20 gives acos(70/100) ≈
                    // 45.6°, applied as −45.6°; at top 0 it would be 60°, at top −50 it reaches
                    // 0°.
                    float f1 = (float) (Math
                            .acos((float) (view.getHeight() / 2 - getTop()) / (float) view
                                    .getHeight()) * 180D / 3.1415926535897931D);
                    glcanvas.rotateAxisAngle(-f1, 1.0F, 0.0F, 0.0F);
                }
            } else if ((mode == 2.0F || mode == 3.0F || mode == 4.0F)
                    && !rotateRunning) {
                // Modes 2 to 4 with the view at or below the top: the tilt pivots on a line
                // shifted by top, and with rotate3D the counter-rotation pivots bottomY further
                // down.
                if (getTop() >= 0) {
                    glcanvas.translate(0.0F, -getTop());
                    glcanvas.rotateAxisAngle(tiltAngle, 1.0F, 0.0F, 0.0F);
                    if (rotate3D) {
                        glcanvas.translate(0.0F, getTop() + bottomY);
                        glcanvas.rotateAxisAngle(-tiltAngle, 1.0F, 0.0F, 0.0F);
                        glcanvas.translate(0.0F, -getTop() - bottomY);
                    }
                    glcanvas.translate(0.0F, getTop());
                } else if (getBottom() > 0) {
                    // View partly above the top: the pivot shift k is |top| capped at bottomY.
                    // Example: top −30 with bottomY 80 gives k 30; top −120 gives k 80.
                    int k = Math.abs(getTop());
                    if (k > bottomY)
                        k = (int) bottomY;
                    glcanvas.translate(0.0F, k);
                    glcanvas.rotateAxisAngle(tiltAngle, 1.0F, 0.0F, 0.0F);
                    if (rotate3D) {
                        glcanvas.translate(0.0F, bottomY - k);
                        glcanvas.rotateAxisAngle(-tiltAngle, 1.0F, 0.0F, 0.0F);
                        glcanvas.translate(0.0F, -(bottomY - (float) k));
                    }
                    glcanvas.translate(0.0F, -k);
                } else {
                    // View wholly above the top: the pivot sits at bottomY, and with rotate3D the
                    // two rotations about the same line cancel.
                    glcanvas.translate(0.0F, bottomY);
                    glcanvas.rotateAxisAngle(tiltAngle, 1.0F, 0.0F, 0.0F);
                    if (rotate3D)
                        glcanvas.rotateAxisAngle(-tiltAngle, 1.0F, 0.0F, 0.0F);
                    glcanvas.translate(0.0F, -bottomY);
                }
            }
        
        // Becomes true on the frame the rotate animation reports finished; until then each frame
        // invalidates to get another.
        boolean drawRoundCorner = false;
        if (rotateRunning) 
        {
            drawRoundCorner = rotateAnimation.drawFrame(glcanvas, view.getHeight(),
                    childHeight, mode, bottomY);
            if (!drawRoundCorner)
                invalidate();
        }
        if (flipRunning) 
        {
            // Flip frames use the child geometry from startDrag; a false result requests another
            // frame.
            drawFinished = flipAnimation.drawFrame(glcanvas, mode, childLeft, childTop,
                    bottomY, tiltAngle, childHeight);
            if (!drawFinished)
                invalidate();
        }
        // Applied only when both fractions are nonzero.
        if (subPixelX != 0.0F && subPixelY != 0.0F)
            glcanvas.translate(subPixelX, subPixelY);
        // IGoWidget3D content is drawn through drawChild after shifting back by its own left and
        // top; other views draw themselves directly.
        if (view instanceof IGoWidget3D) {
            glcanvas.translate(-view.getLeft(), -view.getTop());
            drawChild(glcanvas, view, getDrawingTime());
            glcanvas.translate(view.getLeft(), view.getTop());
        } else {
            view.draw(glcanvas);
        }
        glcanvas.setAlpha(i);
        // Callbacks run after the finishing frame is drawn and are cleared so each fires once.
        if (rotateRunning && drawRoundCorner && endCallback != null) {
            endCallback.onAnimationEnd();
            endCallback = null;
        }
        if (flipRunning && drawFinished && releaseCallback != null) {
            releaseCallback.onDrop();
            releaseCallback = null;
        }
    }

	@Override
	public void setAlpha(int i) {
		// Kept for dispatchDraw only; the superclass alpha is not set.
		alpha = i;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		view = null;
	}

	@Override
	public void setScaleFactor(float f, float f1) {
		// scale runs from 1/endScale at f 0 to 1 at f 1, and f1 is ignored. Example: endScale 2
		// and f 0.5 give (1 × 0.5 + 1)/2 = 0.75; with endScale left at 1 the result is 1 for any
		// f.
		scale = ((endScale - 1.0F) * f + 1.0F) / endScale;
		invalidate();
	}

	@Override
	public void onDragStart() {

	}

	@Override
	public void onDragEnd() {

	}

	public void setDragBounds(Rect rect)
    {
        dragBounds = rect;
	}

	public int getFinalX() {
		return finalX;
	}

	public int getFinalY() {
		return finalY;
	}

	// Maps a touch point onto the reference plane at the current depth and centers the view on it
	private void computeDragPosition(int touchX, int touchY, TopGlContainer.LayoutParams dragParams, float[] fsout, float[] fstmp) {
		// Layout width and height, subtracted as halves from the unprojected point.
		float f = dragParams.width;
		float f1 = dragParams.height;
		// Touch minus the in-view offset; y is negated into the unprojection and negated back
		// after it. Example: unprojected (200, 300) with an 80×60 view gives top-left (160, 270).
		// Without a root view fstmp keeps its earlier contents.
		int i = touchX - touchOffsetX;
		int j = touchY - touchOffsetY;
		GLContentView glrootview = container.getGLRootView();
		if (glrootview != null) {
			glrootview.unprojectFromReferencePlane(i, -j, depth - prevDepth,
					fstmp);
            fstmp[1] = -fstmp[1];
		}
		fsout[0] = fstmp[0] - f / 2.0F;
		fsout[1] = fstmp[1] - f1 / 2.0F;
	}

	/**
	 * fs must hold at least four values: x offset, y offset, depth and mode. k and l are the left
	 * and top used when the mode is nonzero; mode 0 derives them from the touch i, j.
	 */
	public void startDrag(int i, int j, float[] fs, int k, int l) {
        touchX = i;
        touchY = j;
		Animation animation = view.getAnimation();
		// rotate3D is only set here and never cleared.
		if (animation != null && (animation instanceof Rotate3DAnimation))
		{
            rotate3D = true;
		}
        offsetX = fs[0];
        offsetY = fs[1];
        depth = fs[2];
        mode = fs[3];
		android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
				0, 0);
		TopGlContainer.LayoutParams maingridcontainer_layoutparams = new TopGlContainer.LayoutParams(
				layoutparams);
		// Fresh params start at size 0 and then take the dragged view's size.
		maingridcontainer_layoutparams.width = view.getWidth();
		maingridcontainer_layoutparams.height = view.getHeight();
        subPixelX = 0.0F;
        subPixelY = 0.0F;
		if (mode == 0.0F) {
			float af[] = workPos;
			computeDragPosition(i, j, maingridcontainer_layoutparams, af, workPos2);
			maingridcontainer_layoutparams.left = (int) af[0];
			maingridcontainer_layoutparams.top = (int) af[1];
            // Example: af[0] 10.75 gives left 10 and subPixelX 0.75.
            subPixelX = af[0] - maingridcontainer_layoutparams.left;
            subPixelY = af[1] - maingridcontainer_layoutparams.top;
		} else {
			maingridcontainer_layoutparams.left = k;
			maingridcontainer_layoutparams.top = l;
		}
		// Modes 1 to 4 need the inner child's geometry for tilt and flip.
		if (mode == 1.0F || mode == 2.0F || mode == 3.0F || mode == 4.0F)
			if (view instanceof IconView) {
				GLViewGroup relativelayout = (GLViewGroup) view;
                // An IconView must contain a view with id multmodel, which gives the height; its
                // first child gives left and top.
                childHeight = view.findViewById(com.elrilia.nextlauncher.os.R.id.multmodel).getHeight();
				GLView relativelayout1 = relativelayout.getChildAt(0);
                childLeft = relativelayout1.getLeft();
                childTop = relativelayout1.getTop();
                bottomY = childTop + childHeight;
			} else if (view instanceof FolderViewContainer) {
				GLViewGroup relativelayout2 = (GLViewGroup) view;
				GLView view2 = relativelayout2.getChildAt(0);
				// For a FolderViewContainer the first grandchild is measured, with left and top
				// summed across both levels.
				GLView view3 = ((GLViewGroup) view2).getChildAt(0);
                childHeight = view3.getHeight();
                childLeft = view2.getLeft() + view3.getLeft();
				int i1 = view2.getTop();
                childTop = view3.getTop() + i1;
                bottomY = childTop + childHeight;
			} else {
				GLViewGroup relativelayout3 = (GLViewGroup) view;
				GLView view4 = relativelayout3.getChildAt(relativelayout3
						.getChildCount() - 1);
				// Other groups use their last child; a null child leaves the geometry unchanged.
				if (view4 != null) {
                    childHeight = view4.getHeight();
                    childLeft = view4.getLeft();
                    childTop = view4.getTop();
                    bottomY = childTop + childHeight;
				}
			}
		finalX = maingridcontainer_layoutparams.left;
		finalY = maingridcontainer_layoutparams.top;
		// Drag placement is absolute, not grid based.
		maingridcontainer_layoutparams.useGrid = false;
		setLayoutParams(maingridcontainer_layoutparams);
		layoutParams = maingridcontainer_layoutparams;
		// With endScale at 1 this is 1.
		scale = 1.0F / endScale;
		motion.setRunning(true);
		// Added last so the container receives the finished layout params.
		container.addView(this);
	}

	/**
	 * Returns false, after still recording the touch, when startDrag has not set params. Positive
	 * modes map through the tilt and subtract the touch offset and half size; mode 0 and negatives
	 * reuse the flat mapping. Example: tilted result (300, 400), offset (10, 20), half size (40,
	 * 30) gives left 250, top 350.
	 */
	boolean moveTo(int i, int j) {
        touchX = i;
        touchY = j;
		TopGlContainer.LayoutParams dragParams = layoutParams;
		if (dragParams == null) {
			return false;
		}
		int left = getLeft();
		int top = getTop();
        subPixelX = 0.0F;
        subPixelY = 0.0F;
		float af[] = workPos;
		if (mode > 0.0F) {
			unprojectRotated(i, j, af, workPos2);
			left = (int) (af[0] - touchOffsetX - halfWidth);
			top = (int) (af[1] - touchOffsetY - halfHeight);
		} else {
			computeDragPosition(i, j, dragParams, af, workPos2);
			left = (int) af[0];
			top = (int) af[1];
            subPixelX = af[0] - left;
            subPixelY = af[1] - top;
		}
		// The view is shifted in place by the difference, and the params mirror the new position
		// for the next layout.
		offsetLeftAndRight(left - getLeft());
		offsetTopAndBottom(top - getTop());
		dragParams.left = left;
		dragParams.top = top;
		invalidate();
		return true;
	}

	public void removeFromParent() {
		container.removeView(this);
	}

	// Unprojects a touch point and maps it back through the view's tilt transform
	private void unprojectRotated(float f, float f1, float af[],
			float af1[]) {
		GLContentView glrootview = getGLRootView();
        // Unprojection depth is (top + halfHeight + touchOffsetY) · cos(90° + tilt) + depth,
        // floored at depth. Example: tilt 0 gives cos 90° = 0, so just depth; tilt −30 with a sum
        // of 200 adds 200 · 0.5 = 100; tilt +30 gives a negative term that the floor removes.
        float f2 = (float) ((double) ((float) (getTop() + halfHeight + touchOffsetY)) * Math.cos(3.1415926535897931D * (90.0F + tiltAngle) / 180D)) + depth;
		if (f2 < depth) {
            f2 = depth;
		}
		if (glrootview != null)
		{
			glrootview.unprojectFromReferencePlane(f, -f1, f2, af1);
		}
        // Rebuilds the draw-time transform: the offset and depth translation, then the same angle
        // choice as dispatchDraw's mode-1 tilt, so its inverse maps the screen point back into the
        // view's plane.
        composedTransform.set(baseTransform);
        stepTransform.clear();
        stepTransform.setTranslate(offsetX, offsetY, depth);
        composedTransform.compose(stepTransform);
		if (getTop() >= 0) {
            stepTransform.setRotateAxisAngle(tiltAngle, 1.0F, 0.0F, 0.0F);
            composedTransform.compose(stepTransform);
		} else if (getTop() < 0 && getTop() > -view.getHeight() / 2) {
			float f3 = (float) (Math
					.acos((float) (view.getHeight() / 2 - getTop()) / (float) view
							.getHeight()) * 180D / 3.1415926535897931D);
            stepTransform.setRotateAxisAngle(-f3, 1.0F, 0.0F, 0.0F);
            composedTransform.compose(stepTransform);
		}
		// The point's z is set to the unprojection depth before inverting, and y is negated back
		// afterwards.
		af1[2] = f2;
        composedTransform.inverseRotateAndTranslateVector(af1, 0, af, 0, 1);
        af[1] = -af[1];
	}

	public TopGlContainer.LayoutParams getDragParams() {
		return layoutParams;
	}

    public void setTiltAngle(float angle) {
        tiltAngle = angle;
	}

    public float getScale() {
		return scale;
	}

    public int getHalfWidth() {
		return halfWidth;
	}

    public int getHalfHeight() {
		return halfHeight;
	}

	public float getMode() {
		return mode;
	}

	/** Sets the drag mode (as startDrag reads it from fs[3]) for a drag already running. */
	public void setScaleMode(int mode) {
		this.mode = mode;
	}

	public float getBottomY() {
		return bottomY;
	}

    public int getChildLeft() {
        return childLeft;
	}

    public int getChildTop() {
        return childTop;
	}

	public int getChildHeight() {
		return childHeight;
	}

	public void startRotateAnimation(float f, float f1, float f2, float f3,
			long l) {
		// The animation captures the current tiltAngle; once a frame reports it finished,
		// dispatchDraw calls and clears the end callback.
		rotateRunning = true;
		rotateAnimation = new DragRotateAnimation(f, f1, f2, f3, tiltAngle);
		rotateAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
		rotateAnimation.setDuration(l);
		invalidate();
	}

	public void startFlipAnimation(float f, float f1, int i, int j, long l) {
        flipRunning = true;
        flipAnimation = new DragFlipAnimation(f, f1, i, j);
        flipAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        flipAnimation.setDuration(l);
		// The label of an IconView or the title of a FolderViewContainer fades out over the same
		// duration; with fillAfter false the fade is not held once it ends.
		if (view != null) {
			GLView view1 = null;
			if (view instanceof IconView)
				view1 = ((IconView) view).getLabelView();
			else if (view instanceof FolderViewContainer)
				view1 = ((FolderViewContainer) view).getTitleView();
			if (view1 != null) {
				AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
				alphaanimation.setDuration(l);
				alphaanimation.setFillAfter(false);
				view1.startAnimation(alphaanimation);
			}
		}
		invalidate();
	}

	public void setDragEndCallback(DragEndCallback dragendcallback) {
		endCallback = dragendcallback;
	}

	public void setDragReleaseCallback(
			DragReleaseCallback dragreleasecallback) {
		releaseCallback = dragreleasecallback;
	}

	@Override
	public void cleanup() {
		// A second call skips this block because motion is already null.
		if (motion != null) {
            GLContentView.removeCallback(motion.frameCallback);
			motion.owner = null;
            motion.frameCallback = null;
			motion = null;
		}
		super.cleanup();
	}

	public int getAlphaValue() {
		return alpha;
	}

	public void setHighlight(boolean flag) {
		// Highlight on gives a color filter with SRC_ATOP and alpha 204; off passes a null mode
		// and alpha 255.
		PorterDuff.Mode mode1 = flag ? PorterDuff.Mode.SRC_ATOP : null;
		int i = flag ? 204 : 255;
		view.setColorFilter(0xaaff0000, mode1);
		view.setAlpha(i);
	}

	@Override
	public void invalidate() {
		// Overrides invalidate without calling super: it dirties a parent rectangle centred on the
		// last touch, twice the view's width and height; without a parent nothing is invalidated.
		int i = getWidth();
		int j = getHeight();
		GLViewParent glviewparent = getGLParent();
		if (glviewparent != null)
			((GLView) glviewparent).invalidate(touchX - i, touchY
					- j, touchX + i, touchY + j);
	}
	
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		// Returns the params from startDrag, or null before it runs.
		return getDragParams();
	}
	
}
