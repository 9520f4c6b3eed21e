/*
 * Sets the contract for format-driven input helpers. A caller passes one key event to
 * assistContent, then reads the result from the two public fields; the constants are the key codes
 * that subclasses compare keyCode against.
 */
package com.talrelin.jaf.rcp.databinding.builder;

abstract public class AbstractDateContentAssist {
	public  static final int LEFT_ARRORW = 16777219;
	public  static final int RIGHT_ARRORW = 16777220;
	public   static final int BACKSPACE = 8  ;
	public   static final int ESC = 27  ;
	public   static final int DELETE = 127  ;
	public   static final int HOME = 16777223  ;
	public   static final int END = 16777224  ;
	public  static final int SHIFT = 131072;
	public  static final int CR = 13;
	public int caretPosition;// an integer  as the caret position after insertion.
	/**
	 * Text after the last assistContent call, read together with caretPosition.
	 */
	public String updatedText;

	abstract public boolean isAcceptable(char charEntered, int keyCode);

	abstract public void assistContent(
			String timeWithSeparators,int caretPosition, char charEntered ,int keyCode,int selectionCount);

}
