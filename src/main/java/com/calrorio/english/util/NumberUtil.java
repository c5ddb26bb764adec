/*
 * Regex checks for a mainland mobile number and a letters-only pinyin string. Null fails both, and
 * matches needs the whole string to match.
 */
package com.calrorio.english.util;

public class NumberUtil {

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	public static boolean isPhoneNum(String num) {
		return num != null && num.matches("1[3-9]\\d{9}");
	}

	/**
	 * 拼音：只含英文字母
	 */
	public static boolean isPinYin(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}
}
