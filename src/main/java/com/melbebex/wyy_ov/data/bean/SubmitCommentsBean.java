/*
 * Holds the values of one comment submission: the int XMBS and the three Strings GTB_FTBWJ, GTB_LR
 * and GTB_KHWJ, each behind a plain getter and setter.
 */
package com.melbebex.wyy_ov.data.bean;

public class SubmitCommentsBean {

    /**
     * A primitive int, so it reads 0 rather than null until set.
     */
    private int XMBS;
    private String GTB_FTBWJ;
    private String GTB_LR;
    private String GTB_KHWJ;
    public int getXMBS() {
        return XMBS;
    }
    public void setXMBS(int xMBS) {
        XMBS = xMBS;
    }
    public String getGTB_FTBWJ() {
        return GTB_FTBWJ;
    }
    public void setGTB_FTBWJ(String gTB_FTBWJ) {
        GTB_FTBWJ = gTB_FTBWJ;
    }
    public String getGTB_LR() {
        return GTB_LR;
    }
    public void setGTB_LR(String gTB_LR) {
        GTB_LR = gTB_LR;
    }
    public String getGTB_KHWJ() {
        return GTB_KHWJ;
    }
    public void setGTB_KHWJ(String gTB_KHWJ) {
        GTB_KHWJ = gTB_KHWJ;
    }

}
