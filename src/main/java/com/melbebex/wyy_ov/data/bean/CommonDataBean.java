package com.melbebex.wyy_ov.data.bean;

/**
 * Store, cart and goods fields sit together in one bean. Unset Strings stay null and unset ints
 * stay 0, so a 0 id or page cannot be told apart from an unset one.
 */
public class CommonDataBean {

	/**
	 * StoreId is a String while ID, also described as a store id, is an int. They are separate
	 * fields, and setting one leaves the other unchanged.
	 */
	private String StoreId; // 店铺ID
	private String CustomerID; // 客户ID
	private String StoreName; // 店铺名字
	private String StoreType; // 店铺类型
	private int ID; // 店铺id
	private int YXDID;// 优享店id
	private int Page; // 页码
	/**
	 * The field is lower-case "type", and its setter parameter is named stype.
	 */
	private int type;// 类型

	private int ShoppingCartID;
	private String GoodsType;
	private String GoodsName;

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

	/**
	 * 
	 * @return 店铺ID
	 */
	public String getStoreId() {
		return StoreId;
	}

	/**
	 * 
	 * @param storeId 店铺ID
	 */
	public void setStoreId(String storeId) {
		this.StoreId = storeId;
	}

	/**
	 * 
	 * @return type 类型
	 */
	public int getType() {
		return type;
	}

	public void setType(int stype) {
		this.type = stype;
	}

	/**
	 * 
	 * @return 店铺名字
	 */
	public String getStoreName() {
		return StoreName;
	}

	/**
	 * 
	 * @param storeName 店铺名字
	 */
	public void setStoreName(String storeName) {
		this.StoreName = storeName;
	}

	/**
	 * 
	 * @return 店铺类型
	 */
	public String getStoreType() {
		return StoreType;
	}

	/**
	 * 
	 * @param storeType 店铺类型
	 */
	public void setStoreType(String storeType) {
		this.StoreType = storeType;
	}

	/**
	 * @return 客户ID
	 */
	public String getCustomerID() {
		return CustomerID;
	}

	/**
	 * 
	 * @param customerID 客户ID
	 */
	public void setCustomerID(String customerID) {
		this.CustomerID = customerID;
	}

	/**
	 * 
	 * @return 店铺id
	 */
	public int getID() {
		return ID;
	}

	/**
	 * 
	 * @param iD 店铺id
	 */
	public void setID(int iD) {
		this.ID = iD;
	}

	/**
	 * 
	 * @return 优享店id
	 */
	public int getYXDID() {
		return YXDID;
	}

	/**
	 * 
	 * @param yXDID 优享店id
	 */
	public void setYXDID(int yXDID) {
		this.YXDID = yXDID;
	}

	/**
	 * 
	 * @return 页码
	 */
	public int getPage() {
		return Page;
	}

	/**
	 * 
	 * @param page 页码
	 */
	public void setPage(int page) {
		this.Page = page;
	}

	public int getShoppingCartID() {
		return ShoppingCartID;
	}

	public void setShoppingCartID(int shoppingCartID) {
		ShoppingCartID = shoppingCartID;
	}

}
