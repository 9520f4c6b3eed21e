/*
 * Response-side extension data: a flag that asks for the service call to be rolled back.
 */
package com.talrelin.jaf.core.interfaces;

import java.io.Serializable;

public interface IResponseExtInfo extends Serializable, Cloneable {

	public boolean isRollBack();

	public void setRollBack(boolean rollBack);
}
