/*
 * Draws the image clipped to a rounded rectangle that covers the whole view. The corner radius is
 * 5 dp by default and can be replaced through setRadius, which redraws the view.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded.
 */
public class RoundRectImageView extends ImageView {
    private float radius;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default is 5 dp turned into pixels, so a density of 2 gives a radius of 10 px.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The value is taken as pixels, with no density conversion.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so it follows size changes.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to this image's own drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
