/*
 * Stand-in for the screen designer's IDE logger; the designer's code cannot be had. Only the
 * method 002_jaf calls.
 */
package com.talrelin.devplatform.utils.ide;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes errors to the Java log.
 */
public class EclipseLogger {

	private static final Logger LOGGER = Logger.getLogger(EclipseLogger.class.getName());

	/**
	 * Logs an error with its cause; message may be null.
	 */
	public static void logError(String message, Throwable e) {
		LOGGER.log(Level.SEVERE, message == null ? String.valueOf(e) : message, e);
	}
}
