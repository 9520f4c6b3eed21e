/*
 * Base DTO with no key or child rows: isParent is false, and key or child access throws
 * RuntimeException.
 */
package com.talrelin.jaf.persistence.jaform.parent;

public abstract class AbstractDto implements IDto {

	public IPK getPK() {
		throw new RuntimeException("自定义Dto 没有PK");
	}

	public boolean isParent() {
		return false;
	}

	public IDto[] getChildren() {
		throw new RuntimeException("自定义Dto 没有子表");
	}

	public void setChildren(IDto[] dtos) {
		throw new RuntimeException("自定义Dto 没有子表");
	}

}
