/*
 * Describes a shopping cart: a store ID and customer ID plus a list of inner ShoppingCartDetail
 * entries, each with a goods ID, store ID and count. Accessors read and write fields directly, and
 * the list is kept by reference, so the caller's later changes to it show through the getter.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

public class MyCartBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<ShoppingCartDetail> ShoppingCartDetail;
	private int StoreID;
	private String CustomerID;

	public List<ShoppingCartDetail> getShoppingCartDetail() {
		return ShoppingCartDetail;
	}

	public void setShoppingCartDetail(
			List<ShoppingCartDetail> shoppingCartDetail) {
		ShoppingCartDetail = shoppingCartDetail;
	}

	public int getStoreID() {
		return StoreID;
	}

	public void setStoreID(int storeID) {
		StoreID = storeID;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	/**
	 * Each entry carries its own StoreID beside the cart's, and nothing here checks that the two
	 * match. Being an inner class, an entry is created through a MyCartBean instance.
	 */
	public class ShoppingCartDetail implements Serializable{
		private static final long serialVersionUID = 1L;
		private int Count;
		private int StoreID;
		private int GoodsID;

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			Count = count;
		}

		public int getGoodsID() {
			return GoodsID;
		}

		public void setGoodsID(int goodsID) {
			GoodsID = goodsID;
		}

		public int getStoreID() {
			return StoreID;
		}

		public void setStoreID(int storeID) {
			StoreID = storeID;
		}

	}

}
