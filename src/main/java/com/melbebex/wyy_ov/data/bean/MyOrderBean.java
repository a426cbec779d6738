/*
 * Represents one order as shown to a customer: order identity, state, payment choice and totals,
 * buyer contact and address, store details and delivery terms, and a list of ordered items held as
 * inner OrderDetail objects. Every accessor reads or writes its field directly with no validation,
 * so values and lists are exactly those last set. Money is kept in mixed forms: TotalPrice is
 * text, Total and DeliveryAmount are ints, and item prices are doubles.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String BusinessDate;
	private String Tel;
	private String StoreName;
	private int StoreID;
	private String Address;
	private String HeadPhoto;
	private String StoreAddress;
	private String DeliveryInstructions;
	private String StoreType;
	private int ID;
	/**
	 * PaymentWay and OrderState are plain ints with no meaning defined here. Both read as 0 when
	 * never set, so 0 can't be told apart from a missing value.
	 */
	private int PaymentWay;
	private int OrderState;
	/**
	 * TotalPrice and Total are kept separately, and no method here derives one from the other or
	 * from the item list, so whoever sets them keeps them consistent.
	 */
	private String TotalPrice;
	private String StoreTel;
	private String CustomerTel;
	private String Contact;
	private String OrderNumber;
	private String Time;
	private List<OrderDetail> OrderDetail;
	/**
	 * Defaults to false when not set; the getter isIsDelivery follows JavaBeans naming for a
	 * boolean field whose name already starts with Is.
	 */
	private boolean IsDelivery;
	private String BusinessTime;
	private String StoreHeadPhoto;
	private int DeliveryAmount;
	private int Total;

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

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		HeadPhoto = headPhoto;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getStoreType() {
		return StoreType;
	}

	public void setStoreType(String storeType) {
		StoreType = storeType;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public int getStoreID() {
		return StoreID;
	}

	public void setStoreID(int storeID) {
		StoreID = storeID;
	}

	public String getStoreHeadPhoto() {
		return StoreHeadPhoto;
	}

	public void setStoreHeadPhoto(String storeHeadPhoto) {
		StoreHeadPhoto = storeHeadPhoto;
	}

	public int getPaymentWay() {
		return PaymentWay;
	}

	public void setPaymentWay(int paymentWay) {
		PaymentWay = paymentWay;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getStoreTel() {
		return StoreTel;
	}

	public void setStoreTel(String storeTel) {
		StoreTel = storeTel;
	}

	public String getCustomerTel() {
		return CustomerTel;
	}

	public void setCustomerTel(String customerTel) {
		CustomerTel = customerTel;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public List<OrderDetail> getOrderDetail() {
		return OrderDetail;
	}

	/**
	 * Keeps the caller's list reference, so adding to or removing from that list afterward changes
	 * this order's items.
	 */
	public void setOrderDetail(List<OrderDetail> orderDetail) {
		OrderDetail = orderDetail;
	}
	
	public String getStoreAddress() {
		return StoreAddress;
	}

	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}

	/**
	 * Non-static inner class, so each item holds a reference to its enclosing MyOrderBean, and
	 * serializing an item writes the order too.
	 */
	public class OrderDetail implements Serializable{
		private static final long serialVersionUID = 1L;
		private int Count;
		private String GoodsName;
		private int GoodsID;
		private String CoverPhoto;
		/**
		 * Price is a per-item double; no method here multiplies it by Count or sums it into the
		 * order totals.
		 */
		private double Price;

		public String getGoodsName() {
			return GoodsName;
		}

		public void setGoodsName(String goodsName) {
			GoodsName = goodsName;
		}

		public String getCoverPhoto() {
			return CoverPhoto;
		}

		public void setCoverPhoto(String coverPhoto) {
			CoverPhoto = coverPhoto;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			Count = count;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public int getGoodsID() {
			return GoodsID;
		}

		public void setGoodsID(int goodsID) {
			GoodsID = goodsID;
		}

	}

}
