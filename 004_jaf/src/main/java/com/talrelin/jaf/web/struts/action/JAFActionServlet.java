/*
 * Registers the BeanUtils converters through ConvertUtil and then loads the servlet's internal
 * message resources. A missing bundle is logged and rethrown as UnavailableException, so the
 * container marks the servlet unusable and it does not start.
 */
package com.talrelin.jaf.web.struts.action;

import com.talrelin.jaf.common.util.ConvertUtil;

import java.util.MissingResourceException;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.util.MessageResources;

public class JAFActionServlet extends ActionServlet {
	private static final long serialVersionUID = 4182522549219569752L;

	protected void initInternal() throws ServletException {

        // Runs before the resource lookup, so the converters are set up before any request reaches
        // the servlet.
        ConvertUtil.initBeanUtilsConvertUtils();
        
        try {
            internal =
                MessageResources.getMessageResources(internalName);
        } catch (MissingResourceException e) {
            log.error("Cannot load internal resources from '" +
                internalName + "'", e);
            throw new UnavailableException
                ("Cannot load internal resources from '" +
                internalName + "'");
        }
    }
}
