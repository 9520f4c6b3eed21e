<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<body>
<html:errors/>
<logic:messagesNotPresent>
<p><bean:message key="order.saved"/>: <bean:write name="orderSaveForm" property="customer"/></p>
</logic:messagesNotPresent>
</body>
</html>
