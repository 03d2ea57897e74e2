/*
 * Serializable grid entry holding three ints: an image value, a text value and a type id.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

/**
 * 商城更多Grid集合
 */
public class S_GoodsType implements Serializable {
	private int GoodsImage;
	/**
	 * Typed int rather than String, so it carries a number, not the words themselves; reads 0
	 * until set.
	 */
	private int GoodsText;
	private int GoodsTypeId;

	public int getGoodsImage() {
		return GoodsImage;
	}

	public void setGoodsImage(int goodsImage) {
		GoodsImage = goodsImage;
	}

	public int getGoodsText() {
		return GoodsText;
	}

	public void setGoodsText(int goodsText) {
		GoodsText = goodsText;
	}

	public int getGoodsTypeId() {
		return GoodsTypeId;
	}

	public void setGoodsTypeId(int goodsTypeId) {
		GoodsTypeId = goodsTypeId;
	}

}
