// Stand-in for the Easemob/Hyphenate chat SDK's EMMessageBody (a chat and sign-in service that no
// registry serves): the content of a message.
package com.hyphenate.chat;

import android.os.Parcel;

public abstract class EMMessageBody {

    EMMessageBody() {
    }

    /** Writes the fields, so a message passed through an Intent can be built again. */
    abstract void writeTo(Parcel out);

    static EMMessageBody readFrom(EMMessage.Type type, Parcel in) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(in.readString());
            case IMAGE:
                return new EMImageMessageBody(in);
            case VOICE:
                return new EMVoiceMessageBody(in);
            case VIDEO:
                return new EMVideoMessageBody(in);
            case FILE:
                return new EMNormalFileMessageBody(in);
            case LOCATION:
                return new EMLocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
            default:
                return null;
        }
    }
}
