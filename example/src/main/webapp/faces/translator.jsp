<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>translator</title></head>
<body>
<f:view>
	<p>sex: <jaf:translator id="sex" value="#{formBean.sex}" dictionary="#{dictionaryBean.sexes}"/></p>
	<p>grade: <jaf:translator id="grade" value="#{'1'}" dictionary="#{dictionaryBean.grades}"/></p>
	<p>loads: <h:outputText id="loads" value="#{dictionaryBean.loads}"/></p>
</f:view>
</body>
</html>
