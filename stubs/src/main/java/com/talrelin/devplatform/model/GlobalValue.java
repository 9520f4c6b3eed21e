/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.ecore.EObject;

/**
 * The system-wide default widgets, one per widget kind.
 */
public interface GlobalValue extends EObject {
	Button getGlobalbutton();
	Checkbox getGlobalcheckbox();
	Combo getGlobalcombo();
	Date getGlobaldate();
	FileUploader getGlobalfileuploader();
	Image getGlobalimage();
	List getGloballist();
	Password getGlobalpassword();
	RadioButton getGlobalradiobutton();
	Table getGlobaltable();
	Text getGlobaltext();
	Textarea getGlobaltextarea();
}
