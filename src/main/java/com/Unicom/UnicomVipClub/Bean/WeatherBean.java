/*
 * Plain data holder: a url plus a nested Weatherinfo carrying city, area id, weather, two temps,
 * two images and url.
 */
package com.Unicom.UnicomVipClub.Bean;

/**
 * 功能描述 天气
 */
public class WeatherBean {

	public String url;
	public Weatherinfo weatherinfo;
	public class Weatherinfo
	{
		
		public String city;
		public String areaid;
		public String weather;
		public String temp1;
		public String temp2;
		public String img1;
		public String img2;
		public String url;
		
		
		
	}
}
