/*
 * Serializable tag entry with a name, an int Id and two independent booleans, a selection flag and
 * a show flag.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class PopGoodsSxModel implements Serializable {
	private String TagName;
	private int Id;
	private boolean flag;//判断是否被选中
	private boolean showFlag;
	
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public boolean isShowFlag() {
		return showFlag;
	}
	/**
	 * The parameter is named flag but writes showFlag, not the field flag; neither flag ever
	 * changes the other.
	 */
	public void setShowFlag(boolean flag) {
		this.showFlag = flag;
	}
	
	
	
}
