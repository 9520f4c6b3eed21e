/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag;

import java.util.Map;

/**
 * The table's id, the url its header links go to and the request parameters they carry.
 */
public class TableInfo {

	private String id;

	private String url;

	private Map parameters;

	public TableInfo(String id, String url, Map parameters) {
		this.id = id;
		this.url = url;
		this.parameters = parameters;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public Map getParameters() {
		return parameters;
	}
}
