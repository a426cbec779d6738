/*
 * Holds one store's group-buying listing as plain mutable state: store details and contact fields
 * at the top level, and a list of per-item offers held as instances of the inner GoodsList class.
 * Every accessor reads or writes its field directly with no checks or copying, so the object
 * reflects exactly what was last set. Both levels implement Serializable with a fixed
 * serialVersionUID. Because GoodsList is a non-static inner class, each item keeps a reference to
 * the GroupBuyBean that created it.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

public class GroupBuyBean implements Serializable{
	/**
	 * Fixing the version keeps serialized instances readable after compatible field changes;
	 * without it the JVM derives a value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String BusinessDate;
	private String BusinessTime;
	private String StoreAddress;
	/**
	 * Count and ID are primitives, so when never set they read as 0 rather than null.
	 */
	private int Count;
	private String StoreName;
	private int ID;
	/**
	 * The field shares its name with the inner class; Java keeps variable and type names apart, so
	 * List<GoodsList> still names the class.
	 */
	private List<GoodsList> GoodsList;
	private String HeadPhoto;
	private String Tel;

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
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

	public String getStoreAddress() {
		return StoreAddress;
	}

	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public List<GoodsList> getGoodsList() {
		return GoodsList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getGoodsList.
	 */
	public void setGoodsList(List<GoodsList> goodsList) {
		GoodsList = goodsList;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		HeadPhoto = headPhoto;
	}

	/**
	 * As an inner class, an item can only be built through an enclosing GroupBuyBean instance, and
	 * serializing one also writes that outer object.
	 */
	public class GoodsList implements Serializable{
		private static final long serialVersionUID = 1L;
		private String GoodsName;
		private int ID;
		private int GroupBuyingRemainingCount;
		/**
		 * Both prices are doubles, so binary rounding applies to any arithmetic done on them.
		 */
		private double GroupBuyingPrice;
		private String CoverPhoto;
		private int GroupBuyingCount;
		private String CreateTime;
		private String GroupBuyingStartTime;
		private String SalesPromotionReason;
		private String GoodsUnit;
		private double GoodsPrice ;
		private String GroupBuyingEndTime;
		
	
		public double getGoodsPrice() {
			return GoodsPrice;
		}

		public void setGoodsPrice(double goodsPrice) {
			GoodsPrice = goodsPrice;
		}

		public String getGroupBuyingEndTime() {
			return GroupBuyingEndTime;
		}

		public void setGroupBuyingEndTime(String groupBuyingEndTime) {
			GroupBuyingEndTime = groupBuyingEndTime;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getGoodsUnit() {
			return GoodsUnit;
		}

		public void setGoodsUnit(String goodsUnit) {
			GoodsUnit = goodsUnit;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getGroupBuyingRemainingCount() {
			return GroupBuyingRemainingCount;
		}

		public void setGroupBuyingRemainingCount(int groupBuyingRemainingCount) {
			GroupBuyingRemainingCount = groupBuyingRemainingCount;
		}

		public double getGroupBuyingPrice() {
			return GroupBuyingPrice;
		}

		public void setGroupBuyingPrice(double groupBuyingPrice) {
			GroupBuyingPrice = groupBuyingPrice;
		}

		public String getCoverPhoto() {
			return CoverPhoto;
		}

		public void setCoverPhoto(String coverPhoto) {
			CoverPhoto = coverPhoto;
		}

		public int getGroupBuyingCount() {
			return GroupBuyingCount;
		}

		public void setGroupBuyingCount(int groupBuyingCount) {
			GroupBuyingCount = groupBuyingCount;
		}

		public String getGroupBuyingStartTime() {
			return GroupBuyingStartTime;
		}

		public void setGroupBuyingStartTime(String groupBuyingStartTime) {
			GroupBuyingStartTime = groupBuyingStartTime;
		}

		public String getGoodsName() {
			return GoodsName;
		}

		public void setGoodsName(String goodsName) {
			GoodsName = goodsName;
		}

		public String getSalesPromotionReason() {
			return SalesPromotionReason;
		}

		public void setSalesPromotionReason(String salesPromotionReason) {
			SalesPromotionReason = salesPromotionReason;
		}
	}
}
