/*
 * Carries a submitted order's amount, order number and ID as a serializable value; the accessors
 * store and return values unchanged.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class SubmitOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The amount is text, not a number, so callers must parse it before any arithmetic.
     */
    private String Amount;
    private String OrderNumber;
    private int ID;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

}
