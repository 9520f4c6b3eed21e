<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>permission</title></head>
<body>
<f:view>
<h:form id="f">
	<h:commandButton id="view" action="#{permissionBean.view}" value="view"/>
	<h:panelGroup id="more">
		<h:commandButton id="remove" action="#{permissionBean.remove}" value="remove"/>
	</h:panelGroup>
	<p>done: <h:outputText id="done" value="#{permissionBean.done}"/></p>
</h:form>
</f:view>
</body>
</html>
