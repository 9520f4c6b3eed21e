package com.talrelin.jaf.core.interfaces;

/**
 * Permission check. The two-argument form checks a resource of the current application instead of
 * taking an explicit resId.
 */
public interface IPermissionChecker {
	/**
	 * 判断用户loginInfo是否有resId资源的authiedId权限
	 * @param loginInfo
	 * 			用户的登陆信息
	 * @param resId
	 * 			资源ID
	 * @param authId
	 * 			权限ID
	 * @return
	 * 			有资源的权限返回true，否则返回false
	 */
	public boolean check(ILoginInfo loginInfo, String resId, String authId);

	/**
	 * 判断用户loginInfo是否有authiedId权限(当前应用(application)的资源)
	 * @param loginInfo
	 * 			用户的登陆信息
	 * @param authId
	 * 			权限ID
	 * @return
	 * 			有资源的权限返回true，否则返回false
	 */
	public boolean check(ILoginInfo loginInfo, String authId);
}
