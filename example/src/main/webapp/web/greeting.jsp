<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- JSF 页面（greeting.faces）：托管 bean 经 ServiceFactory.getServiceWebx 调用示例服务 --%>
<f:view>
<html>
<head><title>Greeting</title></head>
<body>
<p><h:outputText id="greeting" value="#{greetingBean.greeting}"/></p>
<p><h:outputText id="quotient" value="#{greetingBean.quotient}" rendered="#{param.divisor != null}"/></p>
</body>
</html>
</f:view>
