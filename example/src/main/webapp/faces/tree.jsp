<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ taglib uri="http://www.talrelin.com/jaf-faces" prefix="jaf" %>
<html>
<head><title>tree</title></head>
<body>
<f:view>
<h:form id="f">
	<jaf:tree id="tree" value="#{treeBean.treeData}" var="node" varNodeToggler="t" clientSideToggle="false"
		showCheckbox="true" nodeTrigger="#{treeBean.nodeOpened}" folderTrigger="#{treeBean.folderClicked}"
		documentTrigger="#{treeBean.documentClicked}">
		<f:facet name="folder">
			<h:commandLink id="folder" actionListener="#{t.clickFolder}"><h:outputText value="#{node.description}"/></h:commandLink>
		</f:facet>
		<f:facet name="document">
			<h:commandLink id="document" actionListener="#{t.clickDocument}"><h:outputText value="#{node.description}"/></h:commandLink>
		</f:facet>
	</jaf:tree>
	<p>events: <h:outputText id="events" value="#{treeBean.events}"/></p>
</h:form>
</f:view>
</body>
</html>
