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
	void setGlobalbutton(Button value);
	Checkbox getGlobalcheckbox();
	void setGlobalcheckbox(Checkbox value);
	Combo getGlobalcombo();
	void setGlobalcombo(Combo value);
	Date getGlobaldate();
	void setGlobaldate(Date value);
	FileUploader getGlobalfileuploader();
	void setGlobalfileuploader(FileUploader value);
	Image getGlobalimage();
	void setGlobalimage(Image value);
	List getGloballist();
	void setGloballist(List value);
	Password getGlobalpassword();
	void setGlobalpassword(Password value);
	RadioButton getGlobalradiobutton();
	void setGlobalradiobutton(RadioButton value);
	Table getGlobaltable();
	void setGlobaltable(Table value);
	Text getGlobaltext();
	void setGlobaltext(Text value);
	Textarea getGlobaltextarea();
	void setGlobaltextarea(Textarea value);
}
