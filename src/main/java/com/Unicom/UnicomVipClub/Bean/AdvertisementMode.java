/*
 * Holds one advertisement entry as a serializable bean: a title, an image path, a click flag and a
 * click target path, each reachable through public fields or through matching getters and setters.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

public class AdvertisementMode implements Serializable {
	public String advTitle;
	public String ImagePath;// 广告图片路径
	/**
	 * Reads false on a new object until setIsClick(true) runs.
	 */
	public boolean IsClick;
	public String ClickPath;// 点击广告后的路径

	public String getAdvTitle() {
		return advTitle;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public boolean getIsClick() {
		return IsClick;
	}

	public void setIsClick(boolean IsClick) {
		this.IsClick = IsClick;
	}

	public String getClickPath() {
		return ClickPath;
	}

	public void setClickPath(String ClickPath) {
		this.ClickPath = ClickPath;
	}

}
