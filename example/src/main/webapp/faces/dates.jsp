<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>dates</title><script type="text/javascript" src="js/jafdate.js"></script></head>
<body>
<f:view>
<h:form id="f">
	<jaf:daySelect id="day" value="#{dateBean.day}" from="+100" to="+130"/>
	<jaf:monthSelect id="month" value="#{dateBean.month}" type="string" from="+100" to="+130"/>
	<jaf:yearSelect id="year" value="#{dateBean.year}" from="+100" to="+130"/>
	<h:commandButton id="save" action="#{dateBean.save}" value="save"/>
	<p>value: <h:outputText id="summary" value="#{dateBean.summary}"/></p>
</h:form>
</f:view>
</body>
</html>
