/*
 * Models one store's cart entry: store details, delivery settings and a list of goods lines in the
 * inner GoodsList class, all plain properties behind getters and setters. Because GoodsList is an
 * inner, non-static class, each item can only be built from an existing CartBean and keeps a
 * hidden reference to it. Serializing the cart walks the list and every item, so the list
 * implementation and all items must be serializable too.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单实体
 * 
 */
public class CartBean implements Serializable {
	/**
	 * Fixed at 1 so the serialized form keeps the same identity when fields change; change it only
	 * when older serialized carts should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String StoreType;
	private int DeliveryAmount;
	private String DeliveryInstructions;
	private String Address;

	private String BusinessTime;

	private int ID;
	private String StoreName;
	private String HeadPhoto;
	private String Tel;
	private int Count;
	private boolean IsDelivery;

	private String BusinessDate;

	private int StoreID;
	/**
	 * The field reuses the inner type's name; Java keeps field names and type names apart, so
	 * List<GoodsList> here still means the inner class. It is null until setGoodsList runs.
	 */
	private List<GoodsList> GoodsList;
	
	
	public int getDeliveryAmount() {
		return DeliveryAmount;
	}

	public void setDeliveryAmount(int deliveryAmount) {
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

	/**
	 * The getter repeats the Is already in the field name, so bean-style tools expose this
	 * property as isDelivery.
	 */
	public boolean isIsDelivery() {
		return IsDelivery;
	}

	public void setIsDelivery(boolean isDelivery) {
		IsDelivery = isDelivery;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getDeliveryInstructions() {
		return DeliveryInstructions;
	}

	public void setDeliveryInstructions(String deliveryInstructions) {
		this.DeliveryInstructions = deliveryInstructions;
	}

	public String getStoreType() {
		return StoreType;
	}

	public void setStoreType(String storeType) {
		this.StoreType = storeType;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}

	public int getStoreID() {
		return StoreID;
	}

	public void setStoreID(int storeID) {
		this.StoreID = storeID;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		this.StoreName = storeName;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public List<GoodsList> getGoodsList() {
		return GoodsList;
	}

	public void setGoodsList(List<GoodsList> goodsList) {
		this.GoodsList = goodsList;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.HeadPhoto = headPhoto;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		this.Tel = tel;
	}

	/**
	 * Creating one needs an enclosing cart, as in cart.new GoodsList(); serializing a single item
	 * also writes that enclosing CartBean through the hidden reference.
	 */
	public class GoodsList implements Serializable {
		private static final long serialVersionUID = 1L;
		private int GoodsID;
		private int Count;
		private double GoodsPrice;
		private int ID;
		private String CoverPhoto;
		private String GoodsName;
		private int ShoppingCartID;
		private String Note;
		/**
		 * This boolean is read through isIspay and starts false.
		 */
		private boolean ispay;

		public int getGoodsID() {
			return GoodsID;
		}

		public void setGoodsID(int goodsID) {
			this.GoodsID = goodsID;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			this.Count = count;
		}

		public double getGoodsPrice() {
			return GoodsPrice;
		}

		public void setGoodsPrice(double goodsPrice) {
			this.GoodsPrice = goodsPrice;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			this.ID = iD;
		}

		public String getCoverPhoto() {
			return CoverPhoto;
		}

		public void setCoverPhoto(String coverPhoto) {
			this.CoverPhoto = coverPhoto;
		}

		public String getGoodsName() {
			return GoodsName;
		}

		public void setGoodsName(String goodsName) {
			this.GoodsName = goodsName;
		}

		public int getShoppingCartID() {
			return ShoppingCartID;
		}

		public void setShoppingCartID(int shoppingCartID) {
			this.ShoppingCartID = shoppingCartID;
		}

		public String getNote() {
			return Note;
		}

		public void setNote(String note) {
			this.Note = note;
		}

		public boolean isIspay() {
			return ispay;
		}

		public void setIspay(boolean ispay) {
			this.ispay = ispay;
		}
	}

}
