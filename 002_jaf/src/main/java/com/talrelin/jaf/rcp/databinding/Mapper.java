/*
 * Holds an underlying value paired with the value shown for it, both kept in fields of the
 * superclass, and exposes them through constructors, getters and setters typed as Object.
 */
package com.talrelin.jaf.rcp.databinding;

/**
 * Inherits displayValue and underlyValue from com.talrelin.jaf.ui.util.Mapper.
 */
public class Mapper extends com.talrelin.jaf.ui.util.Mapper{

	
	public Mapper(){
  
  }

 public Object getDisplayValue() {
  return displayValue;
 }

 public void setDisplayValue(String displayValue) {
  this.displayValue = displayValue;
 }

 public Object getUnderlyValue() {
  return underlyValue;
 }

 public void setUnderlyValue(Object underlyValue) {
  this.underlyValue = underlyValue;
 }
 
 public Mapper(Object underlyValue, Object displayValue){
   this.underlyValue = underlyValue;
 		this.displayValue = displayValue;
 }
 /**
  * Arguments typed Integer and String select this overload over the Object one; both assign the
  * fields alike.
  */
 public Mapper(Integer underlyValue, String displayValue){
 		this.underlyValue = underlyValue;
 		this.displayValue = displayValue;
 }

 public void setDisplayValue(Object displayValue) {
  this.displayValue = displayValue;
 }
}
