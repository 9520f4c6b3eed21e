/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh;

import java.util.List;

/**
 * One page of rows together with the sorting and paging information that produced it.
 */
public interface ValueList {

	List getList();

	ValueListInfo getValueListInfo();
}
