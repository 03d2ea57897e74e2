package com.Unicom.UnicomVipClub.Bean;

/**
 * 名称：WeartherModel.java 描述：首页天气信息
 */
public class WeartherModel extends WeatherBean {
}
