package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.example.service.LoginInfo;
import com.talrelin.jaf.webx.event.permission.IPermissionChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application's permission rule: every service (mbean class + "." + method) is allowed except
 * those listed in restricted (set in the Spring configuration), which only the users listed for them may run.
 */
public class ExamplePermissionChecker implements IPermissionChecker {

	private Map restricted = new HashMap();

	public boolean validate(ILoginInfo loginInfo, String service) {
		List users = (List) restricted.get(service);
		return users == null || loginInfo != null && users.contains(((LoginInfo) loginInfo).getUsername());
	}

	public void setRestricted(Map restricted) {
		this.restricted = restricted;
	}
}
