/*
 * Turns the sex codes "1" and "2" into their display words for jaf:outputText.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.web.tag.translator.ITranslator;

/**
 * 性别代码的翻译 (translator of jaf:outputText).
 */
public class SexTranslator implements ITranslator {

	public String getDisplay(Object value) {
		if ("1".equals(value)) {
			return "男";
		}
		if ("2".equals(value)) {
			return "女";
		}
		// Any other code, null included, is shown as String.valueOf gives it, so null shows as
		// "null".
		return String.valueOf(value);
	}

	public int getCacheScope() {
		return CACHE_SCOPE_APPLICATION;
	}
}
