/*
 * Default IResponseExtInfo whose rollback flag starts false, so a service that never calls
 * setRollBack leaves the call unmarked for rollback.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IResponseExtInfo;

public class BaseResponseExtInfo implements IResponseExtInfo {
	
	private static final long serialVersionUID = -5618114846003906286L;

	/**
	 * Service方法执行过程中是否需要回滚
	 */
	boolean rollBack = false;

	public boolean isRollBack() {
		return rollBack;
	}

	public void setRollBack(boolean rollBack) {
		this.rollBack = rollBack;
	}

}
