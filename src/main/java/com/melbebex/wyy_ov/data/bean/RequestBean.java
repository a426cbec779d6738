/*
 * A mutable holder of values to send together, with several constructors that each fill a
 * different subset of fields and setters for the rest. Any field the chosen constructor does not
 * take keeps its Java default, null for strings and 0 for ints, so the caller must set whatever
 * the receiving side reads. UserID, Type, WYFYSQ_FKGXWJ and the GTB, CZCS, TZSC, ZXSQ and WDSC
 * fields have no constructor parameter and can be set only through their setters.
 */
package com.melbebex.wyy_ov.data.bean;

/**
 * Unlike the Serializable beans beside it, this class does not implement Serializable, so Java
 * serialization of it throws NotSerializableException.
 */
public class RequestBean {

    /**登录的userid*/
    private String UserID;
    /**
     * No constructor sets Type, so it stays 0 unless setType is called.
     */
    private int Type;


    private String WYFYSQ_FKGXWJ;
    /**使用次数*/
    private int FKGL_SYCS;
    private String FKGL_WYFKGXWJ;
    /**有效时间*/
    private String FKGL_YXSJ;
    /**允许次数*/
    private int FKGL_YXCS;
    private String FKGL_LFR;
    private String FKGL_LFRDH;
    private String FKGX_ZJ;
    private int XMBS;
    /**当前页*/
    private int Page;
    private String GTB_FTBWJ;
    private String CZCS_KHWJ;
    private String TZSC_KHWJ;
    private int TZSC_LX;
    private String ZXSQ_FKGXWJ;

    private String WDSC_KHWJ;
    private int WDSC_LX;
    private String WDSC_MKID;


    public String getGTB_FTBWJ() {
        return GTB_FTBWJ;
    }

    public void setGTB_FTBWJ(String GTB_FTBWJ) {
        this.GTB_FTBWJ = GTB_FTBWJ;
    }

    public String getCZCS_KHWJ() {
        return CZCS_KHWJ;
    }

    public void setCZCS_KHWJ(String CZCS_KHWJ) {
        this.CZCS_KHWJ = CZCS_KHWJ;
    }

    public String getTZSC_KHWJ() {
        return TZSC_KHWJ;
    }

    public void setTZSC_KHWJ(String TZSC_KHWJ) {
        this.TZSC_KHWJ = TZSC_KHWJ;
    }

    public String getZXSQ_FKGXWJ() {
        return ZXSQ_FKGXWJ;
    }

    public void setZXSQ_FKGXWJ(String ZXSQ_FKGXWJ) {
        this.ZXSQ_FKGXWJ = ZXSQ_FKGXWJ;
    }

    public int getTZSC_LX() {
        return TZSC_LX;
    }

    public void setTZSC_LX(int TZSC_LX) {
        this.TZSC_LX = TZSC_LX;
    }

    public String getWDSC_MKID() {
        return WDSC_MKID;
    }

    public void setWDSC_MKID(String WDSC_MKID) {
        this.WDSC_MKID = WDSC_MKID;
    }

    public String getWDSC_KHWJ() {
        return WDSC_KHWJ;
    }

    public void setWDSC_KHWJ(String WDSC_KHWJ) {
        this.WDSC_KHWJ = WDSC_KHWJ;
    }

    public int getWDSC_LX() {
        return WDSC_LX;
    }

    public void setWDSC_LX(int WDSC_LX) {
        this.WDSC_LX = WDSC_LX;
    }

    /**
     * Arguments go in the order XMBS, Page, then the FKGL values, with FKGX_ZJ last; four of them
     * are ints, so swapping two int arguments still compiles. For example, new RequestBean(2, 1,
     * 0, ...) gives XMBS 2, Page 1 and FKGL_SYCS 0.
     */
    public RequestBean(int xmbs, int page, int FKGL_SYCS, String FKGL_WYFKGXWJ, String FKGL_YXSJ, int FKGL_YXCS, String FKGL_LFR, String FKGL_LFRDH, String FKGX_ZJ) {
        XMBS = xmbs;
        Page = page;
        this.FKGL_SYCS = FKGL_SYCS;
        this.FKGL_WYFKGXWJ = FKGL_WYFKGXWJ;
        this.FKGL_YXSJ = FKGL_YXSJ;
        this.FKGL_YXCS = FKGL_YXCS;
        this.FKGL_LFR = FKGL_LFR;
        this.FKGL_LFRDH = FKGL_LFRDH;
        this.FKGX_ZJ = FKGX_ZJ;
    }

    /**
     * Chosen over the (int, int) form by the type of the first argument: new RequestBean("k", 3)
     * sets FKGX_ZJ to "k" and Page to 3, and XMBS stays 0.
     */
    public RequestBean(String fkgxZj, int page) {
        FKGX_ZJ = fkgxZj;
        Page = page;
    }

    /**
     * A bare null argument resolves to this constructor, because an int parameter cannot take
     * null.
     */
    public RequestBean(String FKGL_WYFKGXWJ) {
        this.FKGL_WYFKGXWJ = FKGL_WYFKGXWJ;
    }

    /**
     * Page stays 0 here.
     */
    public RequestBean(int xmbs) {
        XMBS = xmbs;
    }

    /**
     * Every field keeps its default, so the bean holds only what setters write afterwards.
     */
    public RequestBean() {
    }

    /**
     * new RequestBean(5, 2) sets XMBS 5 and Page 2 and leaves every string null.
     */
    public RequestBean(int xmbs, int page) {
        XMBS = xmbs;
        Page = page;
    }


    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getWYFYSQ_FKGXWJ() {
        return WYFYSQ_FKGXWJ;
    }

    public void setWYFYSQ_FKGXWJ(String WYFYSQ_FKGXWJ) {
        this.WYFYSQ_FKGXWJ = WYFYSQ_FKGXWJ;
    }

    public int getFKGL_SYCS() {
        return FKGL_SYCS;
    }

    public void setFKGL_SYCS(int FKGL_SYCS) {
        this.FKGL_SYCS = FKGL_SYCS;
    }

    public String getFKGL_WYFKGXWJ() {
        return FKGL_WYFKGXWJ;
    }

    public void setFKGL_WYFKGXWJ(String FKGL_WYFKGXWJ) {
        this.FKGL_WYFKGXWJ = FKGL_WYFKGXWJ;
    }

    public String getFKGL_YXSJ() {
        return FKGL_YXSJ;
    }

    public void setFKGL_YXSJ(String FKGL_YXSJ) {
        this.FKGL_YXSJ = FKGL_YXSJ;
    }

    public int getFKGL_YXCS() {
        return FKGL_YXCS;
    }

    public void setFKGL_YXCS(int FKGL_YXCS) {
        this.FKGL_YXCS = FKGL_YXCS;
    }

    public String getFKGL_LFR() {
        return FKGL_LFR;
    }

    public void setFKGL_LFR(String FKGL_LFR) {
        this.FKGL_LFR = FKGL_LFR;
    }

    public String getFKGL_LFRDH() {
        return FKGL_LFRDH;
    }

    public void setFKGL_LFRDH(String FKGL_LFRDH) {
        this.FKGL_LFRDH = FKGL_LFRDH;
    }

    public String getFKGX_ZJ() {
        return FKGX_ZJ;
    }

    public void setFKGX_ZJ(String FKGX_ZJ) {
        this.FKGX_ZJ = FKGX_ZJ;
    }

    public int getXMBS() {
        return XMBS;
    }

    public void setXMBS(int XMBS) {
        this.XMBS = XMBS;
    }

    /**
     * Nothing checks the range, so 0 or a negative page is returned as stored.
     */
    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }
}
