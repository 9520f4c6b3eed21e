/*
 * Result-set variant of _SerializableDataModel; its only constructor throws
 * UnsupportedOperationException, so no instance can be created.
 */
package com.talrelin.jaf.webx.component.datatable;

import java.sql.ResultSet;

class _SerializableResultSetDataModel extends _SerializableDataModel {

    private static final long serialVersionUID = -917870953917004531L;

    public _SerializableResultSetDataModel(int first, int rows, ResultSet resultSet) {
        throw new UnsupportedOperationException("not yet supported");
    }

}
