/*
 * Carries the body of a WHERE clause together with its parameter list, and renders the clause with
 * a leading " Where " for appending to SQL.
 */
package com.talrelin.jaf.persistence.util;

import java.io.Serializable;
import java.util.List;

public class CommonQto implements Serializable,Cloneable{
	private static final long serialVersionUID = 3829312265809156857L;

	public CommonQto(){
		super();
		lParams=null;
		sClause="";
	}
	
	public CommonQto(String whereClause,List pt){
		super();
		this.lParams=pt;
		this.sClause=whereClause;
	}
	
	private List lParams;
	private String sClause;
	
	public List getLParams() {
		return lParams;
	}
	
	public void setLParams(List params) {
		lParams = params;
	}
	
	public String getSClause() {
		return sClause;
	}
	
	public void setSClause(String clause) {
		sClause = clause;
	}
	
	public String getSWhereClause(){
		// Returns null for an empty or whitespace-only clause; sClause must not be null here,
		// though the two-argument constructor and setSClause both accept null.
		if (sClause.trim().length()==0){
			return null;
		}else{
			return " Where "+sClause;
		}
	}
	
	public Object clone()throws CloneNotSupportedException{
		// Shallow copy: the clone shares the same parameter List instance.
		CommonQto newCq=new CommonQto();
		newCq.sClause=sClause;
		newCq.lParams=lParams;
		return newCq;
	}
	
	public String toString(){
		return sClause+","+lParams;
	}
}
