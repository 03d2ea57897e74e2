/*
 * Serializable pairing of a display name with an int sorting code, both private with getters and
 * setters.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class PopGoodsSortingModel implements Serializable{
	private String SortingName;
	/**
	 * Reads 0 until setSortingCode runs.
	 */
	private int SortingCode;
	
	
	public String getSortingName() {
		return SortingName;
	}
	public void setSortingName(String sortingName) {
		SortingName = sortingName;
	}
	public int getSortingCode() {
		return SortingCode;
	}
	public void setSortingCode(int sortingCode) {
		SortingCode = sortingCode;
	}
	
}
