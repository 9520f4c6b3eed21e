/*
 * JSF DataModel that spans every row of a result while wrapping only one page at a time. index and
 * size are absolute over all rows, and first is the absolute index of the wrapped page's first
 * row, so row access subtracts first before reaching model. Pages come lazily from the subclass's
 * createPageableData: getValue loads one when nothing is wrapped, and setRowIndex loads one when
 * the row falls outside the page.
 */
package com.talrelin.jaf.webx.component.datatable;

import java.util.List;

import javax.faces.model.DataModel;
import javax.faces.model.DataModelEvent;
import javax.faces.model.DataModelListener;
import javax.faces.model.ListDataModel;


public abstract class PageableListDataModel extends DataModel {

	private static final int UNKNOWN_SIZE = -1;




	private int index = -1;

	private int size = -1;
	
	private int rows = DEFAULT_ROWS;

	private int first = DEFAULT_FIRST;
	
	private static final int DEFAULT_ROWS = 6;

	private static final int DEFAULT_FIRST = 0;
	
	private static final boolean DEFAULT_SORTASCENDING = true;

	private DataModel model;

	private boolean loading;
	/**
	 * With no page and an unknown size, construction never calls createPageableData, which matters
	 * because subclass fields are not yet assigned at this point.
	 */
	protected PageableListDataModel() {
		this(UNKNOWN_SIZE, null);
	}

	protected PageableListDataModel(int size, DataModel model) {
		super();
		setWrappedData(size, model);
	}

	public int getRowIndex() {
		return index;
	}

	/**
	 * Index within the wrapped page: first 12 and index 14 give 2.
	 */
	private int getPageableRowIndex() {
		return index - first;
	}

	/**
	 * Listeners are told only of a changed row that lies inside both the total size and the loaded
	 * page. A row outside the page triggers a reload instead, and that reload calls back here with
	 * the new first row.
	 */
	public void setRowIndex(int rowIndex) {
		if (rowIndex < -1) {
			throw new IllegalArgumentException();
		}

		int oldIndex = index;
		index = rowIndex;

		if (model != null) {
			if (oldIndex != index && isRowAvailable()) {
				if (index < first + model.getRowCount() && index >= first) {
					DataModelListener[] listeners = getDataModelListeners();

					if (listeners.length < 1) {
						return;
					}

					DataModelEvent event = new DataModelEvent(this, index,
							getPageableRowData());
					for (int i = 0; i < listeners.length; i++) {
						if (listeners[i] != null) {
							listeners[i].rowSelected(event);
						}
					}
				}
				else {
				    // row lies outside the loaded page, reload the data
				    createDataModel();
				}
			}
		}

	}

	/**
	 * The argument must be a _SerializableDataModel that wraps a List; otherwise the casts fail.
	 */
	public void setValue(DataModel data) {
		index = data.getRowIndex();
		first = ((_SerializableDataModel) data).getFirst();
		size = data.getRowCount();
		model = new ListDataModel((List)data.getWrappedData());
	}

	public DataModel getValue() {
		if (model == null) {
			this.createDataModel();
		}
		return this;
	}

	public Object getWrappedData() {
		return model.getWrappedData();
	}

	/**
	 * Unlike the two-argument form, this always starts the page at row 0 and leaves size
	 * unchanged.
	 */
	public void setWrappedData(Object data) {
		first = DEFAULT_FIRST;
		if (data == null) {
			model = null;
			this.setRowIndex(-1);
		}
		else {
			model = (DataModel) data;
			index = -1;
			this.setRowIndex(first);
		}
	}

    public void setWrappedData(int size, Object data) {
        // A reload makes the current row the page's first row; the page starts at 0 only when no
        // row is selected.
        first = (index == -1) ? DEFAULT_FIRST : index;
        this.setRowCount(size);
        
        if (data == null) {
            model = null;
            this.setRowIndex(-1);
        }
        else {
            model = (DataModel) data;
            index = -1;
            this.setRowIndex(first);
        }
    }
	
	public boolean isRowAvailable() {
		return index >= 0 && index < size;
	}

	public void setRowCount(int size) {
		this.size = size;
	}

	public int getRowCount() {
		return (model == null) ? UNKNOWN_SIZE : size;
	}

    private Object getPageableRowData() {
        this.model.setRowIndex(this.getPageableRowIndex());
        return this.model.getRowData();
    }
	
	public Object getRowData() {
	    if (model == null) {
	        return null;
	    }

	    if (!isRowAvailable()) {
	        throw new IllegalArgumentException();
	    }
	    
		return this.getPageableRowData();
	}
	
    protected abstract Pageable createPageableData();

    /**
     * While one load is still installing its page, the loading flag stops setRowIndex from
     * starting a second one.
     */
    private void createDataModel() {
        if (loading) {
            return;
        }
        loading = true;
        try {
            Pageable pagable = this.createPageableData();
            this.setWrappedData(pagable.getRowCount(),pagable.getData());
        }
        finally {
            loading = false;
        }
    }

	private String sortColumn;
	public String getSortColumn() {
		return sortColumn;
	}
	public void setSortColumn(String column) {
		sortColumn = column;
	}

	private boolean sortAscending = DEFAULT_SORTASCENDING;
	public boolean isSortAscending() {
		return sortAscending;
	}
	public void setSortAscending(boolean ascending) {
		sortAscending = ascending;
	}
	
	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}
	/**
	 * One-based page of the current row: index 13 with 6 rows gives 13/6+1 = 3, and index 0 or -1
	 * gives 1.
	 */
	public int getPageIndex() {
		return (index > 0)?index/rows+1:1;
	}

	
}
