/*
 * Draws a crop highlight. While focused, it shades the view and outlines two guide rectangles
 * centred in the crop bounds, each shrunk by ratio along one axis, then places resize handles
 * either on a diagonal (circle mode) or at the four edge midpoints. While unfocused, it only
 * outlines drawRect in black. The guide rects are rebuilt inside getCropBounds, so that method has
 * to run before the first focused draw.
 */
package com.elrilia.nextlauncher.cropimage;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class CropRectHighlightView extends HighlightView {

    private Rect horizontalRect, verticalRect;

    /**
     * Share of the crop's height (verticalRect) and width (horizontalRect) the guides keep; 0.5
     * keeps the middle half.
     */
    private float ratio;

    public CropRectHighlightView(View ctx, float ratio) {
        super(ctx);
        this.ratio = ratio;
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        if (!hidden) {
            if (isFocused()) {
                outlinePaint.setColor(-30208);
                Rect r = new Rect();
                view.getDrawingRect(r);
                canvas.drawRect(r, isFocused() ? focusPaint : noFocusPaint);
                Path ph = new Path();
                ph.addRect((new RectF(verticalRect)), Path.Direction.CW);
                canvas.drawPath(ph, outlinePaint);

                Path pw = new Path();
                pw.addRect((new RectF(horizontalRect)), Path.Direction.CW);
                canvas.drawPath(pw, outlinePaint);
                if (circle) {
                    if (resizeDrawableDiagonal != null) {
                        int width = resizeDrawableDiagonal.getIntrinsicWidth();
                        int height = resizeDrawableDiagonal.getIntrinsicHeight();
                        // Half of e()'s width times cos 45°; with a width of 200 this gives
                        // round(100 × 0.7071) = 71, the x and y offset from the centre to the 45°
                        // point.
                        int margin = (int) Math.round(e().width() / 2.0 * Math.cos(Math.PI / 4));
                        // The handle is centred at (centre x + margin, centre y − margin), the
                        // upper-right point on the circle, with its intrinsic size halved on each
                        // side.
                        int left = drawRect.left + drawRect.width() / 2 + margin - width / 2;
                        int top = drawRect.top + drawRect.height() / 2 - margin - height / 2;
                        resizeDrawableDiagonal.setBounds(left, top, left + resizeDrawableDiagonal.getIntrinsicWidth(), top + resizeDrawableDiagonal.getIntrinsicHeight());
                        resizeDrawableDiagonal.draw(canvas);
                    }
                } else if (resizeDrawableWidth != null && resizeDrawableHeight != null) {
                    int left = drawRect.left + 1;
                    int right = drawRect.right + 1;
                    int top = drawRect.top + 4;
                    int bottom = drawRect.bottom + 3;
                    // Half sizes used to centre each handle on its anchor point; hw and hh come
                    // from the width handle, and hhl and hwl are the height handle's half width
                    // and half height.
                    int hw = resizeDrawableWidth.getIntrinsicWidth() / 2;
                    int hh = resizeDrawableWidth.getIntrinsicHeight() / 2;
                    int hwl = resizeDrawableHeight.getIntrinsicHeight() / 2;
                    int hhl = resizeDrawableHeight.getIntrinsicWidth() / 2;
                    int xMiddle = drawRect.left + ((drawRect.right - drawRect.left) / 2);
                    int yMiddle = drawRect.top + ((drawRect.bottom - drawRect.top) / 2);
                    // The width handles sit on the left and right edges at the vertical middle;
                    // the height handles below sit on the top and bottom edges at the horizontal
                    // middle.
                    resizeDrawableWidth.setBounds(left - hw, yMiddle - hh, left + hw, yMiddle + hh);
                    resizeDrawableWidth.draw(canvas);
                    resizeDrawableWidth.setBounds(right - hw, yMiddle - hh, right + hw, yMiddle + hh);
                    resizeDrawableWidth.draw(canvas);
                    resizeDrawableHeight.setBounds(xMiddle - hhl, top - hwl, xMiddle + hhl, top + hwl);
                    resizeDrawableHeight.draw(canvas);
                    resizeDrawableHeight.setBounds(xMiddle - hhl, bottom - hwl, xMiddle + hhl, bottom + hwl);
                    resizeDrawableHeight.draw(canvas);

                }
                // Requests another draw, so while focused the highlight keeps redrawing.
                view.invalidate();
            } else {
                outlinePaint.setColor(android.graphics.Color.BLACK);
                canvas.drawRect(drawRect, outlinePaint);
            }
            if (isFocused()) {
            }
        }
    }

    // Builds the two centered guide rects, each scaled by ratio along one axis
    private void updateCropRects(Rect c) {
        // With c 100 wide and 200 tall and ratio 0.5, grayHeight is 100 and verticalRect spans the
        // full width from top + 50 to bottom − 50; grayWidth is 50 and horizontalRect spans the
        // full height from left + 25 to right − 25. Integer division drops half a pixel on each
        // side when the leftover is odd.
        int width = c.right - c.left;
        int height = c.bottom - c.top;
        int grayWidth =  (int) (width * ratio);
        int grayHeight = (int) (height * ratio);
        verticalRect = new Rect(c.left, c.top + (height - grayHeight) / 2, c.right, c.bottom - (height - grayHeight) / 2);
        horizontalRect = new Rect(c.left + (width - grayWidth) / 2, c.top, c.right - (width - grayWidth) / 2, c.bottom);
    }

    @Override
    protected Rect getCropBounds() {

        // Each request for the bounds also refreshes both guide rects, so they track every bounds
        // change.
        Rect r = super.getCropBounds();
        updateCropRects(r);
        return r;
    }

}
