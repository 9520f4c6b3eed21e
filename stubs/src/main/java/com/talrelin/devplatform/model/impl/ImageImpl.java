/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Image;

public class ImageImpl extends JControlImpl implements Image {
	public Float getScale() {
		return (Float) get("scale");
	}

	public void setScale(Float value) {
		set("scale", value);
	}

	public Float getMinscale() {
		return (Float) get("minscale");
	}

	public void setMinscale(Float value) {
		set("minscale", value);
	}

	public Float getMaxscale() {
		return (Float) get("maxscale");
	}

	public void setMaxscale(Float value) {
		set("maxscale", value);
	}

	public Float getMultiple() {
		return (Float) get("multiple");
	}

	public void setMultiple(Float value) {
		set("multiple", value);
	}

	public Boolean getIssupportresize() {
		return (Boolean) get("issupportresize");
	}

	public void setIssupportresize(Boolean value) {
		set("issupportresize", value);
	}
}
