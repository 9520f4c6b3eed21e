/*
 * Holds a table's primary key index as its name plus up to sixteen column numbers, one per part
 * field. InformixTableInfo reads only the first such row for a table and collects every non-null
 * part into a set. It then marks a column as key when the column's number is in that set. The part
 * fields are filled through the setters; none are required, and a null part simply means that slot
 * is unused.
 */
package com.talrelin.jaf.persistence.jaform.db.informix;

public class InformixPkInfo {
	String idxname;
	Short part1;	//第一个pk字段对应的字段编号
	/**
	 * Parts 2 to 16 follow part1 in the same way, each holding one more key column number or null.
	 */
	Short part2;
	Short part3;
	Short part4;
	Short part5;
	Short part6;
	Short part7;
	Short part8;
	Short part9;
	Short part10;
	Short part11;
	Short part12;
	Short part13;
	Short part14;
	Short part15;
	Short part16;
	/**
	 * Lists the non-null parts in order from part1 to part16, each followed by a comma. With part1
	 * set to 2 and part3 set to 5, the output ends in '2,5,'. Null slots are skipped without
	 * leaving a gap.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("PK信息：");
		sb.append("主键名称：").append(idxname);
		sb.append("包含字段：");
		if(part1!=null){
			sb.append(part1).append(",");
		}
		if(part2!=null){
			sb.append(part2).append(",");
		}
		if(part3!=null){
			sb.append(part3).append(",");
		}
		if(part4!=null){
			sb.append(part4).append(",");
		}
		if(part5!=null){
			sb.append(part5).append(",");
		}
		if(part6!=null){
			sb.append(part6).append(",");
		}
		if(part7!=null){
			sb.append(part7).append(",");
		}
		if(part8!=null){
			sb.append(part8).append(",");
		}
		if(part9!=null){
			sb.append(part9).append(",");
		}
		if(part10!=null){
			sb.append(part10).append(",");
		}
		if(part11!=null){
			sb.append(part11).append(",");
		}
		if(part12!=null){
			sb.append(part12).append(",");
		}
		if(part13!=null){
			sb.append(part13).append(",");
		}
		if(part14!=null){
			sb.append(part14).append(",");
		}
		if(part15!=null){
			sb.append(part15).append(",");
		}
		if(part16!=null){
			sb.append(part16).append(",");
		}
		
		return sb.toString();
	}
	public String getIdxname() {
		return idxname;
	}
	public Short getPart1() {
		return part1;
	}
	public Short getPart10() {
		return part10;
	}
	public Short getPart11() {
		return part11;
	}
	public Short getPart12() {
		return part12;
	}
	public Short getPart13() {
		return part13;
	}
	public Short getPart14() {
		return part14;
	}
	public Short getPart15() {
		return part15;
	}
	public Short getPart2() {
		return part2;
	}
	public Short getPart3() {
		return part3;
	}
	public Short getPart4() {
		return part4;
	}
	public Short getPart5() {
		return part5;
	}
	public Short getPart6() {
		return part6;
	}
	public Short getPart7() {
		return part7;
	}
	public Short getPart8() {
		return part8;
	}
	public Short getPart9() {
		return part9;
	}
	public void setIdxname(String idxname) {
		// Trims the index name; a null argument throws NullPointerException.
		this.idxname = idxname.trim();
	}
	public void setPart1(Short part1) {
		this.part1 = part1;
	}
	public void setPart10(Short part10) {
		this.part10 = part10;
	}
	public void setPart11(Short part11) {
		this.part11 = part11;
	}
	public void setPart12(Short part12) {
		this.part12 = part12;
	}
	public void setPart13(Short part13) {
		this.part13 = part13;
	}
	public void setPart14(Short part14) {
		this.part14 = part14;
	}
	public void setPart15(Short part15) {
		this.part15 = part15;
	}
	public void setPart2(Short part2) {
		this.part2 = part2;
	}
	public void setPart3(Short part3) {
		this.part3 = part3;
	}
	public void setPart4(Short part4) {
		this.part4 = part4;
	}
	public void setPart5(Short part5) {
		this.part5 = part5;
	}
	public void setPart6(Short part6) {
		this.part6 = part6;
	}
	public void setPart7(Short part7) {
		this.part7 = part7;
	}
	public void setPart8(Short part8) {
		this.part8 = part8;
	}
	public void setPart9(Short part9) {
		this.part9 = part9;
	}
	public Short getPart16() {
		return part16;
	}
	public void setPart16(Short part16) {
		this.part16 = part16;
	}	
}
