<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>JAF example</title></head>
<body>
<h1>JAF example</h1>
<p><a href="web/login.jsp">Login</a></p>
</body>
</html>
