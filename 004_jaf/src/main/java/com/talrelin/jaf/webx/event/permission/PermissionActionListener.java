/*
 * Checks, before a command's action runs, whether the logged-in user may call it. The action's
 * expression is turned into a service name made of the bean class plus the method. That name is
 * cached per expression string in a map shared by all instances. The login info is read from the
 * session, and the first IPermissionChecker bean found in the application context decides. A
 * refusal throws PermissionException, while expression-resolution errors are only logged and let
 * the action go ahead.
 */
package com.talrelin.jaf.webx.event.permission;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.webx.mbean.AbstractManagedBean;
import com.talrelin.jaf.webx.util.ValueBindingHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.el.ELException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.myfaces.el.ValueBindingImpl;

public class PermissionActionListener implements ActionListener {

	private static IPermissionChecker permissionChecker = null;
	/**
	 * Looks the checker up lazily and keeps it in a static field shared by every listener; with
	 * several matching beans the first in the map's iteration order wins, and with none the lookup
	 * is repeated on each call.
	 */
	public IPermissionChecker getLoginInfoValidate() {
		if (permissionChecker == null) {
			Map map = ContextFactory.getApplicationContext().getBeansOfType(
					IPermissionChecker.class);
			Collection c = map.values();
			if (c.size() > 0) {
				permissionChecker = (IPermissionChecker) c.toArray()[0];
			}
		}
		return permissionChecker;
	}

	private static Log _logger = LogFactory
			.getLog(PermissionActionListener.class);


	/**
	 * Maps an action expression string to its service name, e.g. #{userBean.save} to
	 * pkg.UserBean.save; synchronized because the static map is shared across requests.
	 */
	private static Map cache = Collections.synchronizedMap(new HashMap());
	public PermissionActionListener() {
	}

	public PermissionActionListener(FacesContext facesContext) {
		this.facesContext = facesContext;
	}

	FacesContext facesContext;

	@Override
	public void processAction(ActionEvent actionEvent)
			throws AbortProcessingException {
		UICommand command = (UICommand) actionEvent.getComponent();
		MethodBinding action = command.getAction();
		if (action == null) return;
		// Falls back to the current request's context when built with the no-argument constructor.
		if (facesContext == null)facesContext = FacesContext.getCurrentInstance();
		String exp = action.getExpressionString();
		if (exp == null || exp.length() == 0) return;
		String result = (String)cache.get(exp);
		ILoginInfo loginInfo = null;

		try {
			if (result == null) {
				ValueBindingHelper vb = new ValueBindingHelper(facesContext.getApplication(),action.getExpressionString());
				Object[] baseAndProperty = (Object[])vb.resolveToBaseAndProperty(facesContext);
				Object base = baseAndProperty[0];
				Object property = baseAndProperty[1];
				// The resolved bean must be an AbstractManagedBean, else the cast throws
				// ClassCastException, which is not caught here.
				AbstractManagedBean managedBean = (AbstractManagedBean) base;
				result = managedBean.getClass().getName() + "."+property.toString();
				cache.put(exp, result);
			}
			if (facesContext != null) {
				HttpServletRequest request = (HttpServletRequest) facesContext
						.getExternalContext().getRequest();
				// A missing attribute leaves loginInfo null, and the checker then receives null.
				loginInfo = (ILoginInfo) request.getSession().getAttribute(
						"LoginInfo.ROOT");
			}
			if (getLoginInfoValidate() != null) {
				boolean flag = getLoginInfoValidate().validate(loginInfo,
						result);
				if (!flag) {
					throw new PermissionException(result,"此用户没有访问此内容的权限。");
				}
			}
		}catch (ValueBindingImpl.NotVariableReferenceException e) {
			// Resolution failures are logged and swallowed, so the action runs without a
			// permission check.
			_logger.error(e);
		} catch (ELException e) {
			_logger.error(e);
		}
	}
}
