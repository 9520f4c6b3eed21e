package com.talrelin.jaf.rcp.databinding.builder;

/**
 * 按格式辅助输入日期时间：只接受数字和编辑键，分隔符自动跳过。
 */
public   class TimeStampContentAssist extends AbstractDateContentAssist{

	
	private final String pattern;
	private final String autoFill;


	public TimeStampContentAssist(String pattern) {
		this.pattern=pattern;
		this.autoFill=this.computeAutoFill();
	}

	/**
	 * Template with each date and time letter turned to '0', so "yyyy-MM-dd HH:mm:ss" gives
	 * "0000-00-00 00:00:00".
	 */
	private String computeAutoFill() {
		String tmp=this.pattern.replaceAll("h", "0");
		tmp=tmp.replaceAll("m", "0");
		tmp=tmp.replaceAll("s", "0");
		
		tmp=tmp.replaceAll("H", "0");
		tmp=tmp.replaceAll("M", "0");
		tmp=tmp.replaceAll("S", "0");
		tmp=tmp.replaceAll("y", "0");
		tmp=tmp.replaceAll("d", "0");
		tmp=tmp.replaceAll("Y", "0");
		tmp=tmp.replaceAll("D", "0");
		
		return tmp;
	}

	public String getAutoFill(){
		return this.autoFill;
	}
	
	@Override
 public  void assistContent( String originalText,int position, char keyChar, int keyCode,int selectionCount) {

		if (!isAcceptable(keyChar,keyCode)) {
			this.updatedText = originalText;
			this.caretPosition = position;
			return;
		}

		if (typeBackspace(keyCode)) {
			caretPosition=position;
			this.updatedText = originalText;
			// A selection as long as the pattern counts as select-all and clears the field.
			if(selectedAll(selectionCount)) {
				caretPosition=0;
				this.updatedText ="";
				return;
			}
			
			if (position == 0) {
				return;
			} else {
				// A separator is only stepped over. A digit becomes '0' instead of being removed,
				// so the length stays fixed.
				this.caretPosition = --position;

				if (meetSeparator(this.caretPosition)) {
					return;
				}
				char newText[]= originalText.toCharArray();
				newText[this.caretPosition]='0';
				this.updatedText=new String(newText);
				return;
			}
		}
		if(typeEsc(keyCode)){
			caretPosition=position;
			this.caretPosition =0;
			this.updatedText ="";
			return;
		}
		// Delete clears the character before the caret, the same as Backspace.
		if (typeDelete(keyCode)) {
			caretPosition=position;
			this.updatedText = originalText;
			if(selectedAll(selectionCount)) {
				caretPosition=0;
				this.updatedText ="";
				return;
			}
			
			if (position == 0) {
				return;
			} else {
				this.caretPosition = --position;

				if (meetSeparator(this.caretPosition)) {
					return;
				}
				char newText[]= originalText.toCharArray();
				newText[this.caretPosition]='0';
				this.updatedText=new String(newText);
				return;
			}
		}
		if (typeLeft(keyCode)) {
			caretPosition=position;
			this.updatedText=originalText;
			if(atEdge(position,keyCode))
				return;
			// With "0000-00-00 00:00:00", Left from caret 11 goes to 9 (over the space), and from
			// 12 goes to 11.
			if(meetSeparatorLeft(this.caretPosition)){
				this.caretPosition =--this.caretPosition;
			}
			if(!meetSeparatorLeft(this.caretPosition)){
				this.caretPosition =--this.caretPosition;
			}
			
			this.updatedText=originalText;
			return;
		}
		if (typeRight(keyCode)) {
			caretPosition=position;
			this.updatedText=originalText;
			if(atEdge(position,keyCode))
				return;
			// With "0000-00-00 00:00:00", Right from caret 9 goes to 11 (over the space), and from
			// 11 goes to 12.
			if(meetSeparatorRight(this.caretPosition)){
				this.caretPosition =++this.caretPosition;
			}
			if(!meetSeparatorRight(this.caretPosition)){
				this.caretPosition =++this.caretPosition;
			}
			this.updatedText=originalText;
			return;
		}
		if(typeHome(keyCode)){
			this.caretPosition =0;
			this.updatedText = originalText;
			return;
		}
		if(typeShift(keyCode)){
			return;
		}
		if(typeEnd(keyCode)){
			this.caretPosition =originalText.length();
			this.updatedText = originalText;
			return;
		}
		
		
		// First digit into an empty field is followed by the template tail, so typing 2 gives
		// "2000-00-00 00:00:00" with the caret at 1.
		if(this.inputFirstDigitChar(originalText)){
			this.caretPosition = position;
			this.caretPosition ++;
			String newText=(new StringBuilder()).append(keyChar).append(autoFill.substring(this.caretPosition, autoFill.length()))
			.toString();
			this.updatedText =newText;
			return ;
		}
		
		// an integer between 0 and output.length, inclusive.
		this.caretPosition = position;

		// Overwrite, not insert: on a separator, the separator is copied from the template and the
		// digit goes into the next slot.
		this.updatedText = originalText.substring(0, this.caretPosition);
		if (meetSeparator(this.caretPosition)) {
			this.updatedText += autoFill.charAt(this.caretPosition);
			this.caretPosition++;
		}
		
		// At the end of the text the digit is dropped, so nothing is added past the pattern
		// length.
		if (this.caretPosition < originalText.length()) {
			this.updatedText += keyChar
					+ originalText.substring(this.caretPosition + 1,
							originalText.length());
		}
		// Step past the written digit and any following separator. Typing at 9 leaves the caret at
		// 11.
		if (this.caretPosition != this.updatedText.length())
			this.caretPosition ++;
		if (meetSeparator(this.caretPosition)){
			this.caretPosition++;
		}
	}
	private  boolean typeShift(int keyCode) {
		if (keyCode == AbstractDateContentAssist.SHIFT) {
			return true;
		}
		return false;
	}

