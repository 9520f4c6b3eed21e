<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://jaf/tags" prefix="jaf" %>
<html>
<body>
<div id="tree"></div>
<jaf:tree id="tree" title="部门" collection="noSuchList"/>
</body>
</html>
