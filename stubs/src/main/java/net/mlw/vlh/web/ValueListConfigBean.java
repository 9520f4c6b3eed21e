/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import net.mlw.vlh.web.tag.support.HtmlDisplayProvider;

/**
 * Look of a value list table: how the locale is found, where column title keys are resolved
 * (the resource bundle named by messageBundle; without one a key stands for itself), how titles are
 * prepared and which display provider writes the HTML. The root tag takes the bean from the
 * application attribute named after this class, or a default one.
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

	private String messageBundle;

	private LocaleResolver localeResolver = new LocaleResolver() {
		public Locale resolveLocale(HttpServletRequest request) {
			return request.getLocale();
		}
	};

	private MessageSource messageSource = new MessageSource() {
		public String getMessage(String code, Object[] args, String defaultMessage, Locale locale) {
			if (messageBundle == null) {
				return defaultMessage;
			}
			try {
				return ResourceBundle.getBundle(messageBundle, locale, Thread.currentThread().getContextClassLoader())
						.getString(code);
			} catch (MissingResourceException e) {
				return defaultMessage;
			}
		}
	};

	private DisplayHelper displayHelper = new DisplayHelper() {
		public String help(PageContext pageContext, String text) {
			return text;
		}
	};

	private HtmlDisplayProvider displayProvider = new HtmlDisplayProvider();

	public void setMessageBundle(String messageBundle) {
		this.messageBundle = messageBundle;
	}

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
