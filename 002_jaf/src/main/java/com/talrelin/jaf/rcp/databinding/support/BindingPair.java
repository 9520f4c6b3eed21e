/*
 * Holds a control together with up to four parameter objects that describe one binding; the
 * constructors fill the control and the first one to four parameters, leaving the rest null.
 * getParametersLength tells how many parameters a caller should read.
 */
package com.talrelin.jaf.rcp.databinding.support;

public class BindingPair {
	
	Object control;
	Object param1;
	Object param2;
	Object param3;
	Object param4;
	
	public BindingPair( Object control, Object param1){
		this.control = control;
		this.param1 = param1;
	}
	
	public BindingPair( Object control, Object param1, Object param2){
		this.control = control;
		this.param1 = param1;
		this.param2 = param2;
	}
	
	public BindingPair( Object control, Object param1, Object param2, Object param3){
		this.control = control;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
	}

	public BindingPair( Object control, Object param1, Object param2, Object param3, Object param4){
		this.control = control;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
	}
	
	/**
	 * Returns the position of the highest non-null parameter, checked from the fourth down, not a
	 * count of non-null ones. For example, null param1 with a non-null param2 gives 2, and all
	 * four null gives 0.
	 */
	public int getParametersLength()
	{
		if( getParam4()!=null) return 4;
		if( getParam3()!=null) return 3;
		if( getParam2()!=null) return 2;
		if( getParam1()!=null) return 1;
		return 0;
	}
	
	public Object getParam1() {
		return param1;
	}
	public void setParam1(Object param1) {
		this.param1 = param1;
	}
	public Object getParam2() {
		return param2;
	}
	public void setParam2(Object param2) {
		this.param2 = param2;
	}
	public Object getParam3() {
		return param3;
	}
	public void setParam3(Object param3) {
		this.param3 = param3;
	}
	public Object getParam4() {
		return param4;
	}
	public void setParam4(Object param4) {
		this.param4 = param4;
	}

	public Object getControl() {
		return control;
	}

	public void setControl(Object control) {
		this.control = control;
	}
	
}
