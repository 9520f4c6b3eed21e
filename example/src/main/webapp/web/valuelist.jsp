<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://jaf/tags" prefix="jaf" %>
<html>
<body>
<jaf:valueList id="depts" value="depts" url="depts.do">
<jaf:row bean="dept"><jaf:recordNumber title="序号" property="code" sortable="asc"/><td>${dept.code}</td><td>${dept.name}</td></jaf:row>
</jaf:valueList>
</body>
</html>
