/*
 * Holds the admission-ticket details that AdmissionTicketFragment receives from the
 * GET_ADMISSION_TICKET request and passes to ElectronicTicketActicity as the "ticketBean" Intent
 * extra. It combines the candidate's profile (name, avatar, gender, age, level id) with the exam
 * sitting (ticket number, level, venue number, address, room and time). Each value is a plain
 * String with a getter and setter.
 */
package com.calrorio.english.bean;

/**
 * Extends BaseBean like most beans here. Every value, even age and level id, is text, so a caller
 * must parse it before doing any arithmetic or comparison.
 */
public class AdmissionTicketBean extends BaseBean
{
	/**
	 * 用户名称
	 */
	private  String  username;
	/**
	 * 用户头像
	 */
	private  String  avatar;
	/**
	 * 用户性别
	 */
	private  String  gender;
	/**
	 * 用户年龄
	 */
	private  String  age;
	/**
	 * 用户水平-Level id
	 */
	private  String  level_id;
	/**
	 * 准考证号
	 */
	private  String  exam_number;
	/**
	 * 考试水平
	 */
	private  String  exam_level;
	/**
	 * 考场号
	 */
	private  String  exam_address_number;
	/**
	 * 考试地址
	 */
	private  String  exam_address;
	/**
	 * 考场房间
	 */
	private  String  exam_room;
	/**
	 * 考试时间
	 */
	private  String  exam_time;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * level_id and exam_level are separate fields that nothing here keeps in step. The setters
	 * store whatever they are given, null included.
	 */
	public String getLevel_id() {
		return level_id;
	}
	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}
	public String getExam_number() {
		return exam_number;
	}
	public void setExam_number(String exam_number) {
		this.exam_number = exam_number;
	}
	public String getExam_level() {
		return exam_level;
	}
	public void setExam_level(String exam_level) {
		this.exam_level = exam_level;
	}
	public String getExam_address_number() {
		return exam_address_number;
	}
	public void setExam_address_number(String exam_address_number) {
		this.exam_address_number = exam_address_number;
	}
	public String getExam_address() {
		return exam_address;
	}
	public void setExam_address(String exam_address) {
		this.exam_address = exam_address;
	}
	public String getExam_room() {
		return exam_room;
	}
	public void setExam_room(String exam_room) {
		this.exam_room = exam_room;
	}
	public String getExam_time() {
		return exam_time;
	}
	public void setExam_time(String exam_time) {
		this.exam_time = exam_time;
	}
	
}
