/*
 * The top level of the registration tree: a city with a name and a value, whose sub list holds its
 * RegistAreaBean areas. Each area in turn lists RegistLevelBean entries.
 */
package com.calrorio.english.bean;

import java.util.List;

/**
 * 报名城市 (get_address_list.json)
 */
public class RegistCityBean extends BaseBean
{
	private String name;
	private String value;
	private List<RegistAreaBean> sub;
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
	public List<RegistAreaBean> getSub() {
		return sub;
	}
	public void setSub(List<RegistAreaBean> sub) {
		this.sub = sub;
	}
}
