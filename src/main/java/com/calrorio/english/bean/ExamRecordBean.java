/*
 * One past exam entry holding its id, time, level, result, score, ability and ticket number, each
 * stored as a String.
 */
package com.calrorio.english.bean;

/**
 * This is the element type of the history lists in ExamResultBean and UnStartExamBean. Both
 * fragments read only the first entry's level, result and time.
 */
public class ExamRecordBean extends BaseBean
{
	private String h_exam_id;
	private String h_exam_time;
	private String h_exam_level;
	private String h_exam_result;
	/**
	 * The score is text, so sorting or summing records by score requires parsing it first.
	 */
	private String h_exam_score;
	private String h_exam_ability;
	private String h_exam_number;//准考证号
	public String getH_exam_id() {
		return h_exam_id;
	}
	public void setH_exam_id(String h_exam_id) {
		this.h_exam_id = h_exam_id;
	}
	public String getH_exam_time() {
		return h_exam_time;
	}
	public void setH_exam_time(String h_exam_time) {
		this.h_exam_time = h_exam_time;
	}
	public String getH_exam_level() {
		return h_exam_level;
	}
	public void setH_exam_level(String h_exam_level) {
		this.h_exam_level = h_exam_level;
	}
	public String getH_exam_result() {
		return h_exam_result;
	}
	public void setH_exam_result(String h_exam_result) {
		this.h_exam_result = h_exam_result;
	}
	public String getH_exam_score() {
		return h_exam_score;
	}
	public void setH_exam_score(String h_exam_score) {
		this.h_exam_score = h_exam_score;
	}
	public String getH_exam_ability() {
		return h_exam_ability;
	}
	public void setH_exam_ability(String h_exam_ability) {
		this.h_exam_ability = h_exam_ability;
	}
	public String getH_exam_number() {
		return h_exam_number;
	}
	public void setH_exam_number(String h_exam_number) {
		this.h_exam_number = h_exam_number;
	}
	
}
