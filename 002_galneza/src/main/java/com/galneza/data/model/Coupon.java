/*
 * Carries one coupon between components as a Parcelable. Its four fields have getters only, and
 * the shown constructor fills them from a Parcel in the order writeToParcel writes them: code,
 * name, money, status.
 */
package com.galneza.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon (代金券) the pay centre offers: its money is taken off the amount to pay. Status "1" means
 * it can still be used.
 */
public class Coupon implements Parcelable {
    private String code;
    private String name;
    private float money;
    private String status;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public float getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    protected Coupon(Parcel in) {
        code = in.readString();
        name = in.readString();
        money = in.readFloat();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeFloat(money);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the framework rebuild coupons, including the one nested inside PaymentInfo.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
