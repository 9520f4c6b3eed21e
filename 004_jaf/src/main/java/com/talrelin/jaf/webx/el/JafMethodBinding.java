/*
 * Binds a JSF method expression that carries one literal argument in parentheses, such as
 * #{bean.save(draft)}, and calls that method with the argument as a String. The constructor cuts
 * the argument out, so the parent binding only sees #{bean.save}, and stores the argument text as
 * the sole call argument. At invoke time the parent resolves the bean and the method name. This
 * class then looks up a public method with that name and one String parameter, calls it, and maps
 * reflection and resolution failures to JSF evaluation exceptions.
 */
package com.talrelin.jaf.webx.el;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ReferenceSyntaxException;
import javax.faces.event.AbortProcessingException;
import javax.faces.validator.ValidatorException;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.myfaces.el.MethodBindingImpl;

public class JafMethodBinding extends MethodBindingImpl {
    static final Log log = LogFactory.getLog(MethodBindingImpl.class);
    /**
     * Signature looked up on the bean: exactly one String parameter.
     */
    Class[] _argClasses = { String.class };
    Object[] _args;
    
	// The literal text between the parentheses is passed as the single String argument.
	public JafMethodBinding(Application application, String expression) {
		// Everything from the first '(' is cut and a '}' is added back, so #{bean.save(draft)}
		// becomes #{bean.save}; an expression with no '(' makes substring throw.
		super(application, expression.substring(0, expression.indexOf("(")) + "}",null);
		
		int pos1 = expression.indexOf("(");
    	int pos2 = expression.indexOf(")");
    	// Takes the raw text between the first '(' and the first ')', unparsed and with any quotes
    	// kept, e.g. draft in the example above.
    	String arg = expression.substring(pos1 + 1, pos2);
    	_args = new Object[] {arg };
	}
	/**
	 * The params passed in are ignored; the argument fixed at construction is always used.
	 */
	public Object invoke(FacesContext facesContext, Object[] params) throws EvaluationException, MethodNotFoundException
    {
        if (facesContext == null)
        {
            throw new NullPointerException("facesContext");
        }
        try
        {
        	 
			Object[] baseAndProperty = resolveToBaseAndProperty(facesContext);
	            Object base = baseAndProperty[0];
	            Object property = baseAndProperty[1];
	            // getMethod finds public methods only; a missing one throws NoSuchMethodException,
	            // which the final catch wraps in EvaluationException.
	            Method m = base.getClass().getMethod(property.toString(), _argClasses);
	            m = MethodUtils.getAccessibleMethod(m);
	            if (m == null)
	            {
	                throw new MethodNotFoundException(getExpressionString() + " (not accessible!)");
	            }
	            return m.invoke(base, _args);
			
        }
        catch (ReferenceSyntaxException e)
        {
            // Caught ahead of the general Exception clause so syntax errors pass through
            // unwrapped.
            throw e;
        }
        catch (IndexOutOfBoundsException e)
        {
            throw new PropertyNotFoundException("Expression: " + getExpressionString(), e);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause != null)
            {
                if (cause instanceof ValidatorException || cause instanceof AbortProcessingException)
                {
                    // Validator and abort exceptions are wrapped with no extra message, so the
                    // cause is the only detail.
                    throw new EvaluationException(cause);
                }
                throw new EvaluationException("Exception while invoking expression " + getExpressionString(), cause);
            }

            throw new EvaluationException("Exception while invoking expression " + getExpressionString(), e);
        }
        catch (Exception e)
        {
            throw new EvaluationException("Exception while invoking expression " + getExpressionString(), e);
        }
    }
}
