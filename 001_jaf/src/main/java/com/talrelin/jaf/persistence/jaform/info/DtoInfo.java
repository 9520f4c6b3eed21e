/*
 * Turns one table's column list into field descriptions for a generated DTO, giving each column a
 * field name, a Java type and key status. The two-argument constructor does all the work, deriving
 * the DTO and subpackage names from the table name and splitting fields into key and non-key
 * lists. Types come from the generator's data-type processors, falling back to the table info.
 */
package com.talrelin.jaf.persistence.jaform.info;

import com.talrelin.jaf.persistence.jaform.MapGeneratorBase;
import com.talrelin.jaf.persistence.util.NamingConvention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 来保存Dto相关的信息.
 */
public class DtoInfo {
	MapGeneratorBase gen;

	ITableInfo tableInfo;

	String dtoName;

	String dtoExtends;

	String dtoImplements;

	String subPackageName; 

	List fields=null;

	List pks=null;

	List nonPks=null;

	/*
	 * 字段名(小写)到FieldInfo的映射，用于查找字段的java类型
	 */
	Map map;

	/**
	 * Leaves the field lists and map null; only the two-argument constructor fills them.
	 */
	public DtoInfo() {
		
	}

	public void setDtoExtends(String dtoExtends) {
		this.dtoExtends = dtoExtends;
		// Null becomes an empty string, so callers never get null from getDtoExtends after this
		// setter runs; setDtoImplements does the same.
		if (this.dtoExtends == null) {
			this.dtoExtends = "";
		}
	}

	public void setDtoImplements(String dtoImplements) {
		this.dtoImplements = dtoImplements;
		if (this.dtoImplements == null) {
			this.dtoImplements = "";
		}
	}

	public DtoInfo(ITableInfo info,MapGeneratorBase gen) {
		this.tableInfo=info;
		this.gen=gen;		
		initDtoInfo();		
	}

	public ITableInfo getTableInfo() {
		return this.tableInfo;
	}

	private void initDtoInfo() {
		fields=new ArrayList();
		pks=new ArrayList();
		nonPks=new ArrayList();		
		map=new HashMap();				
		dtoName=NamingConvention.getDtoNameFromTableName(getTableInfo().getTablename());		
		subPackageName=dtoName.toLowerCase();
		
		List columns = getTableInfo().getColumns();

		for (int i = 0; i < columns.size(); i++) {
			ColumnInfo ci = (ColumnInfo) columns.get(i);
			FieldInfo fi=new FieldInfo();			
			fi.setColumn(ci);
			fi.setName(NamingConvention.getFieldNameFromColumnName(ci.getName()));
			
			//寻找合适的处理器
			for (int j = 0; j < gen.getDataTypeProcessors().size(); j++) {				
				IDataTypeProcessor idt = (IDataTypeProcessor) gen.getDataTypeProcessors().get(j);
				if (idt.canProcess(ci)) {
					fi.setType(idt.getType(ci));
					break;
				}
			}
			//如果没有在IDataTypeProcessor能取到，就由TableInfo取到
			if(fi.getType() == null){
				fi.setType( tableInfo.getDtoFieldType(ci.getType()) );
			}
			
			
			// Keys are lower-cased so getFieldType ignores case; two names differing only in case
			// leave the later one in the map while both stay in fields.
			map.put(fi.getName().toLowerCase(), fi);
			fields.add(fi);

			if (ci.isBPK()) {
				pks.add(fi);//主键字段
			} else {
				nonPks.add(fi);//非主键字段
			}
		}
	}

	public String getDtoName() {
		return dtoName;
	}

	public List getFields() {
		return fields;
	}

	public List getPks() {
		return pks;
	}

	public int getPksSize() {
		return pks.size();
	}

	public String getSubPackageName() {
		return subPackageName;
	}

	public List getNonPks() {
		return nonPks;
	}

	public String getFieldType(String fieldName) {
		FieldInfo fd=(FieldInfo)map.get(fieldName.toLowerCase());
		// No field of this name in any case gives null.
		if(fd==null){
			return null;
		}
		return fd.getType();
	}

	public String getDtoExtends() {
		return dtoExtends;
	}

	public String getDtoImplements() {
		return dtoImplements;
	}
}
