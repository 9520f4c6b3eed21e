/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.bean;

import java.util.Calendar;

import net.sf.jicense.core.sustenance.Sustenance;

/**
 * Contents of a licence: start, end, validity length and an assistant key.
 */
public interface LicenseBean {

	Calendar getStartDate();

	Calendar getEndDate();

	Sustenance getSustenance();

	String getAssistantKey();
}
