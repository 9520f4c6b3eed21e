/*
 * Converts a Column model element into ColumnMetaData. Defaults are always injected, and only an
 * element whose EClass is exactly COLUMN has its identity, editing, formatting, sorting and title
 * copied. For an enum column, an enum factory class is loaded by name through reflection and asked
 * for its enum list. Any other element gets defaults-only metadata.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Column;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ColumnMetaData;
import com.talrelin.jaf.ui.util.FindNameUtil;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.springframework.util.StringUtils;

/**
 * 列模型适配器
 * 
 */
public class ColumnAdapter implements IMetaDataAdapter {

	public ColumnAdapter() {
		super();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter#adapter(org.eclipse.emf.ecore.EObject)
	 */
	public Object adapter(EObject eobject) {
		ColumnMetaData columnMetadata = new ColumnMetaData();
		columnMetadata.eobject = eobject;
		MetaDataFactory.injectMetaDataDefaultValue(columnMetadata);

		// 如果是列模型就直接转换， 否则，返回只含默认值的元数据
		if (eobject.eClass().equals(ModelPackage.Literals.COLUMN)) {
			Column column = (Column) eobject;
			columnMetadata.id = column.getId();
			columnMetadata.binding = column.getBinding();
			columnMetadata.name = column.getName();
			// 设置是否可编辑
			if (column.getEditable() != null) {
				columnMetadata.editable = column.getEditable();
			}

			columnMetadata.editorType = column.getEditortype();

			// 设置小数点后位数
			if (column.getFractiondigits() != null) {
				columnMetadata.fractionDigits = column.getFractiondigits();
			}
			// hasText treats null, empty and whitespace-only text as absent, which keeps the
			// default. The display pattern is stored in the field named pattren.
			if (StringUtils.hasText(column.getDisplaymap()))
				columnMetadata.displaymap = column.getDisplaymap();
			if (StringUtils.hasText(column.getDisplaypattern()))
				columnMetadata.pattren = column.getDisplaypattern();
			if (StringUtils.hasText(column.getSorter())) {
				columnMetadata.sorter = column.getSorter();
			}
			if (StringUtils.hasText(column.getSortrule())) {
				columnMetadata.sortrule = column.getSortrule();
			}
			// 设置title.
			columnMetadata.title = column.getCaption();
			if (column.getEnum() != null) {
				// The class named here must have an accessible no-argument constructor for
				// newInstance and must implement IEnumFactory, or the cast below throws
				// ClassCastException.
				String className = FindNameUtil.findEnumFactoryClassName(column);
				Class clazz = null;
				try {
					clazz = Class.forName(className);
					columnMetadata.enumFactory = clazz.newInstance();
					// The enum list is fetched once, at adaptation time, with a null argument.
					// enumParam is stored separately.
					List list = ((IEnumFactory)columnMetadata.enumFactory).getEnums(null);
					columnMetadata.mapperlist = list;
					columnMetadata.enumParam = column.getEnumparam();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		
	
		// This returns the metadata in every case, including non-column elements and a failed enum
		// load.
		return columnMetadata;

	}

}
