/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import net.mlw.vlh.web.tag.support.HtmlDisplayProvider;

/**
 * Look of a value list table: how the locale is found, how column title keys are resolved (a key
 * stands for itself), how titles are prepared and which display provider writes the HTML.
 */
public class ValueListConfigBean {

	public interface LocaleResolver {
		Locale resolveLocale(HttpServletRequest request);
	}

	public interface MessageSource {
		String getMessage(String code, Object[] args, String defaultMessage, Locale locale);
	}

	public interface DisplayHelper {
		String help(PageContext pageContext, String text);
	}

	private LocaleResolver localeResolver = new LocaleResolver() {
		public Locale resolveLocale(HttpServletRequest request) {
			return request.getLocale();
		}
	};

	private MessageSource messageSource = new MessageSource() {
		public String getMessage(String code, Object[] args, String defaultMessage, Locale locale) {
			return defaultMessage;
		}
	};

	private DisplayHelper displayHelper = new DisplayHelper() {
		public String help(PageContext pageContext, String text) {
			return text;
		}
	};

	private HtmlDisplayProvider displayProvider = new HtmlDisplayProvider();

	public LocaleResolver getLocaleResolver() {
		return localeResolver;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public DisplayHelper getDisplayHelper() {
		return displayHelper;
	}

	public HtmlDisplayProvider getDisplayProvider() {
		return displayProvider;
	}
}
