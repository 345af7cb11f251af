// Stand-in for the Easemob/Hyphenate chat SDK's EMNormalFileMessageBody (a chat and sign-in
// service that no registry serves): a file sent as it is.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    EMNormalFileMessageBody(Parcel in) {
        super(in);
    }

    public long getFileSize() {
        return fileLength;
    }
}
