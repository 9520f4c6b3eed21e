/*
 * Marker for login information: only Serializable and Cloneable, with no methods of its own.
 */
package com.talrelin.jaf.core.interfaces;

import java.io.Serializable;

public interface ILoginInfo extends Serializable, Cloneable {
}
