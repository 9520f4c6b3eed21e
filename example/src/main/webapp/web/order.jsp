<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://jaf/tags" prefix="jaf" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="order.title"/></title><script type="text/javascript" src="../faces/js/dateselector.js"></script><script type="text/javascript" src="../faces/js/currency.js"></script></head>
<body>
<h1><bean:message key="order.title"/></h1>
<form action="orderSave.do" method="post">
<p><bean:message key="order.customer"/>: <input type="text" name="customer" value="<bean:write name="orderForm" property="customer"/>"/></p>
<p><jaf:currency name="orderForm" property="amount" cols="20"/></p>
<p><jaf:dateSelector name="orderForm" property="day" isnull="true"/></p>
<input type="submit"/>
</form>
</body>
</html>
