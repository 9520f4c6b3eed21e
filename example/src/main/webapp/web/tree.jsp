<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="com.talrelin.jaf.core.invoker.handler.ServiceFactory, com.talrelin.jaf.example.web.tags.IOrgService" %>
<%@ taglib uri="http://jaf/tags" prefix="jaf" %>
<%
	IOrgService orgService = (IOrgService) ServiceFactory.getServiceWeb(IOrgService.class);
	request.setAttribute("nodes", orgService.getRootNodes());
%>
<html>
<head>
<script type="text/javascript" src="../dwr/engine.js"></script>
<script type="text/javascript" src="../dwr/interface/OrgService.js"></script>
<script type="text/javascript" src="../faces/js/webfxtree.js"></script>
</head>
<body>
<div id="listTree"></div>
<jaf:tree id="listTree" name="listTree" title="部门" collection="nodes"/>
<div id="dwrTree"></div>
<jaf:tree id="dwrTree" name="dwrTree" title="部门" init="OrgService.getRootNodes" expand="OrgService.getChildNodes"/>
<p>操作员: <span id="operator"></span></p>
<script type="text/javascript">
OrgService.getOperator(function(name) { document.getElementById("operator").innerHTML = name; });
</script>
</body>
</html>
