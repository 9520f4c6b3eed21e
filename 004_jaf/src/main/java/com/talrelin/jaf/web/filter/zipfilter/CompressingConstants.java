package com.talrelin.jaf.web.filter.zipfilter;

public interface CompressingConstants
{
	/**
	 * This key marks a request that has already been filtered.
	 */
	public static final String ALREADY_APPLIED_KEY
		= "com.talrelin.jaf.web.filter.zipfilter.AlreadyApplied";
	
}
