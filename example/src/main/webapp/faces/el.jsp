<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>el</title></head>
<body>
<f:view>
<h:form id="f">
	<h:inputText id="expression" value="#{elBean.expression}" size="40"/>
	<h:commandButton id="run" action="#{elBean.run}" value="run"/>
	<p>result: <h:outputText id="result" value="#{elBean.result}"/></p>
</h:form>
</f:view>
</body>
</html>
