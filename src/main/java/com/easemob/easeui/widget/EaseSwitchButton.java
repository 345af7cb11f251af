/*
 * Draws an on/off switch from a single flag: onDraw paints a pill-shaped track and a round knob,
 * both sized from the view's height. openSwitch and closeSwitch set the flag and redraw, and a
 * click alone never changes it.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch; the screen that holds it opens or closes it in its click listener.
 */
public class EaseSwitchButton extends View {

    private boolean isOpen;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps reach a click listener, although the view handles no touches
        // itself.
        setClickable(true);
    }

    public void openSwitch() {
        isOpen = true;
        invalidate();
    }

    public void closeSwitch() {
        isOpen = false;
        invalidate();
    }

    public boolean isSwitchOpen() {
        return isOpen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp; resolveSize keeps it within an AT_MOST spec and takes
        // an exact spec as given.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(isOpen ? 0xff4cd964 : 0xffcccccc);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        // The knob's radius is 2 px less than half the height, and its center sits half a height
        // in from the left or right end. Example: a 100 by 60 px view gives radius 28, centered at
        // x 30 when closed and x 70 when open.
        float r = h / 2 - 2;
        canvas.drawCircle(isOpen ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
