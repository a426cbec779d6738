/*
 * Models a store category with a String ID, a name and a list of child categories. Each child
 * holds its own ID, name, parent type ID, YXDID and a selection flag.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.List;

public class StoreCategoryBean {
    private String ID;
    private String TypeName;

    /**
     * This field shares its name with the inner class; inside this class, ChildStoreType used as
     * an expression means this list, not the type.
     */
    private List<ChildStoreType> ChildStoreType;

    /**
     * A non-static inner class, so each instance holds a reference to a StoreCategoryBean and can
     * only be created through one, as in category.new ChildStoreType().
     */
    public class ChildStoreType {
        private String ID;
        private String TypeName;
        private String ParentTypeID;
        private String YXDID;

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public String getParentTypeID() {
            return ParentTypeID;
        }

        public void setParentTypeID(String parentTypeID) {
            ParentTypeID = parentTypeID;
        }

        public String getYXDID() {
            return YXDID;
        }

        public void setYXDID(String yXDID) {
            YXDID = yXDID;
        }

        /**
         * Starts false and changes only through setSelect.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public List<ChildStoreType> getChildStoreType() {
        return ChildStoreType;
    }

    public void setChildStoreType(List<ChildStoreType> ChildStoreType) {
        this.ChildStoreType = ChildStoreType;
    }
}
