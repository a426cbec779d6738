/*
 * Models an order placed by a user: contact, telephone and address text, order-person and user
 * IDs, an int ID, and a list of Orderdetail items. Those items are top-level objects rather than
 * inner ones. Accessors read and write each field directly, and the list is stored by reference.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String Address;
    private String Tel;
    private String Contact;
    private String OrderPeopleID;
    private String UserID;
    private int ID;

    /**
     * This field alone starts lowercase, so the setter writes this.orderdetail to tell it apart
     * from its parameter of the same name.
     */
    private List<Orderdetail> orderdetail ;

    public String getOrderPeopleID() {
        return OrderPeopleID;
    }

    public void setOrderPeopleID(String orderPeopleID) {
        OrderPeopleID = orderPeopleID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public List<Orderdetail> getOrderdetail() {
        return orderdetail;
    }

    public void setOrderdetail(List<Orderdetail> orderdetail) {
        this.orderdetail = orderdetail;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

}
