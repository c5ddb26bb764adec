/*
 * Holds the candidate's profile as plain string fields with getters and setters. The fields cover
 * the avatar, the username and its spelling form, first and last name, gender, birthday, school,
 * identifier number, a contact person and their relation to the user, email, address and phone.
 * Every field is a String, including gender and birthday, so this class checks no format, range or
 * consistency. A field that is never set stays null, and callers must allow for that before
 * displaying or comparing it.
 */
package com.calrorio.english.bean;

/**
 * 考生信息，api/jst/get_userinfo.json 返回
 */
public class ExamBean extends BaseBean
{
	private String avatar;
	private String username;
	private String username_spell;
	/**
	 * First and last name are stored apart from username. Nothing here joins them or checks them
	 * against each other.
	 */
	private String first_name;
	private String last_name;
	private String gender;
	/**
	 * The birthday is an unparsed string, so any date format comes from whoever sets it.
	 */
	private String birthday;
	private String school;
	/**
	 * Kept as a String, so leading zeros and non-digit characters survive exactly as given.
	 */
	private String identifier_number;
	private String contacts;
	/**
	 * Free text, like every field here; no fixed set of relations is enforced.
	 */
	private String relation_to_user;
	private String email;
	private String address;
	private String phone;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername_spell() {
		return username_spell;
	}
	public void setUsername_spell(String username_spell) {
		this.username_spell = username_spell;
	}
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getIdentifier_number() {
		return identifier_number;
	}
	public void setIdentifier_number(String identifier_number) {
		this.identifier_number = identifier_number;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getRelation_to_user() {
		return relation_to_user;
	}
	public void setRelation_to_user(String relation_to_user) {
		this.relation_to_user = relation_to_user;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
