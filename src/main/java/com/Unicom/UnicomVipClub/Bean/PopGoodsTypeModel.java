/*
 * Serializable product category: an int Id, a name, and a list of PopGoodsSmollTypeModel subtypes
 * nested beneath it.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopGoodsTypeModel implements Serializable {
	private int Id;
	/**
	 * Starts as an empty ArrayList. The getter returns the live list, and the setter stores the
	 * caller's reference without copying it, so later changes to that list show up here.
	 */
	private List<PopGoodsSmollTypeModel> ProductTypeSmallList = new ArrayList<PopGoodsSmollTypeModel>();
	private String ProductTypeBigName;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getProductTypeBigName() {
		return ProductTypeBigName;
	}

	public void setProductTypeBigName(String productTypeBigName) {
		ProductTypeBigName = productTypeBigName;
	}

	public List<PopGoodsSmollTypeModel> getProductTypeSmallList() {
		return ProductTypeSmallList;
	}

	public void setProductTypeSmallList(
			List<PopGoodsSmollTypeModel> productTypeSmallList) {
		ProductTypeSmallList = productTypeSmallList;
	}

	
}
