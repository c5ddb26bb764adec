/*
 * Reply to the GET_EXAM_FINISHED request that ExamRecordFragment renders. It holds the user's id
 * and token, the finished exam's level, result and time, the next exam's id, level and time, and a
 * history list of ExamRecordBean entries.
 */
package com.calrorio.english.bean;

import java.util.List;

public class ExamResultBean extends BaseBean 
{
	private String user_id;
	private String token;
	private String username;
	private String exam_level_id;
	private String exam_level;
	private String exam_result;
	private String exam_time;
	private String exam_next_id;
	private String exam_next_level;
	private String exam_next_time;
	private List<ExamRecordBean> history;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getExam_level_id() {
		return exam_level_id;
	}
	public void setExam_level_id(String exam_level_id) {
		this.exam_level_id = exam_level_id;
	}
	/**
	 * ExamRecordFragment treats exam_level, not exam_level_id, as the current level. It parses the
	 * value with Integer.parseInt, so it must hold decimal digits; otherwise the next-level
	 * computation throws NumberFormatException.
	 */
	public String getExam_level() {
		return exam_level;
	}
	public void setExam_level(String exam_level) {
		this.exam_level = exam_level;
	}
	public String getExam_result() {
		return exam_result;
	}
	public void setExam_result(String exam_result) {
		this.exam_result = exam_result;
	}
	public String getExam_time() {
		return exam_time;
	}
	public void setExam_time(String exam_time) {
		this.exam_time = exam_time;
	}
	public String getExam_next_id() {
		return exam_next_id;
	}
	public void setExam_next_id(String exam_next_id) {
		this.exam_next_id = exam_next_id;
	}
	public String getExam_next_level() {
		return exam_next_level;
	}
	public void setExam_next_level(String exam_next_level) {
		this.exam_next_level = exam_next_level;
	}
	public String getExam_next_time() {
		return exam_next_time;
	}
	public void setExam_next_time(String exam_next_time) {
		this.exam_next_time = exam_next_time;
	}
	/**
	 * Only index 0 of this list is displayed. A null or empty list makes ExamRecordFragment hide
	 * its history row.
	 */
	public List<ExamRecordBean> getHistory() {
		return history;
	}
	public void setHistory(List<ExamRecordBean> history) {
		this.history = history;
	}
}
