/*
 * The root of the province, city and district tree: a list of provinces, each holding its cities
 * and their districts.
 */
package com.calrorio.english.bean;

import java.util.List;

/**
 * 全国考试省、市、区 (getAllExamList.json)
 */
public class PCABaseBean extends BaseBean
{
	private List<ProvincesBaseBean> province;
	public List<ProvincesBaseBean> getProvince() {
		return province;
	}
	public void setProvince(List<ProvincesBaseBean> province) {
		this.province = province;
	}
}
