/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Button;
import com.talrelin.devplatform.model.Checkbox;
import com.talrelin.devplatform.model.Combo;
import com.talrelin.devplatform.model.Date;
import com.talrelin.devplatform.model.FileUploader;
import com.talrelin.devplatform.model.GlobalValue;
import com.talrelin.devplatform.model.Image;
import com.talrelin.devplatform.model.List;
import com.talrelin.devplatform.model.Password;
import com.talrelin.devplatform.model.RadioButton;
import com.talrelin.devplatform.model.Table;
import com.talrelin.devplatform.model.Text;
import com.talrelin.devplatform.model.Textarea;

public class GlobalValueImpl extends ModelObjectImpl implements GlobalValue {
	public Button getGlobalbutton() {
		return (Button) get("globalbutton");
	}

	public void setGlobalbutton(Button value) {
		set("globalbutton", value);
	}

	public Checkbox getGlobalcheckbox() {
		return (Checkbox) get("globalcheckbox");
	}

	public void setGlobalcheckbox(Checkbox value) {
		set("globalcheckbox", value);
	}

	public Combo getGlobalcombo() {
		return (Combo) get("globalcombo");
	}

	public void setGlobalcombo(Combo value) {
		set("globalcombo", value);
	}

	public Date getGlobaldate() {
		return (Date) get("globaldate");
	}

	public void setGlobaldate(Date value) {
		set("globaldate", value);
	}

	public FileUploader getGlobalfileuploader() {
		return (FileUploader) get("globalfileuploader");
	}

	public void setGlobalfileuploader(FileUploader value) {
		set("globalfileuploader", value);
	}

	public Image getGlobalimage() {
		return (Image) get("globalimage");
	}

	public void setGlobalimage(Image value) {
		set("globalimage", value);
	}

	public List getGloballist() {
		return (List) get("globallist");
	}

	public void setGloballist(List value) {
		set("globallist", value);
	}

	public Password getGlobalpassword() {
		return (Password) get("globalpassword");
	}

	public void setGlobalpassword(Password value) {
		set("globalpassword", value);
	}

	public RadioButton getGlobalradiobutton() {
		return (RadioButton) get("globalradiobutton");
	}

	public void setGlobalradiobutton(RadioButton value) {
		set("globalradiobutton", value);
	}

	public Table getGlobaltable() {
		return (Table) get("globaltable");
	}

	public void setGlobaltable(Table value) {
		set("globaltable", value);
	}

	public Text getGlobaltext() {
		return (Text) get("globaltext");
	}

	public void setGlobaltext(Text value) {
		set("globaltext", value);
	}

	public Textarea getGlobaltextarea() {
		return (Textarea) get("globaltextarea");
	}

	public void setGlobaltextarea(Textarea value) {
		set("globaltextarea", value);
	}
}
