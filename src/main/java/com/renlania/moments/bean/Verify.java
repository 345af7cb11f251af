/*
 * Holds one verification record: name, identity note, certificate type, number and date, three
 * photo references, and the status and remark read from JSON. It is built either through the
 * eight-string constructor or from JSON, and it is parceled as those eight strings. vStatus and
 * vRemark are set only from JSON and are not parceled, so after a Parcel round trip they are
 * empty.
 */
package com.renlania.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Verify implements Parcelable
{
    private String vName = "";
    private String vIdentify = "";
    private String vIdentifytype = "";
    private String vCertificateNum = "";
    private String vCertificateTime = "";
    private String vIdcardpic = "";
    private String vCertificatepic = "";
    private String vOtherspicPath = "";
    private String vStatus = "";
    private String vRemark = "";

    /**
     * Parameter order matches writeToParcel and createFromParcel; status and remark keep their
     * empty defaults.
     */
    public Verify(String Name, String Identify, String Identifytype, String CertificateNum, String CertificateTime, String Idcardpic, String Certificatepic, String OtherspicPath)
    {
        vName = Name;
        vIdentify = Identify;
        vIdentifytype = Identifytype;
        vCertificateNum = CertificateNum;
        vCertificateTime = CertificateTime;
        vIdcardpic = Idcardpic;
        vCertificatepic = Certificatepic;
        vOtherspicPath = OtherspicPath;
    }

    public Verify(JSONObject json)
    {
        if (json != null)
        {
            // Each missing key leaves an empty string, because optString returns "" for it; null
            // json keeps every default.
            vName = json.optString("truename");
            vIdentify = json.optString("verified_note");
            vIdentifytype = json.optString("certificate");
            vCertificateNum = json.optString("certificate_no");
            vCertificateTime = json.optString("certificate_get_date");
            vIdcardpic = json.optString("idcard_photo");
            vCertificatepic = json.optString("certificate_photo");
            vOtherspicPath = json.optString("other_photo");
            vStatus = json.optString("status");
            vRemark = json.optString("checked_remark");
        }
    }

    public String getvName()
    {
        return vName;
    }

    public String getvIdentify()
    {
        return vIdentify;
    }

    public String getvIdentifytype()
    {
        return vIdentifytype;
    }

    public String getvCertificateNum()
    {
        return vCertificateNum;
    }

    public String getvCertificateTime()
    {
        return vCertificateTime;
    }

    public String getvIdcardpic()
    {
        return vIdcardpic;
    }

    public String getvCertificatepic()
    {
        return vCertificatepic;
    }

    public String getvOtherspicPath()
    {
        return vOtherspicPath;
    }

    public String getvStatus()
    {
        return vStatus;
    }

    public String getvRemark()
    {
        return vRemark;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes eight strings in constructor order; CREATOR reads them back by position.
        dest.writeString(vName);
        dest.writeString(vIdentify);
        dest.writeString(vIdentifytype);
        dest.writeString(vCertificateNum);
        dest.writeString(vCertificateTime);
        dest.writeString(vIdcardpic);
        dest.writeString(vCertificatepic);
        dest.writeString(vOtherspicPath);
    }

    public static final Creator<Verify> CREATOR = new Creator<Verify>()
    {
        @Override
        public Verify createFromParcel(Parcel source)
        {
            // Left-to-right argument evaluation makes the first read vName and the eighth
            // vOtherspicPath, matching the write order.
            return new Verify(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public Verify[] newArray(int size)
        {
            return new Verify[size];
        }
    };
}
