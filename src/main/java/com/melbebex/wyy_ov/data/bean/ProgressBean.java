/*
 * Value holder with an int index, two String fields and a Date, offered through four constructors
 * that set different subsets of them; any field a constructor leaves out stays null. There is no
 * no-argument constructor, and every field can still be changed afterwards through its setter.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.Date;

public class ProgressBean {
    private String exeName;
    private String tel;
    /**
     * The Date reference is assigned and returned as given, so changing that Date object later
     * also changes what getDate returns.
     */
    private Date date;
    private int index;

    public ProgressBean(int index, String exeName, Date date) {
        this.index = index;
        this.exeName = exeName;
        this.date = date;
    }

    /**
     * Only index is set here; exeName, tel and date remain null until their setters are called.
     */
    public ProgressBean(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ProgressBean(int index, Date date) {
        this.index = index;
        this.date = date;
    }

    public ProgressBean(int index, String exeName, String tel, Date date) {
        this.index = index;
        this.exeName = exeName;
        this.tel = tel;
        this.date = date;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getExeName() {
        return exeName;
    }

    public void setExeName(String exeName) {
        this.exeName = exeName;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
