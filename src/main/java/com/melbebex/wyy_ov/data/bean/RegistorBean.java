/*
 * Holds two String values, YK_YHM and YK_MM, set and read through plain accessors with no checks
 * or encoding, so a field not yet set is null.
 */
package com.melbebex.wyy_ov.data.bean;

/**
 * 注册信息
 */
public class RegistorBean {
    private String YK_YHM;
    private String YK_MM;

    public String getYK_YHM() {
        return YK_YHM;
    }

    public void setYK_YHM(String yK_YHM) {
        YK_YHM = yK_YHM;
    }

    public String getYK_MM() {
        return YK_MM;
    }

    public void setYK_MM(String yK_MM) {
        YK_MM = yK_MM;
    }

}
