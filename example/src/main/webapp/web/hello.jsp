<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.talrelin.jaf.core.invoker.handler.ServiceFactory" %>
<%@ page import="com.talrelin.jaf.example.service.IExampleService" %>
<%-- 经 Web 层代理调用示例服务，登录信息取自 HttpSession --%>
<% IExampleService example = (IExampleService) ServiceFactory.getServiceWeb(IExampleService.class); %>
<html>
<head><title>Hello</title></head>
<body>
<p id="hello"><%= example.hello(request.getParameter("name")) %></p>
<% if (request.getParameter("divisor") != null) { %>
<p id="quotient"><%= example.divide(100, Integer.parseInt(request.getParameter("divisor"))) %></p>
<% } %>
</body>
</html>
