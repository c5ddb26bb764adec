/*
 * The leaf of the registration tree under RegistAreaBean. It holds a name, a value, a time string
 * and one fee string for each of twelve levels, level1 to level12. The levels are separate fields,
 * not a list, so code that needs the fee for a given level must pick the matching getter itself.
 * No level0 or level13 exists. Every value is an unchecked string, so fees must be parsed before
 * any arithmetic, and a null fee may mean that level was never set.
 */
package com.calrorio.english.bean;

/**
 * 报名机构：考试时间与各级别的报名费
 */
public class RegistLevelBean extends BaseBean
{
	private String name;
	private String value;
	/**
	 * The exam time, kept as an unparsed string.
	 */
	private String time;
	/**
	 * These are twelve parallel fields rather than a collection, so adding a level means adding
	 * another field with its own getter and setter.
	 */
	private String level1;
	private String level2;
	private String level3;
	private String level4;
	private String level5;
	private String level6;
	private String level7;
	private String level8;
	private String level9;
	private String level10;
	private String level11;
	private String level12;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLevel1() {
		return level1;
	}
	public void setLevel1(String level1) {
		this.level1 = level1;
	}
	public String getLevel2() {
		return level2;
	}
	public void setLevel2(String level2) {
		this.level2 = level2;
	}
	public String getLevel3() {
		return level3;
	}
	public void setLevel3(String level3) {
		this.level3 = level3;
	}
	public String getLevel4() {
		return level4;
	}
	public void setLevel4(String level4) {
		this.level4 = level4;
	}
	public String getLevel5() {
		return level5;
	}
	public void setLevel5(String level5) {
		this.level5 = level5;
	}
	public String getLevel6() {
		return level6;
	}
	public void setLevel6(String level6) {
		this.level6 = level6;
	}
	public String getLevel7() {
		return level7;
	}
	public void setLevel7(String level7) {
		this.level7 = level7;
	}
	public String getLevel8() {
		return level8;
	}
	public void setLevel8(String level8) {
		this.level8 = level8;
	}
	public String getLevel9() {
		return level9;
	}
	public void setLevel9(String level9) {
		this.level9 = level9;
	}
	public String getLevel10() {
		return level10;
	}
	public void setLevel10(String level10) {
		this.level10 = level10;
	}
	public String getLevel11() {
		return level11;
	}
	public void setLevel11(String level11) {
		this.level11 = level11;
	}
	public String getLevel12() {
		return level12;
	}
	public void setLevel12(String level12) {
		this.level12 = level12;
	}
}
