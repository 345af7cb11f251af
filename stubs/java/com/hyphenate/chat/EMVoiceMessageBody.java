// Stand-in for the Easemob/Hyphenate chat SDK's EMVoiceMessageBody (a chat and sign-in service
// that no registry serves): a recorded voice clip and its length in seconds.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    EMVoiceMessageBody(Parcel in) {
        super(in);
        length = in.readInt();
    }

    @Override
    void writeTo(Parcel out) {
        super.writeTo(out);
        out.writeInt(length);
    }

    public int getLength() {
        return length;
    }
}
