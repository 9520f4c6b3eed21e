/*
 * Logging contract for the compression code: plain and debug messages, each optionally with a
 * throwable.
 */
package com.talrelin.jaf.web.filter.zipfilter;

interface CompressingFilterLogger {
	void log(String message);

	void log(String message, Throwable throwable);

	void logDebug(String message);

	void logDebug(String message, Throwable throwable);
}
