package com.talrelin.jaf.web.struts.action;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * Tiles request processor that decodes every request as GB2312 before the standard preprocessing
 * runs.
 */
public class JAFTilesRequestProcessor extends TilesRequestProcessor {

	private static Log _logger = LogFactory.getLog(JAFTilesRequestProcessor.class);

    /**
     * <p>Sets the character encoding of the <code>HttpServletRequest</code>
     * to GB2312 before it is processed.</p>
     *
     * @param request The request object
     * @param response The response object
     * @return true if processing should continue, or false if the response
     *  is completed.
     */
    protected boolean processPreprocess(HttpServletRequest request,
                                        HttpServletResponse response) {
        try {
        	// The servlet container applies this only if no parameter or body has been read yet; a
        	// later call has no effect.
        	request.setCharacterEncoding("GB2312"); //$NON-NLS-1$
        }catch(UnsupportedEncodingException e){
        	// An unsupported charset is only logged, and processing continues either way.
        	_logger.warn("can not encoding in GB2312:"+e); //$NON-NLS-1$
        }
    	return super.processPreprocess(request,response);
    }
    
    protected boolean processRoles(HttpServletRequest request,
            HttpServletResponse response,
            ActionMapping mapping)
            throws IOException, ServletException {
            	return super.processRoles( request, response, mapping);
            }
}
