/*
 * Checks strings for emptiness, for digits only, and for an 18-character resident ID whose birth
 * date is a real date and whose last character matches the weighted checksum.
 */
package com.calrorio.english.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StrUtil {

	private static final int[] IDENT_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String IDENT_CHECK = "10X98765432";

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 18 位居民身份证号：17 位数字加校验位（数字或 X），出生日期有效，校验位按 GB 11643 计算
	 */
	public static boolean isIdent(String ident) {
		if (ident == null || !ident.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects impossible dates, such as month 13 or day 32, instead of
		// rolling them into the next month or year.
		format.setLenient(false);
		try {
			// Characters 6 to 13 hold the birth date as yyyyMMdd.
			format.parse(ident.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ident.charAt(i) - '0') * IDENT_WEIGHTS[i];
		}
		// The sum of each of the first 17 digits times its weight, taken modulo 11, indexes the
		// check table. For example, a sum of 35 gives 35 % 11 = 2, so the last character must be X
		// or x.
		return IDENT_CHECK.charAt(sum % 11) == Character.toUpperCase(ident.charAt(17));
	}

	/**
	 * 只含数字
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}
}
