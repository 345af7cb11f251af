/*
 * Builds a chat-bubble picture by painting a bubble drawable into an offscreen bitmap, then
 * drawing the real image over it with an SRC_IN paint, so the image shows only inside the bubble's
 * opaque area. Both loadFromServer and loadFromResource go through init, which replaces the shared
 * bitmap, canvas and bounds rect before anything is drawn. The server path shows the bare bubble
 * at once and composites the Glide result into it later, dropping that result if a newer load has
 * replaced the bitmap in the meantime.
 */
package com.renlania.chat.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BubbleImageView extends ImageView {

    /**
     * Also serves as an identity token: an async load draws only if this field still holds the
     * bitmap that load created.
     */
    private Bitmap bitmap;

    private Canvas canvas;

    private Rect rect;

    private Paint paint;

    private Context context;


    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        paint = new Paint();

        // SRC_IN keeps source pixels only where the destination already has alpha, which turns the
        // bubble drawn in init into a mask.
        PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(mXfermode);


    }


    /**
     * Sizes the bubble from the image's known width and height. For example, on a 1080x1920 screen
     * a 400x300 image has proportion 1.333 and gets width 360 and height 270, while a 300x600
     * image gets height 548 and width 274. A zero height falls back to 130x170 through dp2px.
     */
    public void loadFromServer(String url, final int bitmap_bg, int width, int height, final ProgressBar progress) {
        int bitmapWidth = 0;
        int bitmapHeight;
        if (height != 0) {
            double proportion = 1.0 * width / height;
            if (width >= height) {
                //横向长图,限制宽度
                bitmapWidth = getBitmapWidth();
                bitmapHeight = (int) (bitmapWidth / proportion);
            } else {
                //纵向长图,限制高度
                bitmapHeight = getBitmapHeight();
                bitmapWidth = (int) (bitmapHeight * proportion);
            }
        } else {
            bitmapWidth = CommonUtils.dp2px(context, 130);
            bitmapHeight = CommonUtils.dp2px(context, 170);
        }
        // Only the height is raised to the 250 minimum and the width is kept, so a very wide
        // image's bubble ends up taller than its ratio.
        if (bitmapHeight < 250) {
            bitmapHeight = 250;
        }

        init(bitmap_bg, bitmapWidth, bitmapHeight);
        setImageBitmap(bitmap);

        final Bitmap targetBitmap = bitmap;
        // Requests a centre-cropped decode at half the bubble size, with a 30% thumbnail and no
        // animation.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .thumbnail(0.3f)
                .override(bitmapWidth/2, bitmapHeight/2)
                .centerCrop()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Stale result: another load has run init since this request started.
                        if (bitmap != targetBitmap) {
                            return;
                        }
                        if (progress != null) {
                            progress.setVisibility(GONE);
                        }
                        if (resource != null) {


                            // Glide returns a plain bitmap; the drawn bitmap
                            // replaces the placeholder on the same canvas, so the bubble
                            // background is not redrawn.
                            Bitmap mask = resource;

                            Rect rectMask = new Rect(0,
                                    0,
                                    mask.getWidth(),
                                    mask.getHeight());
                            // Stretches the half-size image over the full bubble rect, and SRC_IN
                            // keeps it inside the bubble shape.
                            canvas.drawBitmap(mask, rectMask, rect, paint);

                            setImageBitmap(bitmap);

                        }
                    }
                });
    }

    /**
     * Both sizes must be positive, since Bitmap.createBitmap rejects zero; the drawable is
     * stretched to fill the whole bitmap.
     */
    private void init(int bitmap_bg, int bitmapWidth, int bitmapHeight) {

        Drawable drawable = ContextCompat.getDrawable(context, bitmap_bg);

        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);


        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);

        drawable.draw(canvas);

        rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
    }

    public void loadFromResource(int resourceId, int bitmap_bg) {


        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), resourceId);

        // The bubble takes the decoded image's own size, so the mask is drawn unscaled.
        init(bitmap_bg, mask.getWidth(), mask.getHeight());

        Rect rectMask = new Rect(0,
                0,
                mask.getWidth(),
                mask.getHeight());
        canvas.drawBitmap(mask, rectMask, rect, paint);

        setImageBitmap(bitmap);
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        return width;
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getHeight();
        return width;
    }

    private int getBitmapWidth() {
        return getScreenWidth(context) / 3;
    }

    private int getBitmapHeight() {
        // Portrait bubbles are capped at the screen height divided by 3.5, and landscape ones at a
        // third of the screen width.
        return (int) (getScreenHeight(context) / 3.5);
    }

}
