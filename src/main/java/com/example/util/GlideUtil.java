/*
 * Static helpers that load images into ImageViews through Glide using the application context held
 * in app, plus a helper that Base64-encodes a file. Most loaders trim the URL, turn off Glide's
 * fade animation and show a fixed placeholder while loading. They differ in whether a null URL is
 * skipped, which placeholder is shown and which extra transformations are applied.
 */
package com.example.util;

import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.app.MainApplication;

import java.io.File;
import java.io.FileInputStream;

public class GlideUtil {
    /**
     * Read once when the class is initialised; whatever getInstance returns at that moment is used
     * by every loader afterwards.
     */
    private static MainApplication app = MainApplication.getInstance();

    /**
     * A null url skips the load and leaves the view unchanged. Otherwise the image is
     * center-cropped first and the cropped result is then passed through GlideRoundTransform with
     * the given radius.
     */
    public static void imageLoadRounded(ImageView imageView, String url, int radius) {
        if (url != null) {
            url = url.trim();
            Glide.with(app.getApplicationContext()).load(url).dontAnimate().transform(
                    new CenterCrop(app.getApplicationContext()),
                    new GlideRoundTransform(app.getApplicationContext(), radius))
                    .placeholder(R.drawable.icon_home_bg_1).into(imageView);
        }
    }

    /**
     * Unlike imageLoadRounded, a null url is still handed to Glide rather than skipped.
     */
    public static void imageLoad1(ImageView imageView, String url) {
        if (url != null) {
            url = url.trim();
        }
        Glide.with(app.getApplicationContext()).load(url).placeholder(R.drawable.icon_home_bg_1)
                .dontAnimate().into(imageView);
    }

    public static void imageLoad(ImageView imageView, String url) {
        if (url != null) {
            url = url.trim();
        }
        Glide.with(app.getApplicationContext()).load(url).dontAnimate()
                .placeholder(R.drawable.icon_home_bg_1).into(imageView);
    }

    /**
     * The resource id is passed as an Integer model, which Glide loads as a resource,
     * center-cropped and with no placeholder.
     */
    public static void imageLoadDrawable(ImageView imageView, int resId) {
        String uri = "drawable://" + resId;
        Glide.with(app.getApplicationContext()).load(Integer.valueOf(resId)).dontAnimate()
                .centerCrop().into(imageView);
    }

    public static void imageLoadFile(ImageView imageView, String url) {
        String URL = "file://" + url;
        Glide.with(app.getApplicationContext()).load(URL).dontAnimate()
                .placeholder(R.drawable.icon_home_bg_1).into(imageView);
    }

    /**
     * Builds the same request as imageLoad and imageDown1.
     */
    public static void imageLoadd(ImageView imageView, String url) {
        if (url != null) {
            url = url.trim();
        }
        Glide.with(app.getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.icon_home_bg_1)
                .into(imageView);
    }

    public static void imageDown1(ImageView imageView, String url) {
        if (url != null) {
            url = url.trim();
        }
        Glide.with(app.getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.icon_home_bg_1)
                .into(imageView);
    }

    public static void dontAnimate(ImageView imageView, String url) {
        if (url != null) {
            url = url.trim();
            Glide.with(app.getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.icon_home_bg_1)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Same as dontAnimate, but with the tupian placeholder.
     */
    public static void downMoudleImage(ImageView imageView, String url) {
        if (url != null) {
            url = url.trim();
            Glide.with(app.getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.tupian)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Flexible width image & valid height image
     */
    public static void loadIntoUseFitWidth(final ImageView imageView, String imageUrl) {
        // Caches the original downloaded data on disk rather than a resized result.
        Glide.with(app.getApplicationContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (imageView != null) {
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            int vw = imageView.getWidth() - imageView.getPaddingLeft()
                                    - imageView.getPaddingRight();
                            // Height follows the image's aspect ratio at the view's content width.
                            // A 300-pixel content area and a 600 by 400 image give a scale of 0.5
                            // and vh of 200, and the padding is then added back. If the view is
                            // not laid out yet, its width is 0, so the height shrinks to the
                            // padding alone.
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                        }
                        // Returning false lets Glide still set the drawable on the view.
                        return false;
                    }
                })
                .placeholder(R.drawable.icon_home_bg_1)
                .error(R.drawable.icon_home_bg_1)
                .into(imageView);
    }

    /**
     * Reads the file into one buffer sized from its length and encodes it with Base64.DEFAULT,
     * which wraps lines. A missing file throws FileNotFoundException to the caller.
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}
