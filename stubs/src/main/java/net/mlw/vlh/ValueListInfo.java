/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh;

/**
 * Sorting column and direction, page number (from 1) and rows per page of a value list.
 * Integer.MAX_VALUE rows per page means "all rows on one page".
 */
public class ValueListInfo {

	public static final Integer ASCENDING = new Integer(1);

	public static final Integer DESCENDING = new Integer(-1);

	private String sortingColumn;

	private Integer sortingDirection;

	private int pagingPage;

	private int pagingNumberPer;

	public ValueListInfo(String sortingColumn, Integer sortingDirection, int pagingPage, int pagingNumberPer) {
		this.sortingColumn = sortingColumn;
		this.sortingDirection = sortingDirection;
		this.pagingPage = pagingPage;
		this.pagingNumberPer = pagingNumberPer;
	}

	public String getSortingColumn() {
		return sortingColumn;
	}

	public Integer getSortingDirection() {
		return sortingDirection;
	}

	public int getPagingPage() {
		return pagingPage;
	}

	public int getPagingNumberPer() {
		return pagingNumberPer;
	}
}
