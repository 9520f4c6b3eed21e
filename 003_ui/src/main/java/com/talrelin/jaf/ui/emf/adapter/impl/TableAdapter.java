/*
 * Converts a table model object and its columns into a TableMetaData. After defaults are injected,
 * an object whose EClass is exactly TABLE gets defaults copied from the global template and from
 * its referenced widget, and has its scalar properties copied. Each of its columns is then
 * converted through MetaDataFactory into the column list, followed by zoom generation and the
 * font/control processors. Any other EClass yields metadata holding only eobject and the injected
 * defaults.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Column;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.devplatform.model.Table;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.metadata.TableMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

public class TableAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eObject) {

		TableMetaData tableMetadata = new TableMetaData();
		tableMetadata.eobject = eObject;
		MetaDataFactory.injectMetaDataDefaultValue(tableMetadata);
		if (eObject.eClass().equals(ModelPackage.Literals.TABLE)) {
			Table table = (Table) eObject;
			Table globalboj = (Table) GenerationModelDataSource
					.getGlobalEObject(table.eClass());
			if (globalboj != null) {
				CopyDefaultValueUtil.copyDefaultValue(table, globalboj);
			}
			CopyDefaultValueUtil.copyDefaultValue(table, table.getWidgetref());

			tableMetadata.id = table.getId();
			tableMetadata.align = table.getAlign();
			tableMetadata.binding = table.getBinding();
			tableMetadata.caption = table.getCaption();
			tableMetadata.tableLabelProviderClassPath = table.getLabelprovider();
			// Null wrapper values are skipped so the injected defaults survive.
			if (null != table.getWidth()) {
				tableMetadata.width = table.getWidth();

			}
			if (null != table.getHeight()) {
				tableMetadata.height = table.getHeight();

			}
			if (null != table.getEnable()) {
				tableMetadata.enable = table.getEnable();

			}

			if (null != table.getShowcheckbox()) {
				tableMetadata.showcheckbox = table.getShowcheckbox();

			}
			if (null != table.getVisible()) {
				tableMetadata.visible = table.getVisible();

			}
			// Click handlers are stored as the referenced element's name plus the literal
			// "(null)"; an element named open becomes open(null).
			if (null != table.getRefsingleclickdirection()) {
				tableMetadata.refSingleClick = table
						.getRefsingleclickdirection().getEname()
						+ "(null)";
			}
			if (null != table.getRefdoubleclickdirection()) {
				tableMetadata.refDoubleClick = table
						.getRefdoubleclickdirection().getEname()
						+ "(null)";
			}
			tableMetadata.idcolumn = table.getIdcolumn();
			if (null != table.getOrdernum()) {
				tableMetadata.ordernum = table.getOrdernum();

			}
			tableMetadata.pagingtable = table.getPagingtable();
			if (null != table.getRows()) {
				tableMetadata.rows = table.getRows();

			}
			if (StringUtils.hasText(table.getSelectedrows())) {
				tableMetadata.selectRows = table.getSelectedrows();

			}
			tableMetadata.tablefacade = table.getTablefacade();
			// A null or empty type falls back to normal; a whitespace-only value is kept as is.
			if (null != table.getTabletype() && !"".equals(table.getTabletype())) {
				tableMetadata.tabletype = table.getTabletype();
			} else {
				tableMetadata.tabletype = "normal";
			}			
			tableMetadata.name = table.getName();
			addcolumnList(tableMetadata, table);
		}

		return tableMetadata;
	}

	/**
	 * Fills the column list and finishes the metadata. It is called only from the TABLE branch, so
	 * zoom generation and font/control processing run only for exact table objects. The returned
	 * reference is the same object passed in.
	 */
	private TableMetaData addcolumnList(TableMetaData tableMetadata, Table table) {

		List coulmnList = new ArrayList();
		tableMetadata.columnList = coulmnList;

		EList ecolumnList = table.getColumnlist();
		// Columns keep the order of the model list, and each entry is whatever MetaDataFactory
		// returns for that column, cast to ColumnMetaData.
		for (int j = 0; j < ecolumnList.size(); j++) {
			Column column = (Column) ecolumnList.get(j);
			ColumnMetaData columnMetadata = (ColumnMetaData) MetaDataFactory
					.INSTANCE().getMetaData(column);
			coulmnList.add(columnMetadata);

		}
		ControlZoomedGenerator.generate(tableMetadata);

		FontAndControlProcessorRegister.injectMetaDataDefaultValue(tableMetadata);		
		return tableMetadata;
	}

}
