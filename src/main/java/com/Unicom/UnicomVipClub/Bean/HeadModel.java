/*
 * Request header holding an interface code and a version string; it has setters only, so nothing
 * here reads the values back.
 */
package com.Unicom.UnicomVipClub.Bean;

/**
 * 名称：HeadModel.java 描述：请求头，接口code与版本号
 */
public class HeadModel {
	private String code;
	private String version;

	public void setCode(String code) {
		this.code = code;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
