package com.Unicom.UnicomVipClub.Bean;

public class UpdateVersionModel {
	public String updateVersion;// 更新的软件大小：
	public String updateNumber;// 版本号
	public String updateRemark;// 版本备注
	public String updateTishi;// 是否强制更新
	public String updateDownUrl;// 下载的路径
	public String updateGood;// 用户的好评度
	/**
	 * Defaults to false, so no update is flagged until this is set.
	 */
	public boolean IsUpdate; // 是否要更新 false 不更新 true 要更新
}
