<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.talrelin.jaf.core.invoker.handler.ServiceFactory" %>
<%@ page import="com.talrelin.jaf.core.service.security.AuthenticatorException" %>
<%@ page import="com.talrelin.jaf.core.service.security.IAuthenticator" %>
<%@ page import="com.talrelin.jaf.example.service.LoginInfo" %>
<%-- 登录：经 Web 层代理（ServiceFactory.getServiceWeb）调用认证器，登录信息存入 HttpSession --%>
<%
	String message = "";
	if ("POST".equals(request.getMethod())) {
		try {
			IAuthenticator auth = (IAuthenticator) ServiceFactory.getServiceWeb(IAuthenticator.class);
			auth.login(new LoginInfo(request.getParameter("username"), request.getParameter("password")));
			message = "登录成功";
		} catch (AuthenticatorException e) {
			message = "登录失败: " + e.getMessage();
		}
	}
%>
<html>
<head><title>Login</title></head>
<body>
<p id="message"><%= message %></p>
<form method="post" action="login.jsp">
<input type="text" name="username"/> <input type="password" name="password"/> <input type="submit" value="Login"/>
</form>
<p><a href="hello.jsp?name=web">hello.jsp</a> <a href="greeting.faces?name=jsf">greeting.faces</a></p>
</body>
</html>
