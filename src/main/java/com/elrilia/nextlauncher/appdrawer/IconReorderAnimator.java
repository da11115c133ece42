/*
 * Drives drag-to-reorder in the app drawer grid. As a dragged icon moves, the animator finds the
 * nearest visible slot, lets thresholds and the ReorderCallback decide whether the target index
 * changes, and animates the icons between origin and target by one slot. Setup comes first:
 * setMode before setLayoutData, which derives the thresholds, then setRange and setIndices for the
 * visible index window, then beginDrag to seed the drag position. onDragMove records whether the
 * pointer is inside bounds, which animateReorder requires; onDragRelease settles the final slot
 * with short translates, and updateDropTarget only refreshes left and top. Listener objects count
 * finished animations in finishedCount against totalAnimations and clear animating when a batch
 * ends.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.animations.TranslateValueAnimation;
import com.elrilia.nextlauncher.drag.DragView;

import java.util.List;

/**
 * This class does all the work of animating icon reordering while dragging
 * items.
 * 
 */
public class IconReorderAnimator {

  /**
   * Milliseconds for the slot moves animateReorder builds; onDragRelease times its translates with
   * scaleDuration instead.
   */
  protected final int translateDuration = 400; // translate time

  /**
   * Milliseconds for the scale to zero of a freed edge slot, and also for every translate started
   * by onDragRelease.
   */
  protected final int scaleDuration = 200; // scale time

  /**
   * Index of the origin spot when the user picks up an item
   */
  private int originIndex;

  /**
   * Target index for the current drag position
   */
  private int targetIndex;

  private int targetX;

  private int targetY;

  /**
   * First visible index being reordered
   */
  private int firstIndex = -1;

  /**
   * Last visible index being reordered
   */
  private int lastIndex = -1;

  /**
   * Callback periodically when the user is determining an index where to drop
   * the item
   */
  ReorderCallback callback;

  /**
   * Rectangle that encompasses all of the icons that are being reordered
   */
  private Rect bounds;

  /**
   * Added, after the offsets, to each slot origin to get the point compared with the drag
   * position; [0] is x and [1] is y.
   */
  private int[] iconPadding;

  /**
   * Slot width [0] and height [1]. The width sets horizontalThreshold in mode 0 and the height
   * becomes verticalThreshold; the array is also passed to shouldCommitSlot, and onDragRelease
   * compares the gaps with it.
   */
  private int[] slotSize;

  /**
   * Signed x margin that picDelta must pass before animateReorder moves the target across the
   * origin. It is 0.3 of the slot width in mode 0 and 0 in mode 1, and it keeps its previous value
   * for any other mode.
   */
  private float horizontalThreshold;

  /**
   * Largest vertical gap to the nearest slot that still lets animateReorder change the target;
   * setLayoutData sets it to the slot height.
   */
  private float verticalThreshold;

  /**
   * current left of dragging icon
   */
  private int left;

  /**
   * current top of dragging icon
   */
  private int top;

  /**
   * Half of the drag view's width, taken in beginDrag; getRight adds it to left.
   */
  private int width;

  /**
   * Half of the drag view's height, taken in beginDrag; getBottom adds it to top.
   */
  private int height;

  /**
   * Modulus that maps an index to its entry in the slot list
   */
  private int columnCount;

  /**
   * Result of the last in-bounds onDragMove step; it keeps its value while the pointer is outside
   * bounds.
   */
  private boolean moved = false;

  /**
   * Added to every raw slot x before that slot is compared with the drag position or stored in
   * left; set from offsets[0] by setLayoutData.
   */
  private int offsetX;

  /**
   * Vertical counterpart of offsetX, set from offsets[1].
   */
  private int offsetY;

  /**
   * Offset subtracted from the drag position
   */
  private int[] dragOrigin;

  /**
   * Last in-bounds pointer position. beginDrag seeds it, and onDragMove measures each step from
   * it.
   */
  private int lastX;

  private int lastY;

  /**
   * Display density cached by the constructor; it scales the move threshold, so density 3 gives 6
   * px.
   */
  private float density;

  /**
   * Interpolator obtained once in the constructor and applied to every translate built here.
   */
  private Interpolator interpolator;

  /**
   * layout for app drawer (0 or 1)
   */
  private int mode;

  /**
   * Written by onDragMove. animateReorder does nothing while it is false, so a reorder needs an
   * earlier in-bounds move.
   */
  private boolean insideBounds = false;

