/*
 * Serializable DTO contract that makes implementers restate toString, equals and hashCode.
 */
package com.talrelin.jaf.persistence.hibernate;

import java.io.Serializable;

public interface IBaseDto extends Serializable {
	 String toString();
	 boolean equals(Object obj);
	 int hashCode();
}
