/*
 * Holds one photo record, a URL plus product and photo ids, as Serializable String fields with
 * direct accessors.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class GoodsPhotos implements Serializable {
		private String Url;
	    private String GoodsID;
	    private String ID;
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		public String getGoodsID() {
			return GoodsID;
		}
		public void setGoodsID(String goodsID) {
			GoodsID = goodsID;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		
		/**
		 * Prints in the form "ClassPojo [Url = a, GoodsID = b, ID = c]", with unset fields shown
		 * as null.
		 */
		@Override
		public String toString() {
			return "ClassPojo [Url = "+Url+", GoodsID = "+GoodsID+", ID = "+ID+"]";
		}
		
	}
