/*
 * One city in the province, city and district tree: its name and value plus its list of districts.
 * ProvincesBaseBean keeps these cities in its city list.
 */
package com.calrorio.english.bean;

import java.util.List;

/**
 * 市
 */
public class CityBaseBean extends BaseBean
{
	private String name;
	private String value;
	private List<AreaBaseBean> area;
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
	public List<AreaBaseBean> getArea() {
		return area;
	}
	public void setArea(List<AreaBaseBean> area) {
		this.area = area;
	}
}
