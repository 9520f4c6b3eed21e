<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<body>
<% for (int i = 1; i <= 500; i++) { %>
<p>第<%= i %>行</p>
<% } %>
</body>
</html>
