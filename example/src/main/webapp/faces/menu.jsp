<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>menu</title></head>
<body>
<f:view>
<h:form id="f">
	<jaf:jscookMenu id="menu" layout="hbr" theme="ThemeOffice">
		<t:navigationMenuItems value="#{menuBean.menuItems}"/>
	</jaf:jscookMenu>
	<p>chosen: <h:outputText id="chosen" value="#{menuBean.chosen}"/></p>
</h:form>
</f:view>
</body>
</html>
