package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

/**
 * 名称：PopGoodsAearModel.java 描述：商城popwindow地区实体类
 */
public class PopGoodsAearModel implements Serializable {
	public String addressName;// 地区名称
	/**
	 * Defaults to false, so a new area starts unselected.
	 */
	public boolean flag;// 判断是否被选中
	public int Id;// 地区Id
}
