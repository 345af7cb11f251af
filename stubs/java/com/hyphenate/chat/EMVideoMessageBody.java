// Stand-in for the Easemob/Hyphenate chat SDK's EMVideoMessageBody (a chat and sign-in service
// that no registry serves): a video clip with its thumbnail, length in seconds and size in bytes.
// The stand-in works on the device alone, so the thumbnail's address is its local path.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String localThumb;
    private final String thumbnailUrl;
    private final int duration;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long videoFileLength) {
        super(videoFilePath == null ? null : new File(videoFilePath));
        this.localThumb = thumbPath == null ? "" : thumbPath;
        this.thumbnailUrl = this.localThumb;
        this.duration = duration;
        this.fileLength = videoFileLength;
    }

    EMVideoMessageBody(Parcel in) {
        super(in);
        localThumb = in.readString();
        thumbnailUrl = in.readString();
        duration = in.readInt();
    }

    @Override
    void writeTo(Parcel out) {
        super.writeTo(out);
        out.writeString(localThumb);
        out.writeString(thumbnailUrl);
        out.writeInt(duration);
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
