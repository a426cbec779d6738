/*
 * Groups ten values as a mutable bean: text fields, two java.util.Date fields and two int fields.
 * Each accessor reads or writes its field directly, and each accessor name repeats the field name
 * with its prefix and underscore unchanged after get or set. The class does not implement
 * Serializable, so it can't be passed where a Serializable is required.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.Date;

public class MatterRequsetBean {
    private String BSQD_BSLR;
    /**
     * Date is mutable, and the getter and setter pass the same object, so changing a returned Date
     * alters the stored value.
     */
    private Date BSQD_YYSJ;
    private Date BSQD_CJSJ;
    private String BSQD_LXR;
    private String BSQD_LXDH;
    private String BSQD_LX;
    /**
     * BSQD_XMLX and XMBS are ints and read as 0 when never set.
     */
    private int BSQD_XMLX;
    private String BSQD_FKGXWJ;
    private String BSQD_DZ;
    private int XMBS;

    public String getBSQD_BSLR() {
        return BSQD_BSLR;
    }

    public void setBSQD_BSLR(String bSQD_BSLR) {
        BSQD_BSLR = bSQD_BSLR;
    }

    public Date getBSQD_YYSJ() {
        return BSQD_YYSJ;
    }

    public void setBSQD_YYSJ(Date bSQD_YYSJ) {
        BSQD_YYSJ = bSQD_YYSJ;
    }

    public Date getBSQD_CJSJ() {
        return BSQD_CJSJ;
    }

    public void setBSQD_CJSJ(Date bSQD_CJSJ) {
        BSQD_CJSJ = bSQD_CJSJ;
    }

    public String getBSQD_LXR() {
        return BSQD_LXR;
    }

    public void setBSQD_LXR(String bSQD_LXR) {
        BSQD_LXR = bSQD_LXR;
    }

    public String getBSQD_LXDH() {
        return BSQD_LXDH;
    }

    public void setBSQD_LXDH(String bSQD_LXDH) {
        BSQD_LXDH = bSQD_LXDH;
    }

    public String getBSQD_LX() {
        return BSQD_LX;
    }

    public void setBSQD_LX(String bSQD_LX) {
        BSQD_LX = bSQD_LX;
    }

    public int getBSQD_XMLX() {
        return BSQD_XMLX;
    }

    public void setBSQD_XMLX(int bSQD_XMLX) {
        BSQD_XMLX = bSQD_XMLX;
    }

    public String getBSQD_FKGXWJ() {
        return BSQD_FKGXWJ;
    }

    public void setBSQD_FKGXWJ(String bSQD_FKGXWJ) {
        BSQD_FKGXWJ = bSQD_FKGXWJ;
    }

    public String getBSQD_DZ() {
        return BSQD_DZ;
    }

    public void setBSQD_DZ(String bSQD_DZ) {
        BSQD_DZ = bSQD_DZ;
    }

    public int getXMBS() {
        return XMBS;
    }

    public void setXMBS(int xMBS) {
        XMBS = xMBS;
    }


}
