<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>paged</title></head>
<body>
<f:view>
<h:form id="f">
	<h:dataTable id="data" value="#{pagedBean.model.value}" var="row" rows="#{pagedBean.rows}">
		<h:column><h:outputText value="#{row}"/></h:column>
	</h:dataTable>
	<jaf:dataScroller id="scroller" for="data" actionListener="#{pagedBean.scroll}" pageIndexVar="pageIndex" pageCountVar="pageCount">
		<f:facet name="first"><h:outputText value="first"/></f:facet>
		<f:facet name="previous"><h:outputText value="previous"/></f:facet>
		<f:facet name="next"><h:outputText value="next"/></f:facet>
		<f:facet name="last"><h:outputText value="last"/></f:facet>
		<f:facet name="turnpage"><h:outputText value="go"/></f:facet>
		<h:inputHidden id="firstRow" value="#{pagedBean.first}"/>
		<h:inputHidden id="rowCount" value="#{pagedBean.model.rowCount}"/>
		<t:inputText id="pageNo" value="#{pagedBean.pageNo}" size="3"/>
		<h:outputText value="page #{pageIndex} of #{pageCount}"/>
	</jaf:dataScroller>
</h:form>
</f:view>
</body>
</html>
