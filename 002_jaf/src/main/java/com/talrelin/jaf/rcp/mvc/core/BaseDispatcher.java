/*
 * Routes a Direction to a public method of the concrete dispatcher. That method must take one
 * Direction, and its name is derived from the identifier. A failure thrown inside the target is
 * logged and rethrown as IllegalStateException carrying the target's cause. Other reflection
 * failures, such as no matching method, are only logged. The two-argument dispatch does nothing
 * here.
 */
package com.talrelin.jaf.rcp.mvc.core;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.mvc.Direction;
import com.talrelin.jaf.rcp.mvc.IDispatcher;
import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseDispatcher implements IDispatcher {

    protected static final Log _logger = LogFactory.getLog(BaseDispatcher.class);
    protected final ConfigurableEditorPart editor;
    
    public BaseDispatcher( ConfigurableEditorPart editor ){
        this.editor = editor;
    }
    
    /**
     * 
     * @see com.talrelin.jaf.rcp.mvc.IDispatcher
     */
    public void dispatch(Direction direction) {
        // For example, "page.changed" is split into "page" and "changed", capitalized and joined
        // into "PageChanged", and then has its first letter lowered to give "pageChanged".
        String methodName = convertName(direction.identifier);
        Class dispatcher = getClass();
        Class[] argType = new Class[1];
        argType[0] = Direction.class  ;
        try {
            // Public methods are searched, including inherited ones, and the parameter type must
            // be exactly Direction.
            Method methodObject = dispatcher.getMethod(methodName, argType);
            Object[] argObject = new Object [1];
            argObject[0] = direction ;
            methodObject.invoke(this, argObject );
        } catch (InvocationTargetException e) {
            _logger.error(e);
            throw new IllegalStateException("Dispatch of '" + direction.identifier + "' to " + methodName + " failed", e.getCause());
        } catch (Exception e) {
            // A Direction with no handler method is skipped once the error is logged, so
            // dispatching continues without it.
            _logger.error(e);
        }
    }
    
    /**
     * 
     * @see com.talrelin.jaf.rcp.mvc.IDispatcher
     */
    public void dispatch(Direction direction, Object data) {
    }
    
    /**
     * 将以"."或"_"分隔的标识转换为驼峰式方法名
     */
    protected String convertName( String name ){
        String methodName = "";
        // The regex splits on a literal dot or an underscore.
        String[] n = name.split("\\.|_");
        for( int i=0;i<n.length;i++){
            methodName += StringUtil.capitalize(n[i]);
        }
        methodName = StringUtil.uncapitalize(methodName);
        return methodName;
    }
    
    /**
     * 
     * @see com.talrelin.jaf.rcp.mvc.IDispatcher
     * @return
     */
    public ConfigurableEditorPart getConfigurableEditorPart(){
        return this.editor;
    }
}
