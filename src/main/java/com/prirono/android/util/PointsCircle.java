/*
 * A custom view that draws a thin white ring, a thicker coloured arc over it whose length follows
 * the angle field, and a text label near the centre. Callers set the angle, colour choice and
 * text, then trigger a redraw. setAngle, setShowText, setSize and setColorIndex only store their
 * values, while reset sets the angle to zero and requests layout and a redraw.
 */
package com.prirono.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PointsCircle extends View
{
    private RectF rect;
    private float angle;
    private Paint paint;

    private Context context;

    private final int strokeWidth = 15;
    private String drawText = "";

    private static final int START_ANGLE_POINT = -90;

    public PointsCircle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The bounds start one stroke width in from the origin so the stroke stays inside the view
        // at the top and left. The default circle is 200 pixels across.
        rect = new RectF(strokeWidth, strokeWidth, 200 + strokeWidth, 200 + strokeWidth);
    }

    public void reset()
    {
        angle = 0;
        requestLayout();
        invalidate();
    }

    public void setShowText(String text)
    {
        drawText = text;
    }

    public void setSize(int size)
    {
        rect.right = size + strokeWidth;
        rect.bottom = size + strokeWidth;
    }

    int colorIndex = 1;
    public void setColorIndex(int index)
    {
        colorIndex = index;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Style, colour and width are set again on every pass because the text step at the end
        // leaves the shared paint filled, with width 2.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth - 6);

        // draw the inner circle
        canvas.drawArc(rect, START_ANGLE_POINT, 360, false, paint);

        int firstColor = Color.argb(255, 162, 25, 25);
        int finishColor = Color.argb(255, 213, 179, 69);
        int blackColor = Color.BLACK;
        int normalColor = Color.argb(0, 143, 37, 41);
        int finalColor = normalColor;
        switch(colorIndex)
        {
            case 0:finalColor = firstColor; break;
            case 1:finalColor = finishColor; break;
            case 2:finalColor = blackColor; break;
            // Indexes 0, 1 and 2 select the three fixed colours. Any other index uses a fully
            // transparent colour, so no arc is visible.
            default: finalColor = normalColor; break;
        }
        paint.setColor(finalColor);
        paint.setStrokeWidth(strokeWidth);

        // draw the points arc
        canvas.drawArc(rect, START_ANGLE_POINT, -1 * angle, false, paint);

        paint.setStrokeWidth(2);
        paint.setTextSize(50);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        Rect bounds = new Rect();
        paint.getTextBounds(drawText, 0, drawText.length(), bounds);

        // With the default bounds (left 15, right 215), x is 15 + 107.5 - 10 = 112.5. y is half
        // the measured height plus half the text height, minus 10.
        canvas.drawText(drawText, rect.left + rect.right / 2 - 10, getMeasuredHeight()
                / 2 + bounds.height() / 2 - 10, paint);
    }

    public float getAngle()
    {
        return angle;
    }

    public void setAngle(float angle)
    {
        this.angle = angle;
    }
}
