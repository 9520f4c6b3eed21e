/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag.support;

/**
 * What a column tag registers for the header: its title, the property it sorts by, its default
 * sort direction (null: not sortable) and its extra attributes.
 */
public class ColumnInfo {

	private String title;

	private String adapterPropertyName;

	private Integer defaultSort;

	private String attributes;

	public ColumnInfo(String title, String adapterPropertyName, Integer defaultSort, String attributes) {
		this.title = title;
		this.adapterPropertyName = adapterPropertyName;
		this.defaultSort = defaultSort;
		this.attributes = attributes;
	}

	public String getTitle() {
		return title;
	}

	public String getAdapterPropertyName() {
		return adapterPropertyName;
	}

	public Integer getDefaultSort() {
		return defaultSort;
	}

	public String getAttributes() {
		return attributes;
	}
}
