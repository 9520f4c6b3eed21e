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

	public Checkbox getGlobalcheckbox() {
		return (Checkbox) get("globalcheckbox");
	}

	public Combo getGlobalcombo() {
		return (Combo) get("globalcombo");
	}

	public Date getGlobaldate() {
		return (Date) get("globaldate");
	}

	public FileUploader getGlobalfileuploader() {
		return (FileUploader) get("globalfileuploader");
	}

	public Image getGlobalimage() {
		return (Image) get("globalimage");
	}

	public List getGloballist() {
		return (List) get("globallist");
	}

	public Password getGlobalpassword() {
		return (Password) get("globalpassword");
	}

	public RadioButton getGlobalradiobutton() {
		return (RadioButton) get("globalradiobutton");
	}

	public Table getGlobaltable() {
		return (Table) get("globaltable");
	}

	public Text getGlobaltext() {
		return (Text) get("globaltext");
	}

	public Textarea getGlobaltextarea() {
		return (Textarea) get("globaltextarea");
	}
}
