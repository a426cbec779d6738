/*
 * Holds one product's display data in twelve fields with direct accessors. GoodsList uses the same
 * field names but types every value as a String, while here the two flags are booleans.
 */
package com.melbebex.wyy_ov.data.bean;

public class GoodsBean {
private String CoverPhoto;// : (string型, 可选) - 封面照片, 
private String GoodsName;// : (string型, 可选) - 商品名称, 
private String GoodsType;// : (string型, 可选) - 类型, 
/**
 * Both flags default to false; their getters prepend is to the field name, giving isIsGroupBuying
 * and isIsIsSalesPromotion.
 */
private boolean IsGroupBuying;// : (boolean型, 可选) - 是否拼团, 
private boolean IsIsSalesPromotion;// : (boolean型,可选) - 是否促销, 
/**
 * Start and end times are plain Strings; nothing checks their format or that the end falls after
 * the start.
 */
private String StartTime;// : (date型, 可选) - 开始时间, 
private String EndTime;// : (date型, 可选) - 结束时间, 
/**
 * Prices are kept as text, so any arithmetic on them needs the values parsed first.
 */
private String GoodsPrice;// : (string型, 可选) - 价格, 
private String GroupBuyingPrice;// : (string型, 可选) - 拼团价格, 
private String SalesPromotionReason;// : (string型,可选) - 促销原因, 
private String ID;
/**
 * Documented as an int but stored as a String, so no numeric range or format is enforced.
 */
private String Sold;// : (int型, 可选) - 已售数量
	/**
	 * Explicit no-argument constructor; every String starts null and both flags false.
	 */
	public GoodsBean() {
		super();
	}
	public String getCoverPhoto() {
		return CoverPhoto;
	}
	public void setCoverPhoto(String coverPhoto) {
		CoverPhoto = coverPhoto;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsType() {
		return GoodsType;
	}
	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}
	public boolean isIsGroupBuying() {
		return IsGroupBuying;
	}
	public void setIsGroupBuying(boolean isGroupBuying) {
		IsGroupBuying = isGroupBuying;
	}
	public boolean isIsIsSalesPromotion() {
		return IsIsSalesPromotion;
	}
	public void setIsIsSalesPromotion(boolean isIsSalesPromotion) {
		IsIsSalesPromotion = isIsSalesPromotion;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getGoodsPrice() {
		return GoodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}
	public String getGroupBuyingPrice() {
		return GroupBuyingPrice;
	}
	public void setGroupBuyingPrice(String groupBuyingPrice) {
		GroupBuyingPrice = groupBuyingPrice;
	}
	public String getSalesPromotionReason() {
		return SalesPromotionReason;
	}
	public void setSalesPromotionReason(String salesPromotionReason) {
		SalesPromotionReason = salesPromotionReason;
	}
	public String getID() {
		return ID;
	}
	
	
	
	
	public void setID(String iD) {
		ID = iD;
	}
	public String getSold() {
		return Sold;
	}
	public void setSold(String sold) {
		Sold = sold;
	}
	
}
