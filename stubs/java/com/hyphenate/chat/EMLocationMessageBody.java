// Stand-in for the Easemob/Hyphenate chat SDK's EMLocationMessageBody (a chat and sign-in service
// that no registry serves): a position and its address.
package com.hyphenate.chat;

import android.os.Parcel;

public class EMLocationMessageBody extends EMMessageBody {

    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address == null ? "" : address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    void writeTo(Parcel out) {
        out.writeString(address);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }
}
