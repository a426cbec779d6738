/*
 * Stores one filter choice built by one of three constructors; nothing changes the fields
 * afterwards.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * One choice of a drop-down filter: the name shown, and the number (key) or text (value) the
 * request is sent with.
 */
public class PopBean implements Serializable {
    private String name;
    /**
     * Stays 0 unless the int constructor is used, and that constructor leaves value null, so
     * callers read whichever one the choice was built with.
     */
    private int key;
    private String value;

    public PopBean(String name) {
        this.name = name;
        this.value = name;
    }

    public PopBean(String name, int key) {
        this.name = name;
        this.key = key;
    }

    public PopBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
