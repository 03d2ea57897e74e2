/*
 * Serializable bean for one detail entry: an int Id, title, issue and image path strings, plus
 * share text for two channels and a share link URL. Every field is public and also has a getter
 * and setter, so callers can use either path with the same effect.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class WoReadDetailsModel implements Serializable {
	/**
	 * Reads 0 until set, the same int form as the Id in WoReadModel.
	 */
	public int Id;// 数据的Id
	public String MagazImgTitle;// 详情Title
	public String MagazImgIssue;
	public String MagazImgPath;

	/**
	 * This share text goes with the link URL in the next field; SMSShareContent has no link field
	 * of its own.
	 */
	public String WeiShareContent;// 微信分享
	public String WeiShareLinkUrl;// 微信分享跳转URL
	public String SMSShareContent;// 短信分享

	public String getMagazImgTitle() {
		return MagazImgTitle;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setMagazImgTitle(String magazImgTitle) {
		MagazImgTitle = magazImgTitle;
	}

	public String getMagazImgIssue() {
		return MagazImgIssue;
	}

	public void setMagazImgIssue(String magazImgIssue) {
		MagazImgIssue = magazImgIssue;
	}

	public String getMagazImgPath() {
		return MagazImgPath;
	}

	public void setMagazImgPath(String magazImgPath) {
		MagazImgPath = magazImgPath;
	}

	public String getWeiShareContent() {
		return WeiShareContent;
	}

	public void setWeiShareContent(String weiShareContent) {
		WeiShareContent = weiShareContent;
	}

	public String getWeiShareLinkUrl() {
		return WeiShareLinkUrl;
	}

	public void setWeiShareLinkUrl(String weiShareLinkUrl) {
		WeiShareLinkUrl = weiShareLinkUrl;
	}

	public String getSMSShareContent() {
		return SMSShareContent;
	}

	public void setSMSShareContent(String sMSShareContent) {
		SMSShareContent = sMSShareContent;
	}

}
