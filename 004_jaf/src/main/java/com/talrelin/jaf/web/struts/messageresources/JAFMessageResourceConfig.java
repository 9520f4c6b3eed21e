/*
 * Exposes the factory class name held in the inherited field; setting it only delegates to the
 * Struts parent setter.
 */
package com.talrelin.jaf.web.struts.messageresources;

import org.apache.struts.config.MessageResourcesConfig;

public class JAFMessageResourceConfig extends MessageResourcesConfig {
    private static final long serialVersionUID = 1428544395492767461L;

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        super.setFactory(factory);
    }
}
