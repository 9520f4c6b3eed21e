<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://jaf/tags" prefix="jaf" %>
<% request.setAttribute("dept", request.getParameter("dept")); %>
<html>
<head><script type="text/javascript" src="../faces/js/combobox.js"></script></head>
<body>
<form>
<p id="select"><jaf:select id="com.talrelin.jaf.example.web.tags.DeptSelect" name="dept" value="dept" scope="request"/></p>
<p id="combo"><jaf:editableSelect id="com.talrelin.jaf.example.web.tags.DeptSelect" name="deptName" value="dept" scope="request" form="document.forms[0]"/></p>
<p id="translator"><jaf:translator id="com.talrelin.jaf.example.web.tags.DeptTranslator" value="dept" scope="request"/></p>
<p id="message"><jaf:message key="welcome"/></p>
<p id="unknownSelect"><jaf:select id="com.talrelin.jaf.example.web.tags.NoSuchSelect" name="none"/></p>
<p id="unknownMessage"><jaf:message key="no.such.key"/></p>
</form>
</body>
</html>
