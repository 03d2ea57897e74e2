/*
 * One activity entry for the activity lists, with its id, name and image address; there are
 * getters only, so nothing in this class sets the values.
 */
package com.Unicom.UnicomVipClub.Bean;

/**
 * 名称：MaddenActiviMode.java 描述：活动实体类（活动列表、劲爆活动、往期活动）
 */
public class MaddenActiviMode {
	private int Id;// 活动Id
	private String ActName;// 活动名称
	private String ActViewimage;// 活动图片地址

	public int getId() {
		return Id;
	}

	public String getActName() {
		return ActName;
	}

	public String getActViewimage() {
		return ActViewimage;
	}
}
