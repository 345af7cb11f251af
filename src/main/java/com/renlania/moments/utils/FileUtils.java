/*
 * Turns a picked or captured media uri into a path on disk that other screens can open.
 * getPhotoPathFromContentUri tries the cheapest source first and falls back to copyToCache, which
 * writes a private copy, so callers always receive either a readable path or null.
 */
package com.renlania.moments.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the moments screens.
 */
public class FileUtils {

    /**
     * The file path of a picked photo or video: the "file" uri's path, the media store's data
     * column, or else a copy of the content in the app's cache.
     */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // An empty cursor, a null DATA value or any query exception all fall through to the
            // copy below.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path != null)
                    return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including the early return of a found path.
            if (cursor != null)
                cursor.close();
        }
        return copyToCache(context, uri);
    }

    /**
     * Copies the uri's bytes into the cache directory under a name built from the current time,
     * without an extension, and returns that file's path, or null if the stream cannot be opened
     * or any read or write fails.
     */
    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream; with an 8192-byte buffer it never returns
            // 0 before then.
            while ((len = in.read(buffer)) > 0)
                out.write(buffer, 0, len);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
