// Stand-in for the Easemob/Hyphenate chat SDK's EMTextMessageBody (a chat and sign-in service that
// no registry serves): the text of a text message.
package com.hyphenate.chat;

import android.os.Parcel;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void writeTo(Parcel out) {
        out.writeString(message);
    }
}
