package com.talrelin.jaf.webx.component.datatable;

import java.io.Serializable;
import java.util.List;

import javax.faces.model.DataModel;

/**
 * Serializable snapshot of one page: _list holds the rows from the absolute index _first on,
 * _rowCount is the size of the whole data set and the row index is absolute, the form
 * PageableListDataModel.setValue reads back.
 */
class _SerializableDataModel extends DataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int _first;

	protected int _rowCount = -1;

	protected List _list;

	private int _rowIndex = -1;

	public int getFirst() {
		return _first;
	}

	public boolean isRowAvailable() {
		return _list != null && _rowIndex >= _first && _rowIndex < _first + _list.size();
	}

	public int getRowCount() {
		return _rowCount;
	}

	public Object getRowData() {
		if (!isRowAvailable()) {
			throw new IllegalArgumentException("row is unavailable");
		}
		return _list.get(_rowIndex - _first);
	}

	public int getRowIndex() {
		return _rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		if (rowIndex < -1) {
			throw new IllegalArgumentException("illegal rowIndex " + rowIndex);
		}
		_rowIndex = rowIndex;
	}

	public Object getWrappedData() {
		return _list;
	}

	public void setWrappedData(Object data) {
		_list = (List) data;
		_rowIndex = -1;
	}
}