  /**
   * Set by the listeners when a reorder animation starts, and cleared once finishedCount reaches
   * totalAnimations.
   */
  boolean animating = false;

  /**
   * number of animations finished so far.
   */
  int finishedCount;

  /**
   * number of animations to wait for.
   */
  int totalAnimations;

  /**
   * Keeps r as the hit rectangle for onDragMove and animateReorder, and caches the density and the
   * translate interpolator from the context.
   */
  public IconReorderAnimator(Rect r, Context c) {
    bounds = r;
    DisplayMetrics dm = c.getResources().getDisplayMetrics();
    density = dm.density;
    interpolator = InterpolatorFactory.getInterpolator(2);
  }

  /**
   * Must be called before setLayoutData, which reads it once to derive horizontalThreshold; a
   * later change has no effect until setLayoutData runs again.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setCallback(ReorderCallback callback) {
    this.callback = callback;
  }

  /**
   * A targetIndex of -1 means no target yet; animateReorder and onDragRelease then seed it with
   * the nearest slot.
   */
  public void setIndices(int originIndex, int targetIndex) {
    this.originIndex = originIndex;
    this.targetIndex = targetIndex;
  }

  /**
   * Indices firstIndex..lastIndex map to slots entries 0..(lastIndex - firstIndex) in the scan
   * loops, and either bound at -1 makes animateReorder and onDragRelease return early. columnCount
   * is the modulus for the other slot lookups.
   */
  public void setRange(int firstIndex, int lastIndex, int columnCount) {
    this.firstIndex = firstIndex;
    this.lastIndex = lastIndex;
    this.columnCount = columnCount;
  }

  public void setOriginIndex(int index) {
    originIndex = index;
  }

  public void setTargetIndex(int index) {
    targetIndex = index;
  }

  /**
   * Touch point inside the hovered target cell; a drop on the target lands there.
   */
  public void setTargetX(int x) {
    targetX = x;
  }

  public void setTargetY(int y) {
    targetY = y;
  }

  public int getTargetX() {
    return targetX;
  }

  public int getTargetY() {
    return targetY;
  }

  /**
   * left of the current drop slot.
   */
  public int getLeft() {
    return left;
  }

  /**
   * left of the current drop slot plus the drag view width.
   */
  public int getRight() {
    // width is half the drag view width (see beginDrag), so left 100 with a 96 px view returns
    // 148.
    return left + width;
  }

  public void setLeft(int left) {
    this.left = left;
  }

  /**
   * top of the current drop slot.
   */
  public int getTop() {
    return top;
  }

  /**
   * top of the current drop slot plus the drag view height.
   */
  public int getBottom() {
    // height is half the drag view height, so top 50 with an 80 px view returns 90.
    return top + height;
  }

  public void setTop(int top) {
    this.top = top;
  }

  public int getOffsetX() {
    return offsetX;
  }

  public int getOffsetY() {
    return offsetY;
  }

  /**
   * Must run after setMode and before any scan, because the scans read iconPadding, slotSize,
   * dragOrigin and the offsets. For example, mode 0 with slotSize {100,120} gives
   * horizontalThreshold 30 and verticalThreshold 120.
   */
  public void setLayoutData(int[] pad, int[] slotSize, int[] dragOrigin, int[] offsets) {
    iconPadding = pad;
    this.slotSize = slotSize;
    this.dragOrigin = dragOrigin;

    if (mode == 0) {
      horizontalThreshold = 0.3f * this.slotSize[0];
    } else if (mode == 1) {
      horizontalThreshold = 0f;
    }

    verticalThreshold = this.slotSize[1];
    offsetX = offsets[0];
    offsetY = offsets[1];
  }

  /**
   * Seeds left and top from the dragOrigin passed in here, not from the field that setLayoutData
   * sets. It also takes the size from half the drag view and sets the pointer baseline that
   * onDragMove measures from.
   */
  public void beginDrag(int screenX, int screenY, DragView dragView, int[] dragOrigin) {
    left = dragOrigin[0];
    top = dragOrigin[1];
    width = dragView.getHalfWidth();
    height = dragView.getHalfHeight();
    lastX = screenX;
    lastY = screenY;
  }

