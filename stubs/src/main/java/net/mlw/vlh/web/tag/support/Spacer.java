/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag.support;

/**
 * Marker for a filler row: a row tag stops iterating when it meets one.
 */
public class Spacer {
}
