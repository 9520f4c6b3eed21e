/*
 * Exposes a cache scope as an int identifier.
 */
package com.talrelin.jaf.webx.support;

public interface ICacheScope {
	public int getScope();
}
