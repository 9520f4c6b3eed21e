package com.talrelin.jaf.rcp.util;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;

import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * SWT 相关的小工具。
 */
public class SWTUtil {

	private SWTUtil() {
	}

	/**
	 * 下拉框是否为 CCombo。与 ControlFactory 的判断一致：纵向缩放时生成 CCombo，否则生成 Combo。
	 */
	public static boolean isCCombo() {
		return ControlZoomedGenerator.isHeigtZoomed;
	}

	/**
	 * 将 "r,g,b" 形式的字符串(如 200,200,200)转换为 RGB
	 */
	public static RGB getColorRGB(String color) {
		return StringConverter.asRGB(color);
	}

	/**
	 * 在 UI 线程上执行一次 runnable：当前就是 UI 线程时立即执行，否则交给 display 异步执行。
	 * display 已销毁时不执行。
	 */
	public static void runOnce(Display display, Runnable runnable) {
		if (display.isDisposed()) {
			return;
		}
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.asyncExec(runnable);
		}
	}
}
