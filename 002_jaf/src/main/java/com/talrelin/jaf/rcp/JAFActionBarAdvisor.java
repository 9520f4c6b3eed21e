package com.talrelin.jaf.rcp;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * JAF 工作台的菜单条和工具条顾问，单例使用：窗口顾问通过 getDefault().getMenuBar() 取得菜单条设置背景。
 * 控件缩放比例在 {@link com.talrelin.jaf.ui.resolution.ControlZoomedGenerator} 中。
 * 由菜单元数据生成菜单和工具条的工作放在 fillMenuBar / fillCoolBar 中，由子类完成。
 */
public class JAFActionBarAdvisor extends ActionBarAdvisor {

	private static JAFActionBarAdvisor instance;

	private IMenuManager menuBar;

	public JAFActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
		instance = this;
	}

	/**
	 * 最近创建的顾问，工作台未启动时为null
	 */
	public static JAFActionBarAdvisor getDefault() {
		return instance;
	}

	/**
	 * 记下菜单条；按菜单元数据填充菜单项的子类在调用本方法后加入菜单项
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		this.menuBar = menuBar;
	}

	public IMenuManager getMenuBar() {
		return menuBar;
	}
}
