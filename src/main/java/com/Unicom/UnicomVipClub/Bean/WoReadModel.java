/*
 * Serializable list entry with an int Id, a name, an issue string and a cover image path, all
 * public fields that also have getters and setters.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class WoReadModel implements Serializable {
	public int Id;// 数据的Id
	public String MagazineName;// 期刊的名称
	/**
	 * Held as a String, so codes with leading zeros or letters keep their exact form.
	 */
	public String MagazineIssue;// 期刊的CODE
	public String PicturePath;// 封面路径

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getMagazineName() {
		return MagazineName;
	}

	public void setMagazineName(String magazineName) {
		MagazineName = magazineName;
	}

	public String getMagazineIssue() {
		return MagazineIssue;
	}

	public void setMagazineIssue(String magazineIssue) {
		MagazineIssue = magazineIssue;
	}

	public String getPicturePath() {
		return PicturePath;
	}

	public void setPicturePath(String picturePath) {
		PicturePath = picturePath;
	}

}
