/*
 * A region offered by the home page's city picker, a name and an id with getters only; being
 * Serializable, it can travel in an Intent or Bundle.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

/**
 * 名称：HomeLocationAearModel.java 描述：首页城市选择地区实体类
 */
public class HomeLocationAearModel implements Serializable {
	private String addressName;// 地区名称
	private int Id;// 地区Id

	public String getAddressName() {
		return addressName;
	}

	public int getId() {
		return Id;
	}
}
