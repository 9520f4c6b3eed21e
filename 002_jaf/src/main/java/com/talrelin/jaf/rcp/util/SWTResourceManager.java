/*
 * Caches SWT colours and fonts in two static maps, so each distinct RGB or name, size and style is
 * created once and handed out again on later calls. A cached resource that has been disposed is
 * silently replaced. Images are not cached: each stream gives a new Image.
 */
package com.talrelin.jaf.rcp.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * 颜色、字体的缓存管理类。
 * 同一个 RGB 或同一组字体参数只创建一次，由本类持有，调用者不要 dispose。
 */
public class SWTResourceManager {

	/**
	 * Keyed by RGB; RGB compares by its three components, so equal colours share one entry.
	 */
	private static Map colorMap = new HashMap();

	/**
	 * Keyed by the name|height|style string built in getFont.
	 */
	private static Map fontMap = new HashMap();

	private SWTResourceManager() {
	}

	/**
	 * 系统颜色，如 SWT.COLOR_WIDGET_BACKGROUND(22)，由 Display 持有
	 */
	public static Color getColor(int systemColorID) {
		// Display.getCurrent() is null off the UI thread, so every method here must be called on
		// the UI thread.
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Color getColor(int r, int g, int b) {
		return getColor(new RGB(r, g, b));
	}

	public static Color getColor(RGB rgb) {
		Color color = (Color) colorMap.get(rgb);
		// A disposed cached colour is replaced under the same key, so one caller disposing it does
		// not leave a dead colour in the cache.
		if (color == null || color.isDisposed()) {
			color = new Color(Display.getCurrent(), rgb);
			colorMap.put(rgb, color);
		}
		return color;
	}

	/**
	 * @param name 字体名
	 * @param height 字号
	 * @param style SWT.NORMAL、SWT.BOLD、SWT.ITALIC
	 */
	public static Font getFont(String name, int height, int style) {
		// For example, Arial at 10 with SWT.BOLD (1) gives the key Arial|10|1.
		String key = name + '|' + height + '|' + style;
		Font font = (Font) fontMap.get(key);
		if (font == null || font.isDisposed()) {
			font = new Font(Display.getCurrent(), new FontData(name, height, style));
			fontMap.put(key, font);
		}
		return font;
	}

	/**
	 * 从流中读出一个新的图片，流读完后关闭。每次调用得到一个新的 Image。
	 */
	public static Image getImage(InputStream stream) throws IOException {
		// The stream is closed even when creating the Image throws; the returned Image belongs to
		// the caller, unlike the cached colours and fonts.
		try {
			return new Image(Display.getCurrent(), stream);
		} finally {
			stream.close();
		}
	}
}
