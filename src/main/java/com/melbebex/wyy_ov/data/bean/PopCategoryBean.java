/*
 * Two-level tree: a top entry with an ID, a TypeName and a selectState flag holds a list of nested
 * Type entries, each with its own ID, TypeName, ParentTypeID, YXDID and selectState. The parent
 * and child selection flags are separate fields and nothing here updates one when another changes,
 * so keeping them in step is left to the caller.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.List;

/**
 * 类目
 */
public class PopCategoryBean {
    private String ID;
    private String TypeName;
    private boolean selectState;

    /**
     * Never initialized, so getChildStoreType returns null until setChildStoreType is called; the
     * setter stores the caller's list reference itself, so later changes to that list show through
     * the getter.
     */
    private List<Type> ChildStoreType;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public List<Type> getChildStoreType() {
        return ChildStoreType;
    }

    public void setChildStoreType(List<Type> childStoreType) {
        this.ChildStoreType = childStoreType;
    }

    /**
     * Type is a non-static inner class, so each instance needs an enclosing PopCategoryBean and is
     * created as outer.new Type().
     */
    public class Type {
        private String ID;
        private String TypeName;
        /**
         * ParentTypeID is stored independently; nothing here ties it to the ID of the enclosing
         * bean.
         */
        private String ParentTypeID;
        private String YXDID;
        private boolean selectState;

        public boolean isSelectState() {
            return selectState;
        }

        public void setSelectState(boolean selectState) {
            this.selectState = selectState;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getParentTypeID() {
            return ParentTypeID;
        }

        public void setParentTypeID(String ParentTypeID) {
            this.ParentTypeID = ParentTypeID;
        }

        public String getYXDID() {
            return YXDID;
        }

        public void setYXDID(String YXDID) {
            this.YXDID = YXDID;
        }
    }
}
