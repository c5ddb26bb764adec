/*
 * Data for an exam that has not started yet, rendered by AdmissionTicketFragment.setData. It holds
 * the user id and token, ticket number, level name and id, exam address and time, and a history
 * list of ExamRecordBean entries.
 */
package com.calrorio.english.bean;

import java.util.List;

/**
 * Unlike the other beans in this package, it does not extend BaseBean.
 */
public class UnStartExamBean
{
	/**
	 *user_id： 用户id
	 */
	private String user_id;
	
	/**
	 *token： 用户token
	 */
	private String token;
	
	/**
	 *准考证号： 
	 */
	private String exam_number;

	/**
	 *考试水平名称： 
	 */
	private String exam_level;

	/**
	 *考试水平id： 
	 */
	private String exam_level_id;
	
	/**
	 *地址： 
	 */
	private String exam_address;
	/**
	 *考试时间： 
	 */
	private String exam_time;
	
	/**
	 *历史记录： 
	 */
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

	public String getExam_number() {
		return exam_number;
	}

	public void setExam_number(String exam_number) {
		this.exam_number = exam_number;
	}

	/**
	 * AdmissionTicketFragment sends this value as the level_id request parameter and displays it
	 * after a "Level-" prefix.
	 */
	public String getExam_level() {
		return exam_level;
	}

	public void setExam_level(String exam_level) {
		this.exam_level = exam_level;
	}

	public String getExam_level_id() {
		return exam_level_id;
	}

	public void setExam_level_id(String exam_level_id) {
		this.exam_level_id = exam_level_id;
	}

	public String getExam_address() {
		return exam_address;
	}

	public void setExam_address(String exam_address) {
		this.exam_address = exam_address;
	}

	public String getExam_time() {
		return exam_time;
	}

	public void setExam_time(String exam_time) {
		this.exam_time = exam_time;
	}

	/**
	 * Only element 0 of history is shown. A null or empty list hides the record row in
	 * AdmissionTicketFragment.
	 */
	public List<ExamRecordBean> getHistory() {
		return history;
	}

	public void setHistory(List<ExamRecordBean> history) {
		this.history = history;
	}

	
	
}
