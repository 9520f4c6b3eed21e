package com.talrelin.jaf.webx.component.toolbar;

import java.io.Serializable;

/**
 * One button of UIToolBar: an image, its label (the image's alt text) and the action run when it is
 * clicked, either a method expression such as "#{bean.save}" or a literal outcome.
 */
public class ToolBarItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;

	private String label;

	private String action;

	public ToolBarItem(String image, String label, String action) {
		this.image = image;
		this.label = label;
		this.action = action;
	}

	public String getImage() {
		return image;
	}

	public String getLabel() {
		return label;
	}

	public String getAction() {
		return action;
	}
}
