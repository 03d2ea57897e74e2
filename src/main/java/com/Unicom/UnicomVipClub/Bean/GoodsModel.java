/*
 * Serializable bean for one product entry: a name, a first image path, and int fields for id, tag
 * id, product number, grade, sales volume and a line indicator, all private behind getters and
 * setters.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class GoodsModel implements Serializable{
	private String productImagePath1;
	private int ProductNum;
	private String ProductName;
	private int GradeNumber;
	/**
	 * Every int field here, this one included, reads 0 on a fresh object until its setter runs.
	 */
	private int Salesvolume;
	private int Id;
	private int TagId;
	/**
	 * Held as an int rather than a boolean, so callers compare it against numbers; it reads 0
	 * until set.
	 */
	private int IsLine;
	
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getTagId() {
		return TagId;
	}
	public void setTagId(int tagId) {
		TagId = tagId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductImagePath1() {
		return productImagePath1;
	}
	public void setProductImagePath1(String productImagePath1) {
		this.productImagePath1 = productImagePath1;
	}
	public int getGradeNumber() {
		return GradeNumber;
	}
	public void setGradeNumber(int gradeNumber) {
		GradeNumber = gradeNumber;
	}
	public int getProductNum() {
		return ProductNum;
	}
	public void setProductNum(int productNum) {
		ProductNum = productNum;
	}
	
	
	public int getSalesvolume() {
		return Salesvolume;
	}
	public void setSalesvolume(int salesvolume) {
		Salesvolume = salesvolume;
	}
	public int getIsLine() {
		return IsLine;
	}
	public void setIsLine(int isLine) {
		IsLine = isLine;
	}
	
	
}
