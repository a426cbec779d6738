/*
 * Carries the detail view of a store's goods: store contact and hours, delivery terms, instruction
 * texts, a sold figure, and two lists of goods entries and photos. Each accessor is a direct read
 * or write of its field, and the lists are stored and returned by reference rather than copied.
 * DeliveryAmount and Sold are kept as text, while IsDelivery is a primitive boolean.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

public class GroupBuyGoodDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * DeliveryAmount is a String here, whereas MyOrderBean keeps a field of the same name as an
	 * int, so copying between them needs a conversion.
	 */
	private String DeliveryAmount;
	private List<GoodsList> GoodsList;
	private List<GoodsPhotos> GoodsPhotos;
	private String BusinessDate;
	private String Tel;
	private String BusinessTime;
	private String GoodsInstruction;
	private String StoreInstructions;
	private String StoreName;
	private String Address;
	private String DeliveryInstructions;
	private String Sold;
	/**
	 * Left unset, this reads as false.
	 */
	private boolean IsDelivery;

	public String getDeliveryAmount() {
		return DeliveryAmount;
	}

	public void setDeliveryAmount(String deliveryAmount) {
		DeliveryAmount = deliveryAmount;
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

	public String getGoodsInstruction() {
		return GoodsInstruction;
	}

	public void setGoodsInstruction(String goodsInstruction) {
		GoodsInstruction = goodsInstruction;
	}

	public String getStoreInstructions() {
		return StoreInstructions;
	}

	public void setStoreInstructions(String storeInstructions) {
		StoreInstructions = storeInstructions;
	}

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

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public List<GoodsList> getGoodsList() {
		return GoodsList;
	}

	public void setGoodsList(List<GoodsList> goodsList) {
		GoodsList = goodsList;
	}

	public List<GoodsPhotos> getGoodsPhotos() {
		return GoodsPhotos;
	}

	public void setGoodsPhotos(List<GoodsPhotos> goodsPhotos) {
		GoodsPhotos = goodsPhotos;
	}

	/**
	 * Under JavaBeans naming, this getter and setIsDelivery describe a boolean property named
	 * isDelivery.
	 */
	public boolean isIsDelivery() {
		return IsDelivery;
	}

	public void setIsDelivery(boolean isDelivery) {
		IsDelivery = isDelivery;
	}

}
