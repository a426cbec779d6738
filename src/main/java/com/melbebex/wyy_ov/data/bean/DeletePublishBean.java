/*
 * Pairs a key with a customer-file value, both Strings set and read directly; a new instance has
 * both null.
 */
package com.melbebex.wyy_ov.data.bean;

/**
 * 删除个人发布的信息
 */
public class DeletePublishBean {
        private String FTB_ZJ;//主键

        public String getFTB_ZJ() {
            return FTB_ZJ;
        }

        public void setFTB_ZJ(String FTB_ZJ) {
            this.FTB_ZJ = FTB_ZJ;
        }

        public String getFTB_KHWJ() {
            return FTB_KHWJ;
        }

        public void setFTB_KHWJ(String FTB_KHWJ) {
            this.FTB_KHWJ = FTB_KHWJ;
        }

        /**
         * Declared after its accessors, which Java permits for fields.
         */
        private String FTB_KHWJ;//客户文件
    }
