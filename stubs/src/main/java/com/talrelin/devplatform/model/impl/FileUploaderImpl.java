/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.FileUploader;

public class FileUploaderImpl extends JControlImpl implements FileUploader {
	public Boolean getIsdirectory() {
		return (Boolean) get("isdirectory");
	}

	public void setIsdirectory(Boolean value) {
		set("isdirectory", value);
	}

	public Boolean getIsmult() {
		return (Boolean) get("ismult");
	}

	public void setIsmult(Boolean value) {
		set("ismult", value);
	}
}
