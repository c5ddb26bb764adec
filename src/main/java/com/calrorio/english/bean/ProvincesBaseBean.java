/*
 * One province of the tree under PCABaseBean, with a name, a value and the list of its cities. A
 * city list that was never set is null, not empty.
 */
package com.calrorio.english.bean;

import java.util.List;

/**
 * 省
 */
public class ProvincesBaseBean extends BaseBean
{
	private String name;
	private String value;
	private List<CityBaseBean> city;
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
	public List<CityBaseBean> getCity() {
		return city;
	}
	public void setCity(List<CityBaseBean> city) {
		this.city = city;
	}
}
