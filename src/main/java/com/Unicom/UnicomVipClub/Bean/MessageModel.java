/*
 * One message in the message list, its content and its added time, both kept as plain strings with
 * a getter and setter each; the time is never parsed here.
 */
package com.Unicom.UnicomVipClub.Bean;

/**
 * 名称：MessageModel.java 描述：消息列表的一条消息
 */
public class MessageModel {
	private String content;// 消息内容
	private String time;// 添加时间

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
