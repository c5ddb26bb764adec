/*
 * The middle level of the registration tree: an area with a name and a value, whose sub list holds
 * the RegistLevelBean entries that belong to it.
 */
package com.calrorio.english.bean;

import java.util.List;

/**
 * 报名区域
 */
public class RegistAreaBean extends BaseBean
{
	private String name;
	private String value;
	private List<RegistLevelBean> sub;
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
	public List<RegistLevelBean> getSub() {
		return sub;
	}
	public void setSub(List<RegistLevelBean> sub) {
		this.sub = sub;
	}
}
