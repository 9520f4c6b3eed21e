/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.sustenance;

/**
 * Length of a licence's validity.
 */
public interface Sustenance {

	int getLength();
}
