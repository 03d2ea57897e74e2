/*
 * Serializable bean of five private strings: a load URL, a secret key, a check code, a welcome URL
 * and a web IP, each reached through its own getter and setter.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class LoadModel implements Serializable {
	// app加载页接口
	 private String LoadUrl;
	 /**
	  * All five fields are null on a new object; no setter checks or trims its input, so empty
	  * strings pass through as given.
	  */
	 private String LoadsecretKey;
	 private String LoadcheckCode;
	 private String LoadWelcomeUrl;
	 private String webip;

	public String getWebip() {
		return webip;
	}

	public void setWebip(String webip) {
		this.webip = webip;
	}

	public String getLoadUrl() {
		return LoadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		LoadUrl = loadUrl;
	}

	public String getLoadsecretKey() {
		return LoadsecretKey;
	}

	public void setLoadsecretKey(String loadsecretKey) {
		LoadsecretKey = loadsecretKey;
	}

	public String getLoadcheckCode() {
		return LoadcheckCode;
	}

	public void setLoadcheckCode(String loadcheckCode) {
		LoadcheckCode = loadcheckCode;
	}

	public String getLoadWelcomeUrl() {
		return LoadWelcomeUrl;
	}

	public void setLoadWelcomeUrl(String loadWelcomeUrl) {
		LoadWelcomeUrl = loadWelcomeUrl;
	}

}
