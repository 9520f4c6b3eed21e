package com.talrelin.jaf.common.ui.menu;

/**
 * One function entry: name, display text, controller and toolbar images and tip. Menus indexes
 * these by name, so the name should be unique among all menus and functions.
 */
public class FuncDefine {
	protected String name;

	protected String text;

	protected String controller;
	
	protected String toolbarImage;

	protected String toolbarImagedown;

	protected String toolbarImageover;

	protected String toolbarTip;

	protected String functionCode;
	
	/**
	 * @return Returns the controller.
	 */
	public String getController() {
		return controller;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText() {
        return text;
    }
	
    /**
	 * @param controller
	 *            The controller to set.
	 */
	public void setController(String controller) {		
		// Surrounding whitespace is trimmed from the controller. Unlike the other setters, a null
		// argument throws NullPointerException here.
		this.controller = controller.trim();
	}

	/**
	 * @param text
	 *            The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public String getFunctionCode() {
		return functionCode;
	}
	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}
	public String toString(){
		// Only the name is shown, so two entries with the same name print alike.
		return "funcDefine:" + name ;
	}
	
    public String getToolbarImage() {
        return toolbarImage;
    }
    
    public String getToolbarTip() {
        return toolbarTip;
    }

    /**
     * @param image
     */
    public void setToolbarImage(String image) {
        toolbarImage = image;
    }
    /**
     * @param tip
     */
    public void setToolbarTip(String tip) {
        toolbarTip = tip;
    }
	/**
	 * @return Returns the toolbarImagedown.
	 */
	public String getToolbarImagedown() {
		return toolbarImagedown;
	}
	/**
	 * @return Returns the toolbarImageover.
	 */
	public String getToolbarImageover() {
		return toolbarImageover;
	}
	/**
	 * @param toolbarImagedown The toolbarImagedown to set.
	 */
	public void setToolbarImagedown(String toolbarImagedown) {
		this.toolbarImagedown = toolbarImagedown;
	}
	/**
	 * @param toolbarImageover The toolbarImageover to set.
	 */
	public void setToolbarImageover(String toolbarImageover) {
		this.toolbarImageover = toolbarImageover;
	}
}
