<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<html>
<head><title>denied</title></head>
<body>
<%-- error page of PermissionException (web.xml) --%>
<p>permission denied: <%= exception == null ? "" : exception.getMessage() %></p>
</body>
</html>
