/*
 * Carries one payment request between SDK components as a Parcelable. The constructor sets the
 * thirteen fields the game supplies, which have getters only afterwards. The coupon is the one
 * field changed later, through setCoupon. The Parcel constructor and writeToParcel handle the same
 * fourteen values in the same order, so a new field has to be added at the same place in both.
 */
package com.galneza.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.galneza.data.model.Coupon;

/**
 * What the game asks the SDK to charge: its app, the player, the game's bill number, the product and
 * its amount in yuan, the role it is for, and the coupon chosen in the pay centre.
 */
public class PaymentInfo implements Parcelable {
    private int appId;
    private String appKey;
    private String uid;
    private String billNo;
    private String productname;
    private String subject;
    private float amount;
    private String serverId;
    private String roleid;
    private String rolename;
    private String level;
    private String extraInfo;
    private String isTest;
    /**
     * Null until setCoupon is called; a null coupon is written and read back as null.
     */
    private Coupon coupon;

    public PaymentInfo(int appId, String appKey, String uid, String billNo, String productname, String subject, float amount,
                       String serverId, String roleid, String rolename, String level, String extraInfo, String isTest) {
        this.appId = appId;
        this.appKey = appKey;
        this.uid = uid;
        this.billNo = billNo;
        this.productname = productname;
        this.subject = subject;
        this.amount = amount;
        this.serverId = serverId;
        this.roleid = roleid;
        this.rolename = rolename;
        this.level = level;
        this.extraInfo = extraInfo;
        this.isTest = isTest;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUid() {
        return uid;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getProductname() {
        return productname;
    }

    public String getSubject() {
        return subject;
    }

    public float getAmount() {
        return amount;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getLevel() {
        return level;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIsTest() {
        return isTest;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Reads in exactly writeToParcel's order; a mismatch would shift every later value into the
     * wrong field.
     */
    protected PaymentInfo(Parcel in) {
        appId = in.readInt();
        appKey = in.readString();
        uid = in.readString();
        billNo = in.readString();
        productname = in.readString();
        subject = in.readString();
        amount = in.readFloat();
        serverId = in.readString();
        roleid = in.readString();
        rolename = in.readString();
        level = in.readString();
        extraInfo = in.readString();
        isTest = in.readString();
        // Coupon's class loader lets readParcelable find Coupon's CREATOR.
        coupon = in.readParcelable(Coupon.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeString(appKey);
        dest.writeString(uid);
        dest.writeString(billNo);
        dest.writeString(productname);
        dest.writeString(subject);
        dest.writeFloat(amount);
        dest.writeString(serverId);
        dest.writeString(roleid);
        dest.writeString(rolename);
        dest.writeString(level);
        dest.writeString(extraInfo);
        dest.writeString(isTest);
        dest.writeParcelable(coupon, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    /**
     * The framework uses this to rebuild a PaymentInfo from a Parcel, for example from an Intent
     * extra, and uses newArray to make typed arrays.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
