/*
 * Describes a store and one product's details together: store contact and hours, delivery terms,
 * sales count, product text and a list of photos held as inner Photos objects. Each accessor reads
 * or writes one field directly with no checks.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.List;

public class GoodsDetailBean {
	private String StoreName;// : (string型, 可选) - 门店名称, 
	private String Address;// : (string型, 可选) - 门店地址, 
	private String Tel;// : (string型, 可选) - 门店电话, 
	private String BusinessDate;// : (date型,可选) - 营业日期, 
	private String BusinessTime;// : (string型, 可选) - 营业时间, 
	/**
	 * Kept as a String, so the amount has to be parsed before any numeric comparison.
	 */
	private String DeliveryAmount;// : (string型,可选) - 起送金额, 
	/**
	 * Defaults to false and is read through isIsDelivery.
	 */
	private boolean IsDelivery;// : (boolean型,可选) - 是否配送, 
	private String StoreInstructions;// : (string型,可选) - 门店介绍, 
	private String DeliveryInstructions;// : (string型, 可选) - 配送说明, 
	private String Sold;// : (int型, 可选) - 已售
	private String GoodsInstruction;//  : (string型, 可选) - 商品介绍, 
	/**
	 * Null until setGoodsPhotos runs, so code iterating it has to handle the unset case.
	 */
	private List<Photos> GoodsPhotos;//照片集
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getStoreInstructions() {
		return StoreInstructions;
	}
	public void setStoreInstructions(String storeInstructions) {
		StoreInstructions = storeInstructions;
	}
	public String getBusinessDate() {
		return BusinessDate;
	}
	public void setBusinessDate(String businessDate) {
		BusinessDate = businessDate;
	}
	public String getBusinessTime() {
		return BusinessTime;
	}
	public void setBusinessTime(String businessTime) {
		BusinessTime = businessTime;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getDeliveryAmount() {
		return DeliveryAmount;
	}
	public void setDeliveryAmount(String deliveryAmount) {
		DeliveryAmount = deliveryAmount;
	}
	public boolean isIsDelivery() {
		return IsDelivery;
	}
	public void setIsDelivery(boolean isDelivery) {
		IsDelivery = isDelivery;
	}
	public String getDeliveryInstructions() {
		return DeliveryInstructions;
	}
	public void setDeliveryInstructions(String deliveryInstructions) {
		DeliveryInstructions = deliveryInstructions;
	}
	public String getSold() {
		return Sold;
	}
	public void setSold(String sold) {
		Sold = sold;
	}
	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * bean.
	 */
	public List<Photos> getGoodsPhotos() {
		return GoodsPhotos;
	}
	public void setGoodsPhotos(List<Photos> goodsPhotos) {
		GoodsPhotos = goodsPhotos;
	}
	
	public String getGoodsInstruction() {
		return GoodsInstruction;
	}
	public void setGoodsInstruction(String goodsInstruction) {
		GoodsInstruction = goodsInstruction;
	}



	/**
	 * A non-static inner class, so each Photos needs an enclosing GoodsDetailBean and is created
	 * as bean.new Photos(). It holds the same three String fields as GoodsPhotos but is a separate
	 * type that is not Serializable.
	 */
	public class Photos{
		private String GoodsID;
		private String Url;
		private String ID;
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getGoodsID() {
			return GoodsID;
		}
		public void setGoodsID(String goodsID) {
			GoodsID = goodsID;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		
	}
}
