<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>form</title></head>
<body>
<f:view>
<h:form id="f">
	<jaf:inputCalendar id="date" value="#{formBean.date}" renderAsPopup="true" popupDateFormat="yyyy-MM-dd"/>
	<h:message for="date"/>
	<jaf:selectOneMenu id="color" value="#{formBean.color}">
		<f:selectItems value="#{formBean.colors}"/>
	</jaf:selectOneMenu>
	<jaf:outputText id="sex" value="#{formBean.sex}" translator="com.talrelin.jaf.example.webx.SexTranslator"/>
	<h:commandButton id="save" action="#{formBean.save}" value="save"/>
	<p>saved: <h:outputText id="saved" value="#{formBean.saved}"/></p>
</h:form>
</f:view>
</body>
</html>
