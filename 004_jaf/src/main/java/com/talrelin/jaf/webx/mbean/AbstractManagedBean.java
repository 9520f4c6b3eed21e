package com.talrelin.jaf.webx.mbean;

import java.io.Serializable;

/**
 * Base class of the application's JSF managed beans. PermissionActionListener names the checked
 * service after the bean class that extends this, e.g. "com.x.UserBean.save".
 */
public abstract class AbstractManagedBean implements Serializable {

}
