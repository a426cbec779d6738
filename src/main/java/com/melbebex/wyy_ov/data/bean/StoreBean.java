/*
 * Holds one store's details as a serializable bean: name, address, phone, head photo, type,
 * business date and time, and delivery settings. Each field is reached only through a plain getter
 * and setter that stores and returns the value unchanged, with no checks, so String fields stay
 * null and ID and DeliveryAmount stay 0 until set.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class StoreBean implements Serializable{

    /**
     * Fixed at 1, so edits to the class do not change the stream's version ID; a field that is
     * renamed or retyped still cannot be restored from older serialized data.
     */
    private static final long serialVersionUID = 1L;

    private String BusinessTime;
    private String BusinessDate;
    private String Address;
    private int ID;
    private String StoreName;
    private boolean IsDelivery;

    private String DeliveryInstructions;

    private String HeadPhoto;
    private String StoreType;
    /**
     * An int, so it carries no fractional part, and it reads 0 when never set.
     */
    private int DeliveryAmount;
    private String Tel;


    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        this.StoreType = storeType;
    }

    public int getDeliveryAmount() {
        return DeliveryAmount;
    }

    public void setDeliveryAmount(int DeliveryAmount) {
        this.DeliveryAmount = DeliveryAmount;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(String BusinessDate) {
        this.BusinessDate = BusinessDate;
    }

    public String getBusinessTime() {
        return BusinessTime;
    }

    public void setBusinessTime(String BusinessTime) {
        this.BusinessTime = BusinessTime;
    }

    /**
     * The accessor pair for IsDelivery is isIsDelivery and setIsDelivery; the flag is false until
     * set.
     */
    public boolean isIsDelivery() {
        return IsDelivery;
    }

    public void setIsDelivery(boolean IsDelivery) {
        this.IsDelivery = IsDelivery;
    }

    public String getDeliveryInstructions() {
        return DeliveryInstructions;
    }

    public void setDeliveryInstructions(String DeliveryInstructions) {
        this.DeliveryInstructions = DeliveryInstructions;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String HeadPhoto) {
        this.HeadPhoto = HeadPhoto;
    }
}
