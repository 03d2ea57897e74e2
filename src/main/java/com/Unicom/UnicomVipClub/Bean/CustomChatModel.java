/*
 * Serializable record of one chat entry: question and answer text, a time string, an int type, a
 * normal flag and a list of QuestionDatabaseModel entries. All state is private and is reached
 * only through getters and setters.
 */
package com.Unicom.UnicomVipClub.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义聊天记录
 *
 */
public class CustomChatModel implements Serializable {

	private String Question;
	private String currTime;
	/**
	 * Defaults to 0 until setChartType is called.
	 */
	private int ChartType;
	private String Answer;
	/**
	 * Starts as an empty ArrayList, so getListQuestion returns null only after
	 * setListQuestion(null). The getter hands out the live list, so a caller that adds to it
	 * changes this object.
	 */
	private List<QuestionDatabaseModel> listQuestion = new ArrayList<QuestionDatabaseModel>();
	private boolean flagNormal;

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public int getChartType() {
		return ChartType;
	}

	public void setChartType(int chartType) {
		ChartType = chartType;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public List<QuestionDatabaseModel> getListQuestion() {
		return listQuestion;
	}

	public void setListQuestion(List<QuestionDatabaseModel> listQuestion) {
		this.listQuestion = listQuestion;
	}

	public boolean isFlagNormal() {
		return flagNormal;
	}

	public void setFlagNormal(boolean flagNormal) {
		this.flagNormal = flagNormal;
	}

}
