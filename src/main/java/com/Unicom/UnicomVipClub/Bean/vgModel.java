/*
 * Mutable holder for one display item: int colors, icons and labels, a string value, a boolean
 * flag, and an icon URL with a second flag recording whether the icon comes from that URL. There
 * is no logic; each field has a plain getter and setter.
 */
package com.Unicom.UnicomVipClub.Bean;

public class vgModel {
	private int colors;
	private int icons;
	private boolean falg;
	private String iconWebUrl;// url加载的图标
	private boolean IsLoadWebUrl;// 判断是否是webUrl图片
	
	private String values;
	private int labels;

	public boolean isIsLoadWebUrl() {
		return IsLoadWebUrl;
	}

	public void setIsLoadWebUrl(boolean isLoadWebUrl) {
		IsLoadWebUrl = isLoadWebUrl;
	}

	public String getIconWebUrl() {
		return iconWebUrl;
	}

	public void setIconWebUrl(String iconWebUrl) {
		this.iconWebUrl = iconWebUrl;
	}

	/**
	 * This boolean is read through a get-prefixed method, while the URL flag above uses an
	 * is-prefixed one.
	 */
	public boolean getFalg() {
		return falg;
	}

	public void setFalg(boolean falg) {
		this.falg = falg;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public int getLabels() {
		return labels;
	}

	public void setLabels(int labels) {
		this.labels = labels;
	}

	

	public int getColors() {
		return colors;
	}

	public void setColors(int colors) {
		this.colors = colors;
	}

	public int getIcons() {
		return icons;
	}

	public void setIcons(int icons) {
		this.icons = icons;
	}

	/**
	 * Explicit no-arg constructor, so fields start at Java defaults: 0 for ints, false for
	 * booleans, null for strings.
	 */
	public vgModel() {
		super();
	}
}
