package com.talrelin.jaf.rcp.control.statusline;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 *系统状态面板中的提示信息和错误信息，包括提示信息的图片和错误信息的图片
 */
public class JafStatusLineContributionItem extends ContributionItem {

	/**
	 * Padding in pixels added on each side of the label, so the width hint grows by twice this
	 * value.
	 */
	private static final int INDENT = 3;
	static final int DEFAULT_WIDTH_IN_CHARS = 14;
	/**
	 * -1 means not yet measured. Width and height are measured on the first fill and then reused.
	 */
	private int fFixedWidth = -1;
	private int fFixedHeight = -1;
	private String fText;
	private Image fImage;
	private String fErrorText;
	private Image fErrorImage;
	private String fToolTipText;
	private int fWidthInChars;
	private CLabel fLabel;

	/**
	 * Creates the contribution item with the given id.
	 */
	public JafStatusLineContributionItem(String id) {
		this(id, true, DEFAULT_WIDTH_IN_CHARS);
	}

	/**
	 * Creates the contribution item with the given id, visibility flag and
	 * width in chars.
	 */
	public JafStatusLineContributionItem(String id, boolean visible,
			int widthInChars) {
		super(id);
		setVisible(visible);
		fWidthInChars = widthInChars;
	}
	/**
	 * Sets the given error/warning/status text for this status line. If the
	 * length of text exceeds the maximum number of characters supported by the
	 * label, only the first characters of the string are shown.
	 * 
	 * @param text
	 *            the message text
	 */
	public void setText(String text) {
		fText = text;
		updateMessageLabel();
	}

	/**
	 * Sets the given error/warning/status image for this status line.
	 * 
	 * @param image
	 *            the message image
	 */
	public void setImage(Image image) {
		fImage = image;
		updateMessageLabel();
	}

	/**
	 * Sets the given error text for this status line. If the length of text
	 * exceeds the maximum number of characters supported by the label, only the
	 * first characters of the string are shown.
	 * 
	 * @param text
	 *            the error message
	 */
	public void setErrorText(String text) {
		fErrorText = text;
		updateMessageLabel();
	}

	/**
	 * Sets the given error image for this status line.
	 * 
	 * @param image
	 *            the error image
	 */
	public void setErrorImage(Image image) {
		fErrorImage = image;
		updateMessageLabel();
	}

	/**
	 * Sets the given tool tip text to the status line.
	 * 
	 * @param string
	 *            the tool tip text
	 */
	public void setToolTipText(String string) {
		fToolTipText = string;
		updateMessageLabel();
	}

	/**
	 * {@inheritDoc}
	 */
	public void fill(Composite parent) {
		// The separator is created first so it sits before the label in the status line. Values
		// set before fill are shown by the final update.
		Label sep = new Label(parent, SWT.SEPARATOR);
		fLabel = new CLabel(parent, SWT.SHADOW_NONE);
		StatusLineLayoutData data = new StatusLineLayoutData();
		data.widthHint = getWidthHint(parent);
		fLabel.setLayoutData(data);
		data = new StatusLineLayoutData();
		data.heightHint = getHeightHint(parent);
		sep.setLayoutData(data);
		updateMessageLabel();
	}

	private int getWidthHint(Composite control) {
		if (fFixedWidth < 0) {
			GC gc = new GC(control);
			gc.setFont(control.getFont());
			// Example: an average char width of 7 px and 14 chars gives 98, plus 2 * 3 indent,
			// which is 104.
			fFixedWidth = gc.getFontMetrics().getAverageCharWidth()
					* fWidthInChars;
			fFixedWidth += INDENT * 2;
			// The GC holds a native resource and must be disposed once measuring is done.
			gc.dispose();
		}
		return fFixedWidth;
	}

	private int getHeightHint(Composite control) {
		if (fFixedHeight < 0) {
			GC gc = new GC(control);
			gc.setFont(control.getFont());
			fFixedHeight = gc.getFontMetrics().getHeight();
			gc.dispose();
		}
		return fFixedHeight;
	}

	private void updateMessageLabel() {
		// Before fill, or after the label is disposed, setters only store their values. They are
		// shown on the next fill.
		if (fLabel != null && !fLabel.isDisposed()) {
			Display display = fLabel.getDisplay();
			// Non-empty error text or any error image takes precedence over the normal text and
			// image. The normal values stay stored and show again once both error values are
			// cleared.
			if (fErrorText != null && fErrorText.length() > 0
					|| fErrorImage != null) {
				fLabel.setForeground(JFaceColors.getErrorText(display));
				fLabel.setText(escape(fErrorText));
				fLabel.setImage(fErrorImage);
				if (fToolTipText != null) {
					fLabel.setToolTipText(escape(fToolTipText));
				} else {
					// With no explicit tool tip, the full text becomes the tool tip only when it
					// is longer than the width in chars, where the label may cut it.
					if (fErrorText != null && fErrorText.length() > fWidthInChars) {
						fLabel.setToolTipText(escape(fErrorText));
					} else {
						fLabel.setToolTipText(null);
					}
				}
			} else {
				fLabel
						.setForeground(display
								.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
				fLabel.setText(escape(fText));
				fLabel.setImage(fImage);
				if (fToolTipText != null) {
					fLabel.setToolTipText(escape(fToolTipText));
				} else {
					if (fText != null && fText.length() > fWidthInChars) {
						fLabel.setToolTipText(escape(fText));
					} else {
						fLabel.setToolTipText(null);
					}
				}
			}
		}
	}

	/**
	 * A single '&' in a label marks a mnemonic, so it is doubled to show a literal ampersand.
	 * Example: "a&b" becomes "a&&b". Null is returned unchanged.
	 */
	private String escape(String text) {
		if (text != null && text.indexOf('&') != -1) {
			return text.replaceAll("&", "&&");
		}
		return text;
	}
}
