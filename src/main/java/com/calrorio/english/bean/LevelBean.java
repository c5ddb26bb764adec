/*
 * One exam level from the level list: its id, its name, its fee, a description, and a short form
 * with its own description, all kept as strings.
 */
package com.calrorio.english.bean;

/**
 * 考试级别列表的一项 (get_level_list.json)
 */
public class LevelBean extends BaseBean
{
	private String level_id;
	private String level;
	/**
	 * The fee is a String, so any arithmetic must parse it first. A null or unparseable value is
	 * not handled here.
	 */
	private String money;
	private String desc;
	private String shorten_form;
	private String shorten_form_desc;
	public String getLevel_id() {
		return level_id;
	}
	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getShorten_form() {
		return shorten_form;
	}
	public void setShorten_form(String shorten_form) {
		this.shorten_form = shorten_form;
	}
	public String getShorten_form_desc() {
		return shorten_form_desc;
	}
	public void setShorten_form_desc(String shorten_form_desc) {
		this.shorten_form_desc = shorten_form_desc;
	}
}
