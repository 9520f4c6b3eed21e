package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.webx.event.permission.IPermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's permission rule: every service (mbean class + "." + method) is allowed except
 * those listed in denied (set in the Spring configuration).
 */
public class ExamplePermissionChecker implements IPermissionChecker {

	private List denied = new ArrayList();

	public boolean validate(ILoginInfo loginInfo, String service) {
		return !denied.contains(service);
	}

	public void setDenied(List denied) {
		this.denied = denied;
	}
}
