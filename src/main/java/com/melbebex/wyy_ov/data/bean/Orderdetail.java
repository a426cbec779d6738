/*
 * Describes one line of an order: a goods ID and name, cover photo, count, unit price, note, an
 * int type code and a user ID, all reached through direct getters and setters. As a top-level
 * Serializable class it holds no link to an enclosing order and can be serialized on its own.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class Orderdetail implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * GoodsID is text here, while MyOrderBean.OrderDetail and MyCartBean.ShoppingCartDetail keep
     * it as an int, so moving values between them needs a conversion.
     */
    private String GoodsID;
    private int Count;
    private double Price;
    private String Note;
    /**
     * Count and Type read as 0, and Price as 0.0, when never set.
     */
    private int Type;
    private String UserID;
    private String CoverPhoto;
    private String GoodsName;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
