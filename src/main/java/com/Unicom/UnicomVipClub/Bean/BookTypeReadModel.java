/*
 * Plain mutable bean pairing a category name with two int values, an image value and a type code,
 * and unlike most beans here it is not Serializable.
 */
package com.Unicom.UnicomVipClub.Bean;

public class BookTypeReadModel {
	/**
	 * An int, not a path string; reads 0 until set.
	 */
	private int BookTypeImage;
	private String BookTypeName;
	private int BookTypeCode;

	public int getBookTypeImage() {
		return BookTypeImage;
	}

	public void setBookTypeImage(int bookTypeImage) {
		BookTypeImage = bookTypeImage;
	}

	public String getBookTypeName() {
		return BookTypeName;
	}

	public void setBookTypeName(String bookTypeName) {
		BookTypeName = bookTypeName;
	}

	public int getBookTypeCode() {
		return BookTypeCode;
	}

	public void setBookTypeCode(int bookTypeCode) {
		BookTypeCode = bookTypeCode;
	}

}
