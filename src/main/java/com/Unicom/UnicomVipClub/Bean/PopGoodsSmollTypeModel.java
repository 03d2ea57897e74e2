/*
 * Serializable bean for an entry held in PopGoodsTypeModel's small-type list: an int Id, a name
 * and a ProductBigTypeId int.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class PopGoodsSmollTypeModel implements Serializable {
	private int Id;
	private String ProductTypeName;
	/**
	 * No code here keeps this in step with the PopGoodsTypeModel whose list holds this entry; each
	 * is set on its own.
	 */
	private int ProductBigTypeId;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getProductBigTypeId() {
		return ProductBigTypeId;
	}

	public void setProductBigTypeId(int productBigTypeId) {
		ProductBigTypeId = productBigTypeId;
	}

	public String getProductTypeName() {
		return ProductTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		ProductTypeName = productTypeName;
	}

}
