/*
 * Mutable entry with an Id, image and text strings, an int code, a jump URL and an open flag.
 * Unlike its neighbours it is not Serializable, so writing it through Java object streams fails.
 */
package com.Unicom.UnicomVipClub.Bean;

/**
 * UI创建的集合
 */
public class UITqServerModel {
	private int Id;// Id
	private String ServerImage;// 图片
	private String ServerText;// 文字
	private int serverCode;// 状态码
	private String JobUrl;// 跳转的URL
	/**
	 * Defaults to false, so an entry reads as not open until setJobOpen(true) is called.
	 */
	private boolean JobOpen;// 是否是开放的 true是 false不是

	public boolean isJobOpen() {
		return JobOpen;
	}

	public void setJobOpen(boolean jobOpen) {
		JobOpen = jobOpen;
	}

	public String getJobUrl() {
		return JobUrl;
	}

	public void setJobUrl(String jobUrl) {
		JobUrl = jobUrl;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getServerImage() {
		return ServerImage;
	}

	public void setServerImage(String serverImage) {
		ServerImage = serverImage;
	}

	public String getServerText() {
		return ServerText;
	}

	public void setServerText(String serverText) {
		ServerText = serverText;
	}

	public int getServerCode() {
		return serverCode;
	}

	public void setServerCode(int serverCode) {
		this.serverCode = serverCode;
	}

}
