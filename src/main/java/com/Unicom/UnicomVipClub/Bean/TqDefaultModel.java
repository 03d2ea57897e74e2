/*
 * Serializable bean holding a title value, a button value and a code, all ints, plus a current
 * flag.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

/**
 * TQ默认的常量
 */
public class TqDefaultModel implements Serializable {
	/**
	 * Declared explicitly so the serialized version is pinned at 1 instead of being computed from
	 * the class shape, which would shift whenever fields or methods change.
	 */
	private static final long serialVersionUID = 1L;
	private int tqTitleText;// Title显示的文字
	private int tqButText;// 按钮显示文字
	private int tqCode;// 跳转的状态码
	private boolean currentFlag;// 标记当前是不是取样按钮

	public int getTqTitleText() {
		return tqTitleText;
	}

	public void setTqTitleText(int tqTitleText) {
		this.tqTitleText = tqTitleText;
	}

	public int getTqButText() {
		return tqButText;
	}

	public void setTqButText(int tqButText) {
		this.tqButText = tqButText;
	}

	public int getTqCode() {
		return tqCode;
	}

	public void setTqCode(int tqCode) {
		this.tqCode = tqCode;
	}

	public boolean isCurrentFlag() {
		return currentFlag;
	}

	public void setCurrentFlag(boolean currentFlag) {
		this.currentFlag = currentFlag;
	}

}
