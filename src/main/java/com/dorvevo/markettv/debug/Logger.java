/*
 * Logging entry point whose static log method ignores its tag and message.
 */
package com.dorvevo.markettv.debug;

/**
 * 日志相关
 */
public class Logger {
	public static void log(String tag, String message) {
	}
}
