/*
 * Menu item wrapper that always copies its text to the wrapped action, then runs it only while
 * checked.
 */
package com.talrelin.jaf.rcp.control.menu;

import org.eclipse.jface.action.Action;

public class StyleAction extends Action{
	private Action action;
	private String text;
	public StyleAction(String text, int style,Action action){
		super(text,style);
		this.text = text;
		this.action = action;
	}
	
	public void run(){
		action.setText(text);
		if(isChecked()){
			action.run();
		}		
	}
}
