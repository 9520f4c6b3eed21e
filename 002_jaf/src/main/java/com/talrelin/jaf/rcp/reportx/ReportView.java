/*
 * Declares an empty ReportView class with no members.
 */
package com.talrelin.jaf.rcp.reportx;

public class ReportView {}
