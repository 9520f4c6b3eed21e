package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

/**
 * Permission page: "view" is allowed to all, "remove" only to demo by ExamplePermissionChecker.
 */
public class PermissionBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	private String done = "";

	public String view() {
		done += "view;";
		return null;
	}

	public String remove() {
		done += "remove;";
		return null;
	}

	public String getDone() {
		return done;
	}
}