  /**
   * Movements of two density pixels or less clear moved. cancelHover is called only inside the
   * else branch, where insideBounds is already true, so that call is never reached.
   */
  public void onDragMove(int screenX, int screenY) {
    if (callback != null) {
      // While the pointer is out of bounds, lastX and lastY stay at the last inside point, so the
      // first step after re-entry is measured from there.
      if (!bounds.contains(screenX, screenY)) {
        insideBounds = false;
      } else {
        insideBounds = true;

        // Computed from integer squares, so a step of (3,4) gives 5.0.
        double distance = Math
            .sqrt((screenX - lastX) * (screenX - lastX) + (screenY - lastY) * (screenY - lastY));
        lastX = screenX;
        lastY = screenY;
        if (distance > (2 * density)) {
          moved = true;
        } else {
          moved = false;
        }
        if (!insideBounds && moved) {
          callback.cancelHover();
        }
      }
    }
  }

  /**
   * Scans the visible slots for the one nearest the drag point and lets the callback veto it. It
   * then applies the snap and threshold rules to pick targetIndex, and shifts the icons between
   * origin and target by one slot with animations. It returns with no effect unless a range is
   * set, the point is inside bounds, a callback exists and the last onDragMove was inside bounds.
   */
  public void animateReorder(int screenX, int screenY, int dragStartX, int dragStartY,
      DragView dragView, List<int[]> slots, int excludeIndex) {
    if (firstIndex == -1 || lastIndex == -1) {
      return;
    }

    if (!bounds.contains(screenX, screenY)) {
      return;
    }

    if (callback == null) {
      return;
    }

    if (!insideBounds) {
      return;
    }

    // A new batch starts; the listeners and the invisible-view shortcut count up from zero toward
    // totalAnimations.
    finishedCount = 0;
    int firstIndex = this.firstIndex;
    int lastIndex = this.lastIndex;
    float distance = -1;
    int dropIndex = 0;
    float picDelta = -1;
    float excludeDist = 0;
    float horizontalDelta = -1;
    int slotLeft = left, slotTop = top;
    // Top-left of the drag view in slot space: screenX 500, dragStartX 40 and dragOrigin[0] 20
    // give 440.
    float dragLeft = screenX - dragStartX - dragOrigin[0];
    float dragTop = screenY - dragStartY - dragOrigin[1];

    float delta = -1;

    // k walks the slots list from 0 while i walks the global index, so slots needs one entry per
    // visible index, starting at firstIndex.
    for (int i = firstIndex, k = 0; i <= lastIndex; i++, k++) {
      int[] slotData = slots.get(k);

      float slotCenterX = slotData[0] + offsetX + iconPadding[0];
      float slotCenterY = slotData[1] + offsetY + iconPadding[1];

      // delta holds the absolute x gap and horizontalDelta the absolute y gap. picDelta keeps the
      // signed x gap, which is positive when the slot point lies right of the drag.
      float deltaX = Math.abs(slotCenterX - dragLeft);
      float deltaY = Math.abs(slotCenterY - dragTop);

      float dist = (float) Math.sqrt((slotCenterX - dragLeft) * (slotCenterX - dragLeft)
          + (slotCenterY - dragTop) * (slotCenterY - dragTop));

      // delta and horizontalDelta start at -1, so the first scanned slot seeds the best candidate.
      if (delta < 0 || horizontalDelta < 0) {
        slotLeft = slotData[0] + offsetX;
        slotTop = slotData[1] + offsetY;
        picDelta = slotCenterX - dragLeft;
        delta = deltaX;
        horizontalDelta = deltaY;
        distance = dist;
        dropIndex = i;
      }

      // Strict < keeps the lower index on ties, while onDragRelease and updateDropTarget use <=
      // and keep the higher one.
      if (dist < distance) {
        slotLeft = slotData[0] + offsetX;
        slotTop = slotData[1] + offsetY;
        picDelta = slotCenterX - dragLeft;
        delta = deltaX;
        horizontalDelta = deltaY;
        distance = dist;
        dropIndex = i;
      }
      // excludeDist stays 0 when excludeIndex is -1 or outside the range; it is only handed to the
      // callback.
      if (excludeIndex != -1 && excludeIndex == i) {
        excludeDist = dist;
      }

    }

    // The callback may reject the chosen slot
    if (!callback.shouldCommitSlot(slotSize, dropIndex, distance, slotLeft, slotTop, excludeDist)) {
      // A veto leaves targetIndex, left and top untouched; only finishedCount has been reset.
      return;
    }

    // The nearest slot becomes the baseline that the threshold rules fall back to.
    if (targetIndex == -1) {
      targetIndex = dropIndex;
    }

    // Snap to last spot if its out of bounds
    if (distance == -1 || delta > dragView.getWidth() || horizontalDelta > dragView.getHeight()) {
      // Taken when the gap exceeds the drag view's full width or height, or when no slot was
      // scanned (distance is still -1); the last visible index becomes the drop index.
      int[] slotData = slots.get(lastIndex % columnCount);
      slotLeft = slotData[0] + offsetX;
      slotTop = slotData[1] + offsetY;
      dropIndex = lastIndex;
    } else {
      // Moving to a lower index needs picDelta of at least horizontalThreshold and a y gap within
      // verticalThreshold. With a slot width of 100 in mode 0 the threshold is 30, so a picDelta
      // of 20 keeps the old target.
      if (dropIndex < originIndex) {
        if (picDelta < horizontalThreshold) {
          dropIndex = targetIndex; // do not change
        } else if (horizontalDelta > verticalThreshold) {
          dropIndex = targetIndex; // do not change
        }
      } else if (dropIndex > originIndex) {
        // Toward higher indices the sign flips: picDelta must be at most -horizontalThreshold, for
        // example -30 or less.
        if (picDelta > -horizontalThreshold) {
          dropIndex = targetIndex; // do not change
        } else if (horizontalDelta > verticalThreshold) {
          dropIndex = targetIndex; // do not change
        }
      }
    }

    // slotLeft and slotTop still hold the nearest or snapped slot even when a threshold kept the
    // old targetIndex; they become left and top below.
    targetIndex = dropIndex;
    // When the origin lies outside the visible window, shifting starts from the nearer edge and
    // the count leaves out the unseen part. With origin 2, firstIndex 8 and target 10, startIndex
    // is 8 and deltaSlots is 10 - 7 = 3.
    int startIndex = originIndex;
    int deltaSlots = targetIndex - originIndex;
    if (originIndex > lastIndex) {
      startIndex = lastIndex;
      deltaSlots = targetIndex - (lastIndex + 1);
    } else if (originIndex < firstIndex) {
      startIndex = firstIndex;
      deltaSlots = targetIndex - (firstIndex - 1);
    }

    // Listeners compare finishedCount with this value, one per shifted icon.
    totalAnimations = Math.abs(deltaSlots);

    // Reported on every committed pass, even when targetIndex equals originIndex and nothing
    // moves.
    callback.onIndexChanged(originIndex, targetIndex);

    if (targetIndex > originIndex) {
      // destLeft and destTop are raw slot coordinates without offsets. The loop moves each icon
      // into the slot of the one before it, then advances dest to that icon's old slot.
      int[] slotData = slots.get(startIndex % columnCount);
      GLView originView = callback.getIconView(startIndex);
      int destLeft = slotData[0];
      int destTop = slotData[1];

      // scale out the new "free" slot
      if (startIndex > originIndex) {
        if (originView.getVisibility() == View.INVISIBLE) {
          finishedCount++; // invisible views count as finished
        }

        // When the origin lies before the window, shrinks the icon at startIndex from scale 1 to 0
        // and holds it there.
        ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
            1, 0.5f, 1, 0.5f);
        scaleOut.setDuration(scaleDuration);
        scaleOut.setFillAfter(true);
        originView.startAnimation(scaleOut);
        scaleOut.setAnimationListener(new ScaleOutAnimListener(this));
      }

      // shift the icons in between by one slot
      for (int i = startIndex; i <= targetIndex - 1; i++) {
        GLView nextView = callback.getIconView(i + 1);
        int[] slot = slots.get((i + 1) % columnCount);
        int nextSlotLeft = slot[0];
        int nextSlotTop = slot[1];

        if (nextView.getVisibility() == View.INVISIBLE) {
          finishedCount++; // invisible views count as finished
        }

        AnimationSet animationset = null;
        TranslateValueAnimation curAnim = null;
        // An icon already animating is retargeted. A translate inside a set, or a bare translate,
        // continues toward the new dest, and a running scale is paired with a new translate. An
        // icon with no animation gets a fresh 400 ms translate from its next slot to dest.
        Animation old = nextView.getAnimation();
        if (old != null) {
          if (old instanceof AnimationSet) {
            AnimationSet baseset = (AnimationSet) old;
            List<Animation> list = baseset.getAnimations();
            for (Animation anim : list) {
              if (anim instanceof TranslateValueAnimation) {
                ((TranslateValueAnimation) anim).continueMove(destLeft, destTop);
                break;
              }
            }
            animationset = baseset;
          } else if (old instanceof TranslateValueAnimation) {
            ((TranslateValueAnimation) old).continueMove(destLeft, destTop);
            animationset = null;
          } else if (old instanceof ScaleAnimation) {
            curAnim = new TranslateValueAnimation(nextSlotLeft, destLeft, nextSlotTop, destTop,
                translateDuration);
            curAnim.setDuration(translateDuration);
            curAnim.setInterpolator(interpolator);
            curAnim.setFillAfter(true);

            animationset = new AnimationSet(false);
            animationset.addAnimation(old);
            animationset.addAnimation(curAnim);
          }
        } else {
          curAnim = new TranslateValueAnimation(nextSlotLeft, destLeft, nextSlotTop, destTop,
              translateDuration);
          curAnim.setDuration(translateDuration);
          curAnim.setInterpolator(interpolator);
          curAnim.setFillAfter(true);

          animationset = null;
        }

        // Uses the new set, else the new translate, else the old animation; the last covers the
        // retargeted cases and any other animation type, which is restarted as is.
        Animation anim = (animationset != null) ? animationset : (curAnim != null) ? curAnim : old;

        nextView.startAnimation(anim);
        // The listener is set after the animation starts; each end counts toward totalAnimations.
        anim.setAnimationListener(new TranslateRightAnimListener(this));

        destLeft = nextSlotLeft;
        destTop = nextSlotTop;
      }
      // The model is updated after the animations start; forward true marks a move to higher
      // indices.
      callback.shiftIcons(originIndex, targetIndex, true);
      left = slotLeft;
      top = slotTop;
    } else if (targetIndex < originIndex) {
      // Mirror of the forward branch: the loop walks down from startIndex, moving icon i-1 into
      // slot i.
      int[] slotData = slots.get(startIndex % columnCount);
      GLView originView = callback.getIconView(startIndex);
      int destLeft = slotData[0];
      int destTop = slotData[1];

      // scale out the new "free" slot
      if (startIndex < originIndex) {
        if (originView.getVisibility() == View.INVISIBLE) {
          finishedCount++; // invisible views count as finished
        }

        // Also scales from 1 to 0, here for an origin after the window.
        ScaleAnimation scaleIn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
            1, 0.5f, 1, 0.5f);
        scaleIn.setDuration(scaleDuration);
        scaleIn.setFillAfter(true);
        originView.startAnimation(scaleIn);
        scaleIn.setAnimationListener(new ScaleInAnimListener(this));
      }

