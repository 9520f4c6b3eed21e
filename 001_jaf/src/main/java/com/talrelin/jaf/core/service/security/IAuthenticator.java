package com.talrelin.jaf.core.service.security;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IService;

/**
 * <p>
 * Title:  用户认证器接口，所有用户认证器必须实现该接口
 * </p>
 * <p>
 * Description:
 * 每个用户认证器实现对用户登录信息的验证，可以实现静态认证，静态认证的参数在验证器配置时确定；
 * 也可以实现动态验证，动态验证参数在验证器调用时确定。
 * </p>
 */
public interface IAuthenticator extends IService {
    /**
     * Returns the login info once it passes this authenticator's checks; a rejected login is
     * reported by throwing AuthenticatorException.
     */
    public ILoginInfo login(ILoginInfo loginInfo) throws
        AuthenticatorException;

    public void logout();
}
