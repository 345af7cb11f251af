// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker icon): no registry serves the Baidu
// SDK. It holds either a drawable resource id (loaded when first drawn) or a bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The icon as a bitmap, or null when it cannot be loaded. */
    Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0) {
            Context context = SDKInitializer.getContext();
            if (context != null) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                } catch (RuntimeException e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
}
