/*
 * Carries the values of an order-creation request as text only, including the count and price, so
 * numbers have to be turned into strings before setting and parsed back after reading. Each getter
 * and setter reads or writes its field directly, and toString renders every field on one line.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * 创建订单请求实体类
 */
public class OredrRequsetBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String OrderPeopleID;
    /**
     * Count and Price are Strings, unlike the int count and double price in Orderdetail. Nothing
     * here checks that they hold valid numbers, and an unset one is null rather than 0.
     */
    private String Count;
    private String GoodsID;
    private String Price;
    private String Contact;
    private String Address;
    private String UserID;
    private String Note;
    private String CoverPhoto;
    private String Tel;
    private String GoodsName;

    public String getOrderPeopleID() {
        return OrderPeopleID;
    }

    public void setOrderPeopleID(String orderPeopleID) {
        OrderPeopleID = orderPeopleID;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order inside "OredrRequsetBean [ ... ]". String
        // concatenation prints an unset field as null; for example, a bean with only Count set to
        // "2" yields Count=2 and null for the other ten.
        return "OredrRequsetBean [OrderPeopleID=" + OrderPeopleID
                + ", Count=" + Count + ", GoodsID=" + GoodsID + ", Price="
                + Price + ", Contact=" + Contact + ", Address=" + Address
                + ", UserID=" + UserID + ", Note=" + Note + ", CoverPhoto="
                + CoverPhoto + ", Tel=" + Tel + ", GoodsName=" + GoodsName
                + "]";
    }

}
