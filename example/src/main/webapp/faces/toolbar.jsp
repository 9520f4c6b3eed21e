<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>toolbar</title></head>
<body>
<f:view>
<h:form id="f">
	<jaf:toolBar id="tools" value="#{toolBarBean.items}" size="16,16"/>
	<jaf:toolBar id="print" value="#{toolBarBean.printItems}" size="16,16"/>
	<p>message: <h:outputText id="message" value="#{toolBarBean.message}"/></p>
</h:form>
</f:view>
</body>
</html>
