/*
 * A customer-service question, its id and text; the fields are public as well as readable through
 * getters, and the class is Serializable.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;

/**
 * 名称：QuestionDatabaseModel.java 描述：客服问题实体类
 */
public class QuestionDatabaseModel implements Serializable {
	public int Id;// 问题Id
	public String Question;// 问题内容

	public int getId() {
		return Id;
	}

	public String getQuestion() {
		return Question;
	}
}
