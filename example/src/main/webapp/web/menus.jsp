<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts-menu.sf.net/tag" prefix="menu" %>
<html>
<body>
<div id="menus">
<menu:useMenuDisplayer name="Simple" repository="menusRepository">
<menu:displayMenu name="sys"/>
</menu:useMenuDisplayer>
</div>
<div id="result">
<menu:useMenuDisplayer name="Simple" repository="resultRepository">
<menu:displayMenu name="report"/>
</menu:useMenuDisplayer>
</div>
</body>
</html>
