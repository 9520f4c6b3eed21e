/*
 * Forwards a checkable menu item to a wrapped action. The item's text is passed along, and the
 * action runs only while the item is checked.
 */
package com.talrelin.jaf.rcp.control.menu;

import org.eclipse.jface.action.Action;

public class CheckStyleAction extends Action{
	private Action action;
	private String text;
	public CheckStyleAction(String text, int style,Action action){
		super(text,style);
		this.text = text;
		this.action = action;
	}
	
	public void run(){
		// In this branch the text is only ever added to the check list, and unchecking does
		// nothing.
		if(action instanceof AbstrctCheckAction){
			if(isChecked()){
				((AbstrctCheckAction)action).getCheckList().add(text);
				action.run();
			}
		}else{
			action.setText(text);
			if(isChecked()){
				action.run();
			}
		}
			
	}
}
