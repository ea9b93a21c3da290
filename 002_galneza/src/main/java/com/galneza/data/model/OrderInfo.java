/*
 * Carries one pay channel or pay item as a Parcelable tree. subItems holds more OrderInfo objects,
 * which are written and read with this same CREATOR, so a channel travels together with all its
 * nested items. Fields have getters only and are filled from a Parcel.
 */
package com.galneza.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One pay channel or pay item as the server lists it: a channel ("alipay", "yeepay", "49app", ...)
 * with its sub type and sub items, or an item with its pay code and its amounts ("10,50,100").
 * Status "1" means enabled.
 */
public class OrderInfo implements Parcelable {
    private String id;
    private String name;
    private String channel;
    private String subType;
    private String payCode;
    /**
     * Kept as the server's single comma-separated string; it is not split here.
     */
    private String amounts;
    private String status;
    private List<OrderInfo> subItems;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubType() {
        return subType;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getAmounts() {
        return amounts;
    }

    public String getStatus() {
        return status;
    }

    public List<OrderInfo> getSubItems() {
        return subItems;
    }

    protected OrderInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        channel = in.readString();
        subType = in.readString();
        payCode = in.readString();
        amounts = in.readString();
        status = in.readString();
        // Rebuilds each sub item through CREATOR, recursing for deeper levels; a null list written
        // by writeTypedList comes back as null.
        subItems = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(channel);
        dest.writeString(subType);
        dest.writeString(payCode);
        dest.writeString(amounts);
        dest.writeString(status);
        // Must stay last, matching the read in the Parcel constructor.
        dest.writeTypedList(subItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
