/*
 * Serializable holder mixing String, int, float, double and boolean fields, each with a plain
 * getter and setter that stores or returns the value unchanged. Field declarations are spread
 * through the class, some after the accessors that use them; Java scopes fields to the whole
 * class, so their placement has no effect. Until set, booleans read false, numbers read zero and
 * Strings read null. Many field names match RentalRequestBean, but some types differ, so copying
 * between the two beans is not a plain field-by-field assignment.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class RentalBean implements Serializable {
    private String CZCS_KHWJ;
    private String CZCS_WYLXMC;
    /**
     * CZCS_SH uses an is-getter, isCZCS_SH, so JavaBeans introspection treats it as a boolean
     * property.
     */
    private boolean CZCS_SH;

    public boolean isCZCS_SH() {
        return CZCS_SH;
    }

    public void setCZCS_SH(boolean CZCS_SH) {
        this.CZCS_SH = CZCS_SH;
    }

    public String getCZCS_DZ() {
        return CZCS_DZ;
    }

    public void setCZCS_DZ(String CZCS_DZ) {
        this.CZCS_DZ = CZCS_DZ;
    }

    public String getCZCS_ZJ() {
        return CZCS_ZJ;
    }

    public void setCZCS_ZJ(String CZCS_ZJ) {
        this.CZCS_ZJ = CZCS_ZJ;
    }

    public String getCZCS_BT() {
        return CZCS_BT;
    }

    public void setCZCS_BT(String CZCS_BT) {
        this.CZCS_BT = CZCS_BT;
    }

    public int getCZCS_LX() {
        return CZCS_LX;
    }

    public void setCZCS_LX(int CZCS_LX) {
        this.CZCS_LX = CZCS_LX;
    }

    public String getCZCS_XXQK() {
        return CZCS_XXQK;
    }

    public void setCZCS_XXQK(String CZCS_XXQK) {
        this.CZCS_XXQK = CZCS_XXQK;
    }

    public String getCZCS_CZLX() {
        return CZCS_CZLX;
    }

    public void setCZCS_CZLX(String CZCS_CZLX) {
        this.CZCS_CZLX = CZCS_CZLX;
    }

    public String getCZCS_TPLJ() {
        return CZCS_TPLJ;
    }

    public void setCZCS_TPLJ(String CZCS_TPLJ) {
        this.CZCS_TPLJ = CZCS_TPLJ;
    }

    public String getCZCS_HXMC() {
        return CZCS_HXMC;
    }

    public void setCZCS_HXMC(String CZCS_HXMC) {
        this.CZCS_HXMC = CZCS_HXMC;
    }

    private String CZCS_CZLX;
    private String CZCS_DZ;
    private String CZCS_ZJ;
    private String CZCS_BT;
    private int CZCS_LX;
    private String CZCS_XXQK;
    /**
     * CZCS_JZMJ and CZCS_TLMJ are floats, as in RentalRequestBean, so they copy between the two
     * beans without conversion.
     */
    private float CZCS_JZMJ;
    private String CZCS_HXMC;
    private String CZCS_TPLJ;
    private float CZCS_TLMJ;
    private int XMBS;
    private String CZCS_SLT;
    /**
     * CZCS_SFYX and CZCS_SH are independent flags; nothing here sets one from the other or
     * requires CZCS_WTGYY to be filled when either is false.
     */
    private boolean CZCS_SFYX;

    public String getCZCS_SLT() {
        return CZCS_SLT;
    }

    public void setCZCS_SLT(String CZCS_SLT) {
        this.CZCS_SLT = CZCS_SLT;
    }

    public boolean isCZCS_SFYX() {
        return CZCS_SFYX;
    }

    public void setCZCS_SFYX(boolean CZCS_SFYX) {
        this.CZCS_SFYX = CZCS_SFYX;
    }

    public int getXMBS() {
        return XMBS;
    }

    public void setXMBS(int XMBS) {
        this.XMBS = XMBS;
    }

    public float getCZCS_JZMJ() {
        return CZCS_JZMJ;
    }

    public void setCZCS_JZMJ(float CZCS_JZMJ) {
        this.CZCS_JZMJ = CZCS_JZMJ;
    }

    public float getCZCS_TLMJ() {
        return CZCS_TLMJ;
    }

    public void setCZCS_TLMJ(float CZCS_TLMJ) {
        this.CZCS_TLMJ = CZCS_TLMJ;
    }

    public String getCZCS_FBSJ() {
        return CZCS_FBSJ;
    }

    public void setCZCS_FBSJ(String CZCS_FBSJ) {
        this.CZCS_FBSJ = CZCS_FBSJ;
    }

    /**
     * Declared after its accessors; this compiles because a field's scope is the whole class body.
     */
    private String CZCS_FBSJ;

    public String getCZCS_WYLXMC() {
        return CZCS_WYLXMC;
    }

    public void setCZCS_WYLXMC(String CZCS_WYLXMC) {
        this.CZCS_WYLXMC = CZCS_WYLXMC;
    }

    public String getCZCS_WTGYY() {
        return CZCS_WTGYY;
    }

    public void setCZCS_WTGYY(String CZCS_WTGYY) {
        this.CZCS_WTGYY = CZCS_WTGYY;
    }

    private String CZCS_WTGYY;

    public String getCZCS_KHWJ() {
        return CZCS_KHWJ;
    }

    public void setCZCS_KHWJ(String CZCS_KHWJ) {
        this.CZCS_KHWJ = CZCS_KHWJ;
    }

    public String getCZCS_LXR() {
        return CZCS_LXR;
    }

    public void setCZCS_LXR(String CZCS_LXR) {
        this.CZCS_LXR = CZCS_LXR;
    }

    public String getCZCS_LXDH() {
        return CZCS_LXDH;
    }

    public void setCZCS_LXDH(String CZCS_LXDH) {
        this.CZCS_LXDH = CZCS_LXDH;
    }

    public double getCZCS_JE() {
        return CZCS_JE;
    }

    public void setCZCS_JE(double CZCS_JE) {
        this.CZCS_JE = CZCS_JE;
    }

    private String CZCS_LXR;
    private String CZCS_LXDH;
    /**
     * CZCS_JE is a double here but a String in RentalRequestBean, so copying needs conversion:
     * String.valueOf(1500.0) gives "1500.0", and Double.parseDouble throws on empty or non-numeric
     * text.
     */
    private double CZCS_JE;
}
