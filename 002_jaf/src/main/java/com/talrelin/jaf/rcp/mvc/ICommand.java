package com.talrelin.jaf.rcp.mvc;

/**
 * 编辑器命令的访问接口
 * 
 * <p>Title: 命令接口 |  Description: 实现它则必须实现执行命令方法</p>
 *
 * @see IModel
 */
public interface ICommand {
	
	/**
	 * 执行方法,
	 * 
	 */
	public int run();
}
