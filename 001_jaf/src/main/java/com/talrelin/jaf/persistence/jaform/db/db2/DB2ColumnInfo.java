package com.talrelin.jaf.persistence.jaform.db.db2;

/**
 * 辅助数据库的配置信息类
 */
public class DB2ColumnInfo {

	//表名称
	String tabname;
	//列名称
	String colname;
	//字段类型
	String typename;
	//列长度
	String length;
	// scale 长度，去尾数位数
	String scale;  
	
	//是否允许为空
	String nulls;
	//字段注释
	String remarks;
	//生成选项 
	String generated;
	//是否自增字段（Y 表示是）
	String identity; 

	/**
	 * One row of the SYSCAT.COLUMNS query in DB2TableInfo. Every value is kept as a string and
	 * converted there.
	 */
	public DB2ColumnInfo() {
		super();
	}

	/**
	 * typename, scale, generated and identity are not shown here.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(tabname).append(";");
		sb.append(colname).append(";");
		sb.append(length).append(";");
		sb.append(nulls).append(";");
		sb.append(remarks).append(";");
		return sb.toString();
	
	}

	/**
	 * @return 返回 typename。
	 */
	public String getTypename() {
		return typename;
	}

	/**
	 * @return 返回 tabname。
	 */
	public String getTabname() {
		return tabname;
	}

	/**
	 * @return 返回 remarks。
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * @return 返回 nulls。
	 */
	public String getNulls() {
		// Must never be null. "Y" marks a nullable column, and any other value a non-nullable one.
		return nulls;
	}

	/**
	 * @return 返回 length。
	 */
	public String getLength() {
		// Must be numeric or null. Otherwise Integer.parseInt in DB2TableInfo throws, and that
		// becomes a database exception.
		return length;
	}

	/**
	 * @return 返回 colname。
	 */
	public String getColname() {
		return colname;
	}


	/**
	 * @return 返回 generated。
	 */
	public String getGenerated() {
		// Any non-blank value marks the column as generated.
		return generated;
	}
	/**
	 * @return 返回 identity。
	 */
	public String getIdentity() {
		// Must never be null. Only "Y" marks an identity column.
		return identity;
	}
	/**
	 * @param colname 要设置的 colname。
	 */
	public void setColname(String colname) {
		this.colname = colname;
	}

	/**
	 * @param length 要设置的 length。
	 */
	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * @param nulls 要设置的 nulls。
	 */
	public void setNulls(String nulls) {
		this.nulls = nulls;
	}

	/**
	 * @param remarks 要设置的 remarks。
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * @param tabname 要设置的 tabname。
	 */
	public void setTabname(String tabname) {
		this.tabname = tabname;
	}

	/**
	 * @param typename 要设置的 typename。
	 */
	public void setTypename(String typename) {
		this.typename = typename;
	}


	/**
	 * @param generated 要设置的 generated。
	 */
	public void setGenerated(String generated) {
		this.generated = generated;
	}
	/**
	 * @param identity 要设置的 identity。
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getScale()
	{
		return scale;
	}

	public void setScale(String scale)
	{
		this.scale = scale;
	}
	

}
