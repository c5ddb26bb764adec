/*
 * Compile-time switches for error reporting and log printing, both on.
 */
package com.calrorio.english;

public class XConfig {
	/** 是否发送错误报告功能 */
	public final static boolean isSendLog = true;
	/** 是否打印错误日志 */
	public final static boolean isPrintLog = true;
}
