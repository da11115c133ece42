/*
 * Drag drop target at the top of the screen that slides down into view when a drag begins, keeps a
 * delta marker under the drag's x, and animates a dropped item into the trashcan. showZone
 * registers a delete region with the DragController and starts showAnimation. onDrop builds a
 * DeleteAnimView and starts the drop animation, whose end (onAnimationEnd) shrinks trashcanAnimBg;
 * ContainerHideListener then hides the zone, and HideZoneAnimListener ends the pending drop and
 * frees the DeleteAnimView. isShowing keeps show and hide from repeating, and setDragController
 * must be called before any of them run.
 */
package com.elrilia.nextlauncher.deletezone;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DropTarget;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.TrashcanBean;
import com.elrilia.nextlauncher.workspace.Workspace;

public class DeleteZone extends GLRelativeLayout implements
        Animation.AnimationListener, EventDispatcher, DropTarget, DragSource2 {
    private int dropMode = 8;
    private boolean isShowing;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Reused for getLocationOnScreen on each show instead of allocating a new array.
     */
    private final int[] locationBuffer = new int[2];
    private final RectF zoneRect = new RectF();
    private GLImageView trashcanDelta;
    /**
     * The offsets the cached show and hide animations were built for; prepareAnimations compares
     * them with fresh values.
     */
    private int lastHiddenTop;
    private int lastShownTop;
    private TrashcanView trashcan;
    /**
     * Set in onDrop and cleared in showZone; HideZoneAnimListener reads it to decide whether to
     * end the drop.
     */
    boolean dropPending = false;
    /**
     * True from the start of the drop animation until its end callback; while true, onDragMove
     * leaves the marker where it is.
     */
    private boolean isAnimatingDrop = false;

    /**
     * Package-visible so the listener classes can reach it; HideZoneAnimListener cleans it up and
     * sets it to null.
     */
    DeleteAnimView deleteAnimView;
    DragController dragController;
    DeleteZoneClipContainer clipContainer;
    GLImageView trashcanAnimBg;
    GLView trashcanAnimBgContainer;

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this two-argument constructor registers for launcher events; the three-argument one
        // does not.
        LauncherApplication.registerCallback(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        trashcan = (TrashcanView)findViewById(R.id.trashcan);
        trashcanDelta = (GLImageView)findViewById(R.id.trashcan_delta);
        trashcanAnimBg = (GLImageView)findViewById(R.id.trashcan_anim_bg);
        trashcanAnimBgContainer = findViewById(R.id.trasncan_anim_bg_container);
        clipContainer = (DeleteZoneClipContainer)findViewById(
                R.id.trashcan_clip_container);
        // Runs after the lookups because applyTheme sets images on the views found above.
        applyTheme();
    }

    @Override
    public boolean onDrop(DragSource source, int x, int y,
            int xOffset, int yOffset, DragView dragView,
            Object dragInfo, DragInfo dragInfo2) {
        dropPending = true;
        // With the delete marked pending, the drop is ended by HideZoneAnimListener through
        // endDrop when the zone finishes hiding.
        dragController.setDeletePending(true);
        trashcanAnimBg.clearAnimation();

        // Places the background's top at half the trashcan height, and updates layout params only
        // when the position differs.
        if (trashcanAnimBgContainer.getTop() != trashcan.getHeight() / 2) {
            GLRelativeLayout.LayoutParams lp = (GLRelativeLayout.LayoutParams)trashcanAnimBgContainer
                    .getLayoutParams();
            lp.topMargin = trashcan.getHeight() / 2;
            trashcanAnimBgContainer.setLayoutParams(lp);
        }
        // x − xOffset is the drag view's left edge; subtracting half the background width centres
        // the background on it. With x = 300, xOffset = 40 and a 100-wide background, tslideX is
        // 210 and scrollTo(−210, 0) shifts the content 210 to the right.
        int tslideX = x - xOffset - trashcanAnimBg.getWidth() / 2;
        trashcanAnimBgContainer.scrollTo(-tslideX, 0);
        trashcanAnimBgContainer.setVisible(true);
        if (clipContainer.getTop() != trashcan.getHeight() / 2) {
            GLRelativeLayout.LayoutParams lp = (GLRelativeLayout.LayoutParams)clipContainer
                    .getLayoutParams();
            lp.topMargin = trashcan.getHeight() / 2;
            clipContainer.setLayoutParams(lp);
        }
        // Clipping stays off while the item falls in from above the container; ClipEnableListener
        // turns it back on after the first 200 ms.
        clipContainer.setClipEnabled(false);
        deleteAnimView = new DeleteAnimView(mContext, dragView.getView(),
                clipContainer);
        // Added at 0, 0; the drop animation's translation then moves it into place.
        deleteAnimView.placeAt(0, 0);
        clipContainer.setVisible(true);
        trashcanDelta.setVisibility(4);
        // The start point passed is the drag view's top-left corner in screen coordinates.
        Animation delAnim = createDropAnimation(dragView, dragInfo, x
                - xOffset, y - yOffset);
        isAnimatingDrop = true;
        deleteAnimView.startAnimation(delAnim);
        return true;
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        trashcan.setHighlighted(true);
        dragView.setHighlight(true);
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragMove(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        if (!isAnimatingDrop) {
            // Keeps the marker centred under the drag view's left edge.
            alignTrashcan(x - xOffset, 0);
            trashcan.setHighlighted(false);
            dragView.setHighlight(false);
        }
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void setDropState(int dropMode) {
        this.dropMode = dropMode;
    }

    @Override
    public int getDropState() {
        return this.dropMode;
    }

    @Override
    public boolean acceptDrop(DragSource source, int x2, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Every drop is accepted.
        return true;
    }

    @Override
    public void onDropCompleted(DragSource source, Object dragInfo,
            int dropAction) {
        // A null dragInfo, or a source other than Workspace or Dock, leaves the zone as it is.
        if (dragInfo != null) {
            if ((!(source instanceof Workspace))
                    && (!(source instanceof Dock))) {
                return;
            }
            GLView dragView = dragController.getDragSourceView();
            int left = dragView.getLeft();
            // Centres the marker on the source view's horizontal middle before showing the zone.
            alignTrashcan(left + dragView.getWidth() / 2, 0);
            showZone();
        }
    }

    @Override
    public void cancelDrag() {
        hideZone();
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    private void showZone() {
        if (!isShowing) {
            setVisibility(0);
            trashcanDelta.setVisible(true);
            isShowing = true;
            // A fresh show starts with no pending delete.
            dropPending = false;
            // Runs before startAnimation because it may rebuild showAnimation, and it sets
            // lastShownTop, which getBottomEdge reads below.
            prepareAnimations();
            int[] location = locationBuffer;
            this.getLocationOnScreen(location);
            // the zone's band, down to the shown trashcan's bottom (the layer itself may fill the
            // screen)
            zoneRect.set(location[0], location[1], location[0]
                    + getWidth(), location[1] + getBottomEdge());
            // With the zone at screen (0, 0), width 720, lastShownTop −50 and a 150-tall trashcan,
            // the region is (0, 0, 720, 100).
            dragController.setDeleteRegion(zoneRect);
            this.startAnimation(showAnimation);
            // These two events are paired with the ones HideZoneAnimListener sends when the zone
            // finishes hiding; the 205 event carries true here and false there.
            LauncherApplication.dispatchEventWithArgs(1,
                    this, 1120, 0, (Object) null);
            LauncherApplication.dispatchEventWithArgs(0,
                    this, 205, 0,
                    (Object) Boolean.valueOf(true));
        }
    }

    final void hideZone() {
        if (isShowing) {
            isShowing = false;
            // The region is cleared at once, so drags stop hitting the zone while it slides out.
            dragController.setDeleteRegion((RectF) null);
            this.startAnimation(hideAnimation);
        }
    }

    // Rebuilds the slide animations when the zone's offsets have changed
    private void prepareAnimations() {
        int height = trashcan.getHeight();
        int statusBarHeight = 0;
        LauncherHost host = LauncherApplication.getInstance()
                .getLauncherActivity();
        if (host != null) {
            statusBarHeight = host.getStatusBarHeight();
        }
        // With a 50-pixel status bar and a 150-tall trashcan, hiddenTop is −200 and shownTop is
        // −50, so the zone moves by exactly its height.
        int hiddenTop = -statusBarHeight - height;
        int shownTop = -statusBarHeight;
        if (lastHiddenTop != hiddenTop || lastShownTop != shownTop) {
            showAnimation = hideAnimation = null;
        }
        if (null == showAnimation) {
            showAnimation = new TranslateAnimation(0, 0, hiddenTop, shownTop);
            Interpolator mInterpolator = new LinearInterpolator();
            showAnimation.setInterpolator(mInterpolator);
            showAnimation.setDuration(300);
            showAnimation.setFillAfter(true);
            // The offsets are recorded only when showAnimation is rebuilt; since the check above
            // nulls both animations together, the hide animation always matches them.
            lastHiddenTop = hiddenTop;
            lastShownTop = shownTop;
        }
        if (null == hideAnimation) {
            hideAnimation = new TranslateAnimation(0, 0, shownTop, hiddenTop);
            Interpolator mInterpolator = new LinearInterpolator();
            hideAnimation.setInterpolator(mInterpolator);
            hideAnimation.setDuration(300);
            hideAnimation.setFillAfter(true);
            // The listener does the end-of-hide work: events, drop end and view cleanup.
            hideAnimation.setAnimationListener(new HideZoneAnimListener(this));
        }
    }

    @Override
    public void getHitRect(Rect outRect) {
        outRect.set(0, 0, LauncherApplication.getScreenHeight(),
                trashcan.getHeight());
    }

    @Override
    public boolean dispatch(Object sender, int cmd, int msgId, Object... params) {
        // For 1117 and 1130 the marker x is params[0] minus params[2]. 1117 shows the zone only
        // when it is not visible, and 1130 moves the marker only while it is visible. The method
        // returns false for every command.
        switch (cmd) {
            case 1117:
                if (!isVisible()) {
                    alignTrashcan(((Integer)params[0]).intValue()
                            - ((Integer)params[2]).intValue(), 0);
                    showZone();
                }
                break;
            case 1118:
                hideZone();
                break;
            case 213:
                applyTheme();
                break;
            case 1130:
                if (isVisible()) {
                    alignTrashcan(((Integer)params[0]).intValue()
                            - ((Integer)params[2]).intValue(), 0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void applyTheme() {
        TrashcanBean theme = ThemeManager.getInstance().screenTheme.trashcan;
        // Each view is checked for null before it is themed.
        if (null != trashcanAnimBg) {
            trashcanAnimBg.setImageDrawable(theme.getAnimBg().getDrawable());
        }
        if (null != trashcanDelta) {
            trashcanDelta.setImageDrawable(theme.getDelta().getDrawable());
        }
        GLView trashcanSlide = findViewById(R.id.trashcan_slide);
        if (null != trashcanSlide) {
            ((GLImageView) trashcanSlide).setBackgroundDrawable(theme.getSlide().getDrawable());
        }
        if (trashcan != null) {
            trashcan.reloadTheme();
        }
    }

    private void alignTrashcan(int touchXAlign, int y) {
        // Shifts the marker by the gap between its centre and the target. With left 100, width 40
        // and target 300, the shift is 180, so the new left is 280 and the centre is 300.
        trashcanDelta.offsetLeftAndRight(touchXAlign - trashcanDelta.getLeft()
                - trashcanDelta.getWidth() / 2);
    }

    @Override
    public long getDispatcherId() {
        return 8L;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This listener is attached only to the drop animation, so the real drag view is hidden as
        // soon as its copy in deleteAnimView starts moving.
        dragController.getDragView().setAlpha(0);
        dragController.getDragView().setVisibility(8);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs when the drop animation ends. It clears the highlight, then shrinks the background:
        // x goes from 1 to 0.1 over the first 200 ms, then y goes from 1 to 0 from 200 to 400 ms.
        isAnimatingDrop = false;
        trashcan.setHighlighted(false);

        ScaleAnimation scaleAnim1 = new ScaleAnimation(1, 0.1f, 1, 1,
                1, 0.5f,
                1, 0.0f);
        scaleAnim1.setDuration(200);
        ScaleAnimation scaleAnim2 = new ScaleAnimation(1, 1, 1, 0,
                1, 0.5f,
                1, 0.0f);
        scaleAnim2.setDuration(200);
        scaleAnim2.setStartOffset(200);
        AnimationSet delAnim = new AnimationSet(false);
        delAnim.addAnimation(scaleAnim2);
        delAnim.addAnimation(scaleAnim1);
        // fillAfter is false, but ContainerHideListener hides the background container when the
        // shrink ends.
        delAnim.setFillAfter(false);
        delAnim.setAnimationListener(new ContainerHideListener(this));
        trashcanAnimBg.startAnimation(delAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private Animation createDropAnimation(DragView dragView,
            Object dragInfo, int xAligned, int y) {

        AnimationSet delAnim = new AnimationSet(true);
		float[] out = new float[3];
		// Projects the drag view's position into the reference plane; out[1] is added to the
		// trashcan's middle to give the height the drop starts from.
		getGLRootView().projectFromWorldToReferencePlane(dragView.getLeft(),
				-dragView.getTop(), dragView.getDepth(), out);
		float currHeight = lastShownTop + trashcan.getHeight() / 2 + out[1];
		// During the first 200 ms, x scales from 1.21 to 1.5 and y from 1.21 to 0.5, while
		// transAnim drops the view from −currHeight to 0.
		ScaleAnimation scaleAnim1 = new ScaleAnimation(1.21f, 1.5f, 1.21f,
				0.5f, 1, 0.5f,
				1, 0.0f);
		scaleAnim1.setDuration(200);
		scaleAnim1.setAnimationListener(new ClipEnableListener(this));
		Animation transAnim = new TranslateAnimation(xAligned
				- dragView.getWidth() / 2, xAligned - dragView.getWidth() / 2,
				-currHeight, 0);
		transAnim.setDuration(200);
		// From 200 to 400 ms, the view flattens (x from 1 to 0.2, y from 1 to 2) while
		// AlphaScaleAnimation fades deleteAnimView.
		Animation alphaAnim = new AlphaScaleAnimation(this, 1.0f, 0.2f, 1.0f,
				2.0f, 1, 0.5f,
				1, 1.0f);
		alphaAnim.setStartOffset(200);
		alphaAnim.setDuration(200);

		// folders additionally slide up by half their height
		if(dragInfo instanceof ItemInfo && ((ItemInfo) dragInfo).itemType == 4){
			Animation leaveAnim = new TranslateAnimation(0, 0, 0, -dragView.getHeight() / 2f);
			leaveAnim.setStartOffset(200);
			leaveAnim.setDuration(200);
			delAnim.addAnimation(leaveAnim);
		}
		delAnim.addAnimation(alphaAnim);
		delAnim.addAnimation(scaleAnim1);
		delAnim.addAnimation(transAnim);
		// Keeps the end state until HideZoneAnimListener cleans up the view.
		delAnim.setFillAfter(true);
		delAnim.setAnimationListener(this);
		return delAnim;
	}

    /**
     * Depends on lastShownTop, which stays 0 until prepareAnimations first runs in showZone.
     */
    public int getBottomEdge() {
        return lastShownTop + trashcan.getHeight();
    }
}