	private  boolean typeEnd(int keyCode) {
		if (keyCode == AbstractDateContentAssist.END) {
			return true;
		}
		return false;
	}

	private  boolean typeHome(int keyCode) {
		if (keyCode == AbstractDateContentAssist.HOME) {
			return true;
		}
		return false;
	}

	private  boolean selectedAll(int selectionCount) {
		if (selectionCount==this.pattern.length()) {
			return true;
		}
		return false;
	}


	@Override
 public  boolean isAcceptable(char charEntered ,int keyCode) {
		if(keyCode==AbstractDateContentAssist.LEFT_ARRORW
		||keyCode==AbstractDateContentAssist.RIGHT_ARRORW	
        ||keyCode==AbstractDateContentAssist.BACKSPACE	
        ||keyCode==AbstractDateContentAssist.ESC	
        ||keyCode==AbstractDateContentAssist.DELETE	
		){
    		return true;
    	}
		
		return Character.isDigit(charEntered);
	}


	private boolean atEdge(int position,int keyCode ) {
		if((position==this.autoFill.length()&& keyCode == AbstractDateContentAssist.RIGHT_ARRORW)
		||(position==0&& keyCode == AbstractDateContentAssist.LEFT_ARRORW)){
			return true;
		}
		return false;
	}

	private boolean typeLeft(int keyCode) {
		if(keyCode == AbstractDateContentAssist.LEFT_ARRORW){
			return true;
		}
		return false;
	}

	private boolean typeRight(int keyCode) {
		if(keyCode == AbstractDateContentAssist.RIGHT_ARRORW){
			return true;
		}
		return false;
	}

	private  boolean typeBackspace(int keyCode) {
		if(keyCode == AbstractDateContentAssist.BACKSPACE){
			return true;
		}
		return false;
	}
	private  boolean typeEsc(int keyCode) {
		if(keyCode == AbstractDateContentAssist.ESC){
			return true;
		}
		return false;
	}
	private  boolean typeDelete(int keyCode) {
		if(keyCode == AbstractDateContentAssist.DELETE){
			return true;
		}
		return false;
	}

	/**
	 * True when the template has a separator at i. The last index never counts as one.
	 */
	private  boolean meetSeparator(int i) {
		int j=i+1;
		if (j<this.autoFill.length()&&!Character.isDigit(this.autoFill.charAt(i))) {
			return true;
		}
		return false;
	}

	private  boolean meetSeparatorRight(int i) {
		int j=i;
		if (j+1<this.autoFill.length()&&!Character.isDigit(this.autoFill.charAt(i+1))) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the character before i, so i must be at least 1. atEdge stops Left at 0 first.
	 */
	private  boolean meetSeparatorLeft(int i) {
		int j=i;
		if (j+1<this.autoFill.length()&&!Character.isDigit(this.autoFill.charAt(i-1))) {
			return true;
		}
		return false;
	}

	private  boolean inputFirstDigitChar(String originalText) {
		if(originalText!=null&&originalText.length()==0) return true;
		return false;
	}
}
