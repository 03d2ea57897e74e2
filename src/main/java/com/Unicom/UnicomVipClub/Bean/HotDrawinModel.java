/*
 * Serializable pair of strings, a target URL and an image URL, for one item; ListHotDrawinModel
 * groups these under a type name.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class HotDrawinModel implements Serializable {
	/**
	 * Stays null until setWonderJopUrl is called.
	 */
	private String wonderJopUrl;
	private String wonderImageUrl;

	public String getWonderImageUrl() {
		return wonderImageUrl;
	}

	public void setWonderImageUrl(String wonderImageUrl) {
		this.wonderImageUrl = wonderImageUrl;
	}

	public String getWonderJopUrl() {
		return wonderJopUrl;
	}

	public void setWonderJopUrl(String wonderJopUrl) {
		this.wonderJopUrl = wonderJopUrl;
	}

}
