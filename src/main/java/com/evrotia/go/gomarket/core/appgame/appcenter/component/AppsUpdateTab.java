/*
 * A tab title view that can paint a numeric count badge near the top-right of its centred text.
 * onMeasure works out the badge position from the measured size and the title's text bounds.
 * onDraw paints the badge there, on top of the normal text, whenever count is above zero.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;

public class AppsUpdateTab extends TextView
{
    private Paint paint = null;
    private int count;
    private int badgeX;
    private int badgeY;
    private static final int offsetX = DisplayUtils.dipToPx(2.0F);
    private static final int offsetY = DisplayUtils.dipToPx(13.0F);

    public AppsUpdateTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The badge text is drawn bold and white (-1 is 0xFFFFFFFF) at the badge_text_size
        // dimension.
        this.paint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(-1);
        this.paint.setTextSize(getContext().getResources()
            .getDimension(DimenRes.badge_text_size));
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // getText is cast to String, so the tab's text must be plain. The bounds are measured with
        // the badge paint, not the view's own paint.
        String title = (String)getText();
        Rect bounds = new Rect();
        this.paint.getTextBounds(title, 0, title.length(), bounds);
        int titleWidth = bounds.width();
        int titleHeight = bounds.height();
        // badgeX is the right edge of the centred title less offsetX: width 200 and title width 60
        // give 200 - 70 - offsetX. badgeY is the title's top edge less offsetY: height 100 and
        // title height 20 give 40 - offsetY.
        this.badgeX = (width - (width - titleWidth) / 2 - offsetX);
        this.badgeY = ((height - titleHeight) / 2 - offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (this.count > 0)
        {
            // Each draw renders the nine-patch into a fresh square bitmap of badge_size, then
            // writes the count into it.
            NinePatchDrawable np = (NinePatchDrawable)getContext().getResources().getDrawable(
                DrawableIds2.count_badge_bg);
            int width = (int)getContext().getResources().getDimension(DimenRes.badge_size);
            np.setBounds(new Rect(0, 0, width, width));
            Bitmap countBg = Bitmap.createBitmap(np.getBounds().width(), np.getBounds().height(),
                Bitmap.Config.ARGB_8888);
            Canvas bgCanvas = new Canvas(countBg);
            np.draw(bgCanvas);
            String badgeText = String.valueOf(this.count);
            float textWidth = this.paint.measureText(badgeText);
            // The count is centred horizontally, with its baseline at two-thirds of the height. A
            // 30px badge with 10px-wide text draws at x 10, y 20.
            bgCanvas.drawText(badgeText, (countBg.getWidth() - textWidth) / 2.0F,
                countBg.getHeight() * 2 / 3, this.paint);
            canvas.drawBitmap(countBg, this.badgeX, this.badgeY, this.paint);
        }
    }
}
