/*
 * Pageable model built from one preloaded page: it stores the total row count and the page's list,
 * and returns both each time the base class asks for data. A null or empty list keeps the empty
 * ArrayList.
 */
package com.talrelin.jaf.webx.component.datatable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.ListDataModel;

public class CommonDataModel extends PageableListDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int COMMON_DATASET_SIZE = 0;
	private List datas = new ArrayList();
	
	public CommonDataModel(int totalsize,List pageValue) { 
		this.COMMON_DATASET_SIZE = totalsize;
		if (pageValue!=null&&!pageValue.isEmpty()) this.datas = pageValue;
	}
	
	protected Pageable createPageableData() {
		return new PageableData(COMMON_DATASET_SIZE,new ListDataModel(this.datas));
	}
	
}
