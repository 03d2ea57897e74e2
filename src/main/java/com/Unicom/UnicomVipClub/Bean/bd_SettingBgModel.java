/*
 * Serializable holder for one background option: int values for the large image, the top-text
 * background and the small preview image, plus a code and a selected flag. Each field is read and
 * written only through its own plain getter and setter.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class bd_SettingBgModel implements Serializable{
	private int code;
	private int bgImage;//背景大图
	private int bgText;//顶部文字显示背景颜色
	private int bgSmollImage;//背景小图，用于显示给用户选择
	 /**
	  * Exposed through isCheck/setCheck, so the bean property name is "check".
	  */
	 private boolean isCheck;//记录是否选中
	
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public int getBgSmollImage() {
		return bgSmollImage;
	}
	public void setBgSmollImage(int bgSmollImage) {
		this.bgSmollImage = bgSmollImage;
	}
	public int getBgImage() {
		return bgImage;
	}
	public void setBgImage(int bgImage) {
		this.bgImage = bgImage;
	}
	public int getBgText() {
		return bgText;
	}
	public void setBgText(int bgText) {
		this.bgText = bgText;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	

}
