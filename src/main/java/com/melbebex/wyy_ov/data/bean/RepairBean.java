/*
 * Carries one record as a flat set of 32 fields, 26 strings, four booleans and two ints, each
 * behind a getter and setter that stores or returns the value as given, with no checks, copying or
 * rules between fields. Nothing is set at construction: the implicit no-arg constructor leaves
 * every string null, every boolean false and both ints 0 until a setter writes them. Because each
 * field is read and written on its own, any consistency between related values has to come from
 * the code that fills the bean.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * Since no serialVersionUID is declared, the JVM derives one from the class structure, so adding,
 * removing or retyping a field changes it and serialized copies made from an older shape of the
 * class fail to deserialize.
 */
public class RepairBean implements Serializable{

    private String WYBSQD_GWMC;

    private String WYBSQD_HFSJ;

    private String WYBSQD_JDRDH;

    private String WYBSQD_WGSJ;

    private String WYBSQD_WCZT;

    private String WYBSQD_KGSJ;

    private String WYBSQD_KHMYD;

    private String WYBSQD_WCQK;

    /**
     * Like the other three booleans, this starts false, so an unset flag reads the same as one set
     * to false.
     */
    private boolean WYBSQD_SFYX;

    private String WYBSQD_LXDH;

    private boolean WYBSQD_SFHF;

    private String WYBSQD_WCY;

    private String WYBSQD_BSLB;

    private String WYBSQD_GXSJ;

    private String WYBSQD_JDR;

    private String WYBSQD_JPX;

    private boolean WYBSQD_SFJD;

    private String WYBSQD_FKGXWJ;

    private String WYBSQD_WCJG;

    /**
     * An int rather than Integer, so a value never set reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int XMBS;

    private String WYBSQD_PDR;
    /**
     * WYBSQD_DZ : 地址
     */

    private String WYBSQD_DZ;

    private String WYBSQD_BSLR;

    private boolean WYBSQD_SFWC;
    /**
     * WYBSQD_zj : 编号
     */

    private String WYBSQD_zj;

    private String WYBSQD_BSLX;
    /**
     * WYBSQD_ZYX : 重要性
     */

    private String WYBSQD_ZYX;

    /**
     * Also a primitive int, so its unset state is 0 as well.
     */
    private int WYBSQD_LX;

    private String WYBSQD_LXR;

    private String WYBSQD_JSJ;

    private String WYBSQD_YYSJ;

    private String WYBSQD_FSSJ;

    /**
     * Accessor names repeat the field names exactly, so under JavaBeans introspection
     * getWYBSQD_GWMC maps to the property WYBSQD_GWMC; the leading capitals are kept as they are,
     * since the first two characters are both upper case.
     */
    public String getWYBSQD_GWMC() {
        return WYBSQD_GWMC;
    }

    public void setWYBSQD_GWMC(String WYBSQD_GWMC) {
        this.WYBSQD_GWMC = WYBSQD_GWMC;
    }

    public String getWYBSQD_HFSJ() {
        return WYBSQD_HFSJ;
    }

    public void setWYBSQD_HFSJ(String WYBSQD_HFSJ) {
        this.WYBSQD_HFSJ = WYBSQD_HFSJ;
    }

    public String getWYBSQD_JDRDH() {
        return WYBSQD_JDRDH;
    }

    public void setWYBSQD_JDRDH(String WYBSQD_JDRDH) {
        this.WYBSQD_JDRDH = WYBSQD_JDRDH;
    }

    public String getWYBSQD_WGSJ() {
        return WYBSQD_WGSJ;
    }

    public void setWYBSQD_WGSJ(String WYBSQD_WGSJ) {
        this.WYBSQD_WGSJ = WYBSQD_WGSJ;
    }

    public String getWYBSQD_WCZT() {
        return WYBSQD_WCZT;
    }

    public void setWYBSQD_WCZT(String WYBSQD_WCZT) {
        this.WYBSQD_WCZT = WYBSQD_WCZT;
    }

    public String getWYBSQD_KGSJ() {
        return WYBSQD_KGSJ;
    }

    public void setWYBSQD_KGSJ(String WYBSQD_KGSJ) {
        this.WYBSQD_KGSJ = WYBSQD_KGSJ;
    }

    public String getWYBSQD_KHMYD() {
        return WYBSQD_KHMYD;
    }

    public void setWYBSQD_KHMYD(String WYBSQD_KHMYD) {
        this.WYBSQD_KHMYD = WYBSQD_KHMYD;
    }

    public String getWYBSQD_WCQK() {
        return WYBSQD_WCQK;
    }

    public void setWYBSQD_WCQK(String WYBSQD_WCQK) {
        this.WYBSQD_WCQK = WYBSQD_WCQK;
    }

    /**
     * Boolean fields use the is prefix rather than get, so introspection still finds the property
     * WYBSQD_SFYX through isWYBSQD_SFYX and its setter.
     */
    public boolean isWYBSQD_SFYX() {
        return WYBSQD_SFYX;
    }

    public void setWYBSQD_SFYX(boolean WYBSQD_SFYX) {
        this.WYBSQD_SFYX = WYBSQD_SFYX;
    }

    public String getWYBSQD_LXDH() {
        return WYBSQD_LXDH;
    }

    public void setWYBSQD_LXDH(String WYBSQD_LXDH) {
        this.WYBSQD_LXDH = WYBSQD_LXDH;
    }

    public boolean isWYBSQD_SFHF() {
        return WYBSQD_SFHF;
    }

