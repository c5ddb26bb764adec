/*
 * One district entry of the province, city and district tree, holding a display name and a value
 * string.
 */
package com.calrorio.english.bean;

/**
 * 区域
 */
public class AreaBaseBean extends BaseBean
{
	private String name;
	private String value;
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
}