      // shift the icons in between by one slot
      for (int i = startIndex; i >= targetIndex + 1; i--) {
        GLView nextView = callback.getIconView(i - 1);
        int[] slot = slots.get((i - 1) % columnCount);
        int nextSlotLeft = slot[0];
        int nextSlotTop = slot[1];

        if (nextView.getVisibility() == View.INVISIBLE) {
          finishedCount++; // invisible views count as finished
        }

        AnimationSet animationset = null;
        TranslateValueAnimation curAnim = null;
        Animation old = nextView.getAnimation();
        if (old != null) {
          if (old instanceof AnimationSet) {
            AnimationSet baseset = (AnimationSet) old;
            List<Animation> list = baseset.getAnimations();
            for (Animation anim : list) {
              if (anim instanceof TranslateValueAnimation) {
                ((TranslateValueAnimation) anim).continueMove(destLeft, destTop);
                break;
              }
            }
            animationset = baseset;
          } else if (old instanceof TranslateValueAnimation) {
            ((TranslateValueAnimation) old).continueMove(destLeft, destTop);
            animationset = null;
          } else if (old instanceof ScaleAnimation) {
            curAnim = new TranslateValueAnimation(nextSlotLeft, destLeft, nextSlotTop, destTop,
                translateDuration);
            curAnim.setDuration(translateDuration);
            curAnim.setInterpolator(interpolator);
            curAnim.setFillAfter(true);

            animationset = new AnimationSet(false);
            animationset.addAnimation(old);
            animationset.addAnimation(curAnim);
          }
        } else {
          curAnim = new TranslateValueAnimation(nextSlotLeft, destLeft, nextSlotTop, destTop,
              translateDuration);
          curAnim.setDuration(translateDuration);
          curAnim.setInterpolator(interpolator);
          curAnim.setFillAfter(true);

          animationset = null;
        }

        Animation anim = (animationset != null) ? animationset : (curAnim != null) ? curAnim : old;

        nextView.startAnimation(anim);
        anim.setAnimationListener(new TranslateLeftAnimListener(this));

        destLeft = nextSlotLeft;
        destTop = nextSlotTop;
      }

