// Stand-in for the Easemob/Hyphenate chat SDK's EMFileMessageBody (a chat and sign-in service that
// no registry serves): an attachment. The stand-in works on the device alone, so the file is
// served from where it lies on the device: its remote address is its local path.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    String fileName = "";
    String localUrl = "";
    String remoteUrl = "";
    long fileLength;

    EMFileMessageBody(File file) {
        if (file != null) {
            fileName = file.getName();
            localUrl = file.getAbsolutePath();
            remoteUrl = localUrl;
            fileLength = file.length();
        }
    }

    EMFileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        fileLength = in.readLong();
    }

    @Override
    void writeTo(Parcel out) {
        out.writeString(fileName);
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeLong(fileLength);
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
