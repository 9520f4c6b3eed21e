/*
 * Evaluates a posted greeting: run reads the expression through a value binding, rejects anything
 * but one call of this bean's greet, invokes it, and writes the outcome or an error text back
 * through a second binding, staying on the same view.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.el.JafMethodBinding;
import com.talrelin.jaf.webx.mbean.AbstractManagedBean;
import com.talrelin.jaf.webx.util.ValueBindingHelper;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;

import java.util.regex.Pattern;

/**
 * EL page: reads the posted method expression through ValueBindingHelper, runs it with its literal
 * argument (JafMethodBinding) and stores the result through ValueBindingHelper.
 */
public class ElBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Accepts exactly #{elBean.greet(...)} whose argument has no parentheses, braces, #, $ or
	 * comma; "#{elBean.greet(a,b)}" fails because of the comma.
	 */
	private static final Pattern GREETING_EXPRESSION = Pattern.compile("#\\{elBean\\.greet\\([^(){}#$,]*\\)\\}");

	private String expression = "#{elBean.greet(world)}";

	private String result = "";

	public String greet(String who) {
		return "hello " + who;
	}

	public String run() {
		FacesContext context = FacesContext.getCurrentInstance();
		String posted = (String) new ValueBindingHelper(context.getApplication(), "#{elBean.expression}").getValue(context);
		Object value;
		try {
			// A null or non-matching value becomes an EvaluationException, so it takes the same
			// error path as a failed invocation.
			if (posted == null || !GREETING_EXPRESSION.matcher(posted).matches()) {
				throw new EvaluationException("unsupported expression");
			}
			value = new JafMethodBinding(context.getApplication(), posted).invoke(context, null);
		} catch (EvaluationException e) {
			// A rejected expression yields "error: unsupported expression".
			value = "error: " + e.getMessage();
		}
		new ValueBindingHelper(context.getApplication(), "#{elBean.result}").setValue(context, value);
		return null;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
