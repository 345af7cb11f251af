/*
 * A Glide bitmap transformation that draws the largest centred circle of the source into a square
 * bitmap. The square comes from Glide's bitmap pool when one is free, otherwise a new bitmap is
 * created; the result is returned as a pool-backed resource.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide transformation that crops the image to a centred circle.
 */
public class CropCircleTransformation implements Transformation<Bitmap> {
    /**
     * Supplies the output bitmap and receives it back when Glide releases the returned resource.
     */
    private BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());
        // Offsets that centre the square, e.g. 400x300 gives size 300, offsets 50 and 0, so source
        // columns 50 to 349 are used.
        int width = (source.getWidth() - size) / 2;
        int height = (source.getHeight() - size) / 2;

        Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (width != 0 || height != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Shifting the shader left and up by the offsets lines the centred square up with the
            // new bitmap's origin.
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        // A circle of radius size/2 centred in the square, filled with the shader, leaves the
        // corners transparent.
        canvas.drawCircle(r, r, r, paint);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so every instance shares cached results.
        return "CropCircleTransformation()";
    }
}