      callback.shiftIcons(originIndex, targetIndex, false);
      left = slotLeft;
      top = slotTop;
    }
  }

  /**
   * Determines the final drop slot and animates the icons into their new
   * places
   */
  public boolean onDragRelease(int screenX, int screenY, int dragStartX, int dragStartY,
      DragView dragView, List<int[]> slots) {
    // Every path returns true, including when no callback or range is set. Unlike animateReorder,
    // it skips the bounds and insideBounds checks and the callback veto, and it writes left and
    // top directly while scanning.
    if (callback == null) {
      return true;
    }

    if (firstIndex == -1 || lastIndex == -1) {
      return true;
    }

    int firstIndex = this.firstIndex;
    int lastIndex = this.lastIndex;
    double distance = -1;
    int dropIndex = 0;
    float picDelta = -1;
    float horizontalDelta = -1;
    float dragLeft = screenX - dragStartX - dragOrigin[0];
    float dragTop = screenY - dragStartY - dragOrigin[1];

    for (int i = firstIndex, k = 0; i <= lastIndex; i++, k++) {
      int[] slotData = slots.get(k);

      float slotCenterX = slotData[0] + offsetX + iconPadding[0];
      float slotCenterY = slotData[1] + offsetY + iconPadding[1];

      float delta = Math.abs(slotCenterX - dragLeft);
      float deltaY = Math.abs(slotCenterY - dragTop);

      double dist = (float) Math.sqrt((slotCenterX - dragLeft) * (slotCenterX - dragLeft)
          + (slotCenterY - dragTop) * (slotCenterY - dragTop));

      // Only the first slot seeds these values, since they start at -1; here picDelta is the
      // absolute x gap, not the signed one used in animateReorder.
      if (picDelta < 0 || horizontalDelta < 0) {
        picDelta = delta;
        horizontalDelta = deltaY;
        distance = dist;
      }

      // With <=, the first slot wins at once and later equal slots win ties, so whenever a slot is
      // scanned, dropIndex, left and top come from one.
      if (dist <= distance) {
        left = slotData[0] + offsetX;
        top = slotData[1] + offsetY;
        picDelta = delta;
        horizontalDelta = deltaY;
        distance = dist;
        dropIndex = i;
      }
    }

    if (targetIndex == -1) {
      targetIndex = dropIndex;
    }

    // Snap to last spot if its out of bound
    if (distance == -1 || picDelta > dragView.getWidth()
        || horizontalDelta > dragView.getHeight()) {
      // Same snap rule as animateReorder, but left and top are written straight to the fields.
      int[] slotData = slots.get(lastIndex % columnCount);
      left = slotData[0] + offsetX;
      top = slotData[1] + offsetY;
      dropIndex = lastIndex;
    } else if (picDelta > slotSize[0] && horizontalDelta > slotSize[1]) {
      // The drop stays on the previous target only when the x gap exceeds the slot width and the y
      // gap exceeds the slot height, for example gaps of 120 and 130 against a 100x120 slot.
      int[] slotData = slots.get(targetIndex % columnCount);
      left = slotData[0] + offsetX;
      top = slotData[1] + offsetY;
      dropIndex = targetIndex; // do not change
    }

    targetIndex = dropIndex;
    int startIndex = originIndex;
    int deltaSlots = targetIndex - originIndex;
    if (originIndex > lastIndex) {
      startIndex = lastIndex;
      deltaSlots = targetIndex - (lastIndex + 1);
    } else if (originIndex < firstIndex) {
      startIndex = firstIndex;
      deltaSlots = targetIndex - (firstIndex - 1);
    }
    totalAnimations = Math.abs(deltaSlots);

    // onIndexChanged is not called for a move here, only in the final else when the target equals
    // the origin.
    if (targetIndex > originIndex) {
      int[] slotData = slots.get(startIndex % columnCount);
      GLView originView = callback.getIconView(startIndex);
      int slotLeft = slotData[0];
      int slotTop = slotData[1];

      // scale out the new "free" slot
      if (startIndex > originIndex) {
        ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
            1, 0.5f, 1, 0.5f);
        scaleOut.setDuration(scaleDuration);
        scaleOut.setFillAfter(true);
        originView.startAnimation(scaleOut);
        scaleOut.setAnimationListener(new ScaleOutDoneListener(this));
      }

      // shift the icons in between by one slot
      for (int i = startIndex; i <= targetIndex - 1; i++) {
        GLView nextView = callback.getIconView(i + 1);
        int[] lastSlotData = slots.get((i + 1) % columnCount);
        int lastSlotLeft = lastSlotData[0];
        int lastSlotTop = lastSlotData[1];

        // Relative translate by the slot-to-slot gap, run for scaleDuration: slots at x 100 and
        // 200 give a shift of -100.
        TranslateAnimation ta = new TranslateAnimation(0, (slotLeft - lastSlotLeft), 0, (slotTop - lastSlotTop));
        ta.setDuration(scaleDuration);
        ta.setInterpolator(interpolator);
        ta.setFillAfter(true);

        nextView.startAnimation(ta);
        // Done listeners also call onReorderFinished once the batch count is reached.
        ta.setAnimationListener(new TranslateRightDoneListener(this));

        slotLeft = lastSlotLeft;
        slotTop = lastSlotTop;
      }
      callback.shiftIcons(originIndex, targetIndex, true);
    } else if (targetIndex < originIndex) {
      int[] slotData = slots.get(startIndex % columnCount);
      GLView originView = callback.getIconView(startIndex);
      int slotLeft = slotData[0];
      int slotTop = slotData[1];

      // scale out the new "free" slot
      if (startIndex < originIndex) {
        ScaleAnimation scaleIn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
            1, 0.5f, 1, 0.5f);
        scaleIn.setDuration(scaleDuration);
        scaleIn.setFillAfter(true);
        originView.startAnimation(scaleIn);
        scaleIn.setAnimationListener(new ScaleInDoneListener(this));
      }

      // shift the icons in between by one slot
      for (int i = startIndex; i >= targetIndex + 1; i--) {
        GLView nextView = callback.getIconView(i - 1);
        int[] lastSlotData = slots.get((i - 1) % columnCount);
        int lastSlotLeft = lastSlotData[0];
        int lastSlotTop = lastSlotData[1];

        TranslateAnimation ta = new TranslateAnimation(0, (slotLeft - lastSlotLeft), 0, (slotTop - lastSlotTop));
        ta.setDuration(scaleDuration);
        ta.setInterpolator(interpolator);
        ta.setFillAfter(true);

        nextView.startAnimation(ta);
        ta.setAnimationListener(new TranslateLeftDoneListener(this));

        slotLeft = lastSlotLeft;
        slotTop = lastSlotTop;
      }

      callback.shiftIcons(originIndex, targetIndex, false);
    } else {
      // Nothing moves, so no listener calls onReorderFinished; onIndexChanged is the only report.
      callback.onIndexChanged(originIndex, targetIndex);
    }

    return true;
  }

  /**
   * Updates all the fields describing the user's drop slot
   */
  public void updateDropTarget(int screenX, int screenY, int dragStartX, int dragStartY,
      DragView dragView, List<int[]> slots) {
    // Runs the same nearest-slot scan as onDragRelease but writes only left and top; indices,
    // thresholds and animations are untouched.
    int firstIndex = this.firstIndex;
    int lastIndex = this.lastIndex;
    double distance = -1;
    float dragLeft = screenX - dragStartX - dragOrigin[0];
    float dragTop = screenY - dragStartY - dragOrigin[1];

    for (int i = firstIndex, k = 0; i <= lastIndex; i++, k++) {
      int[] slotData = slots.get(k);
      float slotCenterX = slotData[0] + offsetX + iconPadding[0];
      float slotCenterY = slotData[1] + offsetY + iconPadding[1];

      double dist = (float) Math.sqrt((slotCenterX - dragLeft) * (slotCenterX - dragLeft)
          + (slotCenterY - dragTop) * (slotCenterY - dragTop));

      // Seeds distance from the first slot; with <= below, later equal slots win ties.
      if (distance < 0) {
        distance = dist;
      }

      if (dist <= distance) {
        left = slotData[0] + offsetX;
        top = slotData[1] + offsetY;
        distance = dist;
      }
    }
  }

}
