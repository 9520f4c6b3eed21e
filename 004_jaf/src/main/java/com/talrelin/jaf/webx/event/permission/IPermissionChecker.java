package com.talrelin.jaf.webx.event.permission;

import com.talrelin.jaf.core.interfaces.ILoginInfo;

public interface IPermissionChecker {
	/**
	 * 验证访问权限.
	 * @param loginInfo 登陆用户.
	 * @param service 访问的服务名称(目前为mbean类名 + 方法名.)
	 * @return 是否有权限
	 */
	public boolean validate(ILoginInfo loginInfo,String service);
}
