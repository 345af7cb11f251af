// Stand-in for the Easemob/Hyphenate chat SDK's EMImageMessageBody (a chat and sign-in service
// that no registry serves): a picture, with its size in pixels read from the file.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.os.Parcel;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private int width;
    private int height;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        if (imageFile != null && imageFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
    }

    EMImageMessageBody(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    void writeTo(Parcel out) {
        super.writeTo(out);
        out.writeInt(width);
        out.writeInt(height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
