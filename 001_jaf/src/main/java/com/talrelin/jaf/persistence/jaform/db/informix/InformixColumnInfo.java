/*
 * Holds one catalog column row (name, number, type code, length), which InformixTableInfo reads to
 * match key parts and to derive nullability, type and width.
 */
package com.talrelin.jaf.persistence.jaform.db.informix;

public class InformixColumnInfo{
	String colname;		//列的名称
	Short colno;		//列在表中的编号
	Short coltype;		//列的数据类型
	Short collength;	//列的长度。

	public Short getCollength() {
		return collength;
	}

	public String getColname() {
		return colname;
	}

	public Short getColno() {
		return colno;
	}

	public Short getColtype() {
		return coltype;
	}

	public void setCollength(Short collength) {
		this.collength = collength;
	}

	public void setColname(String colname) {
		// Trims surrounding blanks so the stored name carries no padding; a null argument throws
		// NullPointerException.
		this.colname = colname.trim();
	}

	public void setColno(Short colno) {
		this.colno = colno;
	}

	public void setColtype(Short coltype) {
		this.coltype = coltype;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Column信息:");
		sb.append(" 名称:").append(colname);
		sb.append(" 编号:").append(colno);
		sb.append(" 类型:").append(coltype);
		sb.append(" 长度:").append(collength);
		return sb.toString();
	}
}
