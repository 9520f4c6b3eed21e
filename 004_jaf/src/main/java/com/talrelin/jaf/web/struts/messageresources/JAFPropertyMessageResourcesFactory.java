/*
 * Makes the Struts property-resources factory create JAFPropertyMessageResources, passing on its
 * returnNull setting, so every bundle it builds gets the GBK decoding.
 */
package com.talrelin.jaf.web.struts.messageresources;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.PropertyMessageResourcesFactory;

public class JAFPropertyMessageResourcesFactory extends
    PropertyMessageResourcesFactory {
    private static final long serialVersionUID = 4621195210245383097L;

    public MessageResources createResources(String config){
        return new JAFPropertyMessageResources(this,config,returnNull);
    }

}