    public void setWYBSQD_SFHF(boolean WYBSQD_SFHF) {
        this.WYBSQD_SFHF = WYBSQD_SFHF;
    }

    public String getWYBSQD_WCY() {
        return WYBSQD_WCY;
    }

    public void setWYBSQD_WCY(String WYBSQD_WCY) {
        this.WYBSQD_WCY = WYBSQD_WCY;
    }

    public String getWYBSQD_BSLB() {
        return WYBSQD_BSLB;
    }

    public void setWYBSQD_BSLB(String WYBSQD_BSLB) {
        this.WYBSQD_BSLB = WYBSQD_BSLB;
    }

    public String getWYBSQD_GXSJ() {
        return WYBSQD_GXSJ;
    }

    public void setWYBSQD_GXSJ(String WYBSQD_GXSJ) {
        this.WYBSQD_GXSJ = WYBSQD_GXSJ;
    }

    public String getWYBSQD_JDR() {
        return WYBSQD_JDR;
    }

    public void setWYBSQD_JDR(String WYBSQD_JDR) {
        this.WYBSQD_JDR = WYBSQD_JDR;
    }

    public String getWYBSQD_JPX() {
        return WYBSQD_JPX;
    }

    public void setWYBSQD_JPX(String WYBSQD_JPX) {
        this.WYBSQD_JPX = WYBSQD_JPX;
    }

    public boolean isWYBSQD_SFJD() {
        return WYBSQD_SFJD;
    }

    public void setWYBSQD_SFJD(boolean WYBSQD_SFJD) {
        this.WYBSQD_SFJD = WYBSQD_SFJD;
    }

    public String getWYBSQD_FKGXWJ() {
        return WYBSQD_FKGXWJ;
    }

    public void setWYBSQD_FKGXWJ(String WYBSQD_FKGXWJ) {
        this.WYBSQD_FKGXWJ = WYBSQD_FKGXWJ;
    }

    public String getWYBSQD_WCJG() {
        return WYBSQD_WCJG;
    }

    public void setWYBSQD_WCJG(String WYBSQD_WCJG) {
        this.WYBSQD_WCJG = WYBSQD_WCJG;
    }

    /**
     * XMBS has no WYBSQD_ prefix, so its property name is just XMBS.
     */
    public int getXMBS() {
        return XMBS;
    }

    public void setXMBS(int XMBS) {
        this.XMBS = XMBS;
    }

    public String getWYBSQD_PDR() {
        return WYBSQD_PDR;
    }

    public void setWYBSQD_PDR(String WYBSQD_PDR) {
        this.WYBSQD_PDR = WYBSQD_PDR;
    }

    public String getWYBSQD_DZ() {
        return WYBSQD_DZ;
    }

    public void setWYBSQD_DZ(String WYBSQD_DZ) {
        this.WYBSQD_DZ = WYBSQD_DZ;
    }

    public String getWYBSQD_BSLR() {
        return WYBSQD_BSLR;
    }

    public void setWYBSQD_BSLR(String WYBSQD_BSLR) {
        this.WYBSQD_BSLR = WYBSQD_BSLR;
    }

    public boolean isWYBSQD_SFWC() {
        return WYBSQD_SFWC;
    }

    public void setWYBSQD_SFWC(boolean WYBSQD_SFWC) {
        this.WYBSQD_SFWC = WYBSQD_SFWC;
    }

    /**
     * The lowercase zj suffix is part of the property name, and property names are case-sensitive,
     * so anything matching by name must use WYBSQD_zj, not WYBSQD_ZJ.
     */
    public String getWYBSQD_zj() {
        return WYBSQD_zj;
    }

    public void setWYBSQD_zj(String WYBSQD_zj) {
        this.WYBSQD_zj = WYBSQD_zj;
    }

    public String getWYBSQD_BSLX() {
        return WYBSQD_BSLX;
    }

    public void setWYBSQD_BSLX(String WYBSQD_BSLX) {
        this.WYBSQD_BSLX = WYBSQD_BSLX;
    }

    public String getWYBSQD_ZYX() {
        return WYBSQD_ZYX;
    }

    public void setWYBSQD_ZYX(String WYBSQD_ZYX) {
        this.WYBSQD_ZYX = WYBSQD_ZYX;
    }

    /**
     * Returns 0 when no setter has run.
     */
    public int getWYBSQD_LX() {
        return WYBSQD_LX;
    }

    public void setWYBSQD_LX(int WYBSQD_LX) {
        this.WYBSQD_LX = WYBSQD_LX;
    }

    public String getWYBSQD_LXR() {
        return WYBSQD_LXR;
    }

    public void setWYBSQD_LXR(String WYBSQD_LXR) {
        this.WYBSQD_LXR = WYBSQD_LXR;
    }

    public String getWYBSQD_JSJ() {
        return WYBSQD_JSJ;
    }

    public void setWYBSQD_JSJ(String WYBSQD_JSJ) {
        this.WYBSQD_JSJ = WYBSQD_JSJ;
    }

    public String getWYBSQD_YYSJ() {
        return WYBSQD_YYSJ;
    }

    public void setWYBSQD_YYSJ(String WYBSQD_YYSJ) {
        this.WYBSQD_YYSJ = WYBSQD_YYSJ;
    }

    public String getWYBSQD_FSSJ() {
        return WYBSQD_FSSJ;
    }

    /**
     * Like every setter here, it accepts null or any text without checks.
     */
    public void setWYBSQD_FSSJ(String WYBSQD_FSSJ) {
        this.WYBSQD_FSSJ = WYBSQD_FSSJ;
    }
}
