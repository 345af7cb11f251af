/*
 * A circular progress view with three looks. While Loading, onDraw draws a 270-degree arc and
 * schedules its own next frame, so it spins until the status changes. Success and failure draw a
 * full ring with a tick or a cross whose strokes grow with progress, which startAnima raises from
 * 0 to 1 in steps of 0.1 every 30 ms.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress mark: a turning arc while loading, a tick when done, a cross on failure.
 */
public class MdStyleProgress extends View {

    public enum Status {
        Loading, LoadSuccess, LoadFail
    }

    private Status mStatus = Status.Loading;
    private Paint paint;
    private float startAngle = 0;
    /**
     * Starts at 1, so a status set without startAnima shows the finished tick or cross at once.
     */
    private float progress = 1f;
    private RectF rect = new RectF();

    public MdStyleProgress(Context context) {
        this(context, null);
    }

    public MdStyleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xffff1493);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
        invalidate();
    }

    /**
     * Draws the tick or cross of the current status progressively.
     */
    public void startAnima() {
        progress = 0f;
        // Ten steps of 30 ms draw the mark in about 300 ms; the loop stops once progress reaches
        // 1.
        post(new Runnable() {
            @Override
            public void run() {
                progress += 0.1f;
                invalidate();
                if (progress < 1f)
                    postDelayed(this, 30);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Inset by the stroke width so the ring is not cut at the edges; the shorter side sets the
        // size and the drawing starts at the top-left corner.
        rect.set(stroke, stroke, size - stroke, size - stroke);
        if (mStatus == Status.Loading) {
            canvas.drawArc(rect, startAngle, 270, false, paint);
            // 10 degrees every 30 ms is one full turn in 36 frames, about 1.1 seconds. Leaving
            // Loading stops the frames, because only this branch schedules them.
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(30);
        } else {
            canvas.drawArc(rect, 0, 360, false, paint);
            // Clamped because repeated float additions can overshoot 1.
            float p = Math.min(progress, 1f);
            if (mStatus == Status.LoadSuccess) {
                // The tick's short stroke runs down-right to (0.43, 0.65) of the size as p goes
                // from 0 to 1. The long stroke starts at p 0.5 and reaches (0.73, 0.35) at p 1.
                canvas.drawLine(size * 0.28f, size * 0.5f, size * 0.28f + size * 0.15f * p, size * 0.5f + size * 0.15f * p, paint);
                if (p > 0.5f)
                    canvas.drawLine(size * 0.43f, size * 0.65f, size * 0.43f + size * 0.3f * (p - 0.5f) * 2, size * 0.65f - size * 0.3f * (p - 0.5f) * 2, paint);
            } else {
                // Two diagonals of the cross, from the top corners of the middle 30% square, both
                // grow together with p.
                canvas.drawLine(size * 0.35f, size * 0.35f, size * 0.35f + size * 0.3f * p, size * 0.35f + size * 0.3f * p, paint);
                canvas.drawLine(size * 0.65f, size * 0.35f, size * 0.65f - size * 0.3f * p, size * 0.35f + size * 0.3f * p, paint);
            }
        }
    }
}
