/*
 * Holds the parameter map and bean collection that `ReportGen` fills a report with. Both start
 * empty and can be replaced through setters; the two message methods return null.
 */
package com.talrelin.jaf.rcp.reportx;

import com.talrelin.jaf.rcp.mvc.BasicModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ReportModel extends BasicModel {
	private Map parameters = new HashMap();

	private Collection dtos = new ArrayList();

	public Collection getDtos() {
		return dtos;
	}

	/**
	 * A null collection makes `ReportGen`'s size check throw.
	 */
	public void setDtos(Collection dtos) {
		this.dtos = dtos;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

    public Properties getMESSAGE_PROPERTIES() {
        return null;
    }

	public String getMessage(String _direction, String _msgkey) {
		return null;
	}
}
