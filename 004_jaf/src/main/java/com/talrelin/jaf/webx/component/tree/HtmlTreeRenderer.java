package com.talrelin.jaf.webx.component.tree;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_tomahawk.renderkit.RendererUtils;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.FormInfo;

/**
 * Tree2 renderer for the JAF HtmlTree: with showCheckbox a checkbox is drawn in front of each node.
 * Clicking it posts the node id in the hidden field "&lt;tree id&gt;:checkNode" (named like tree2's own toggle field), and decode calls
 * HtmlTree.checkNode() for that node (which checks or unchecks the node and its children).
 * Folder, document and node triggers run through the tree's own methods.
 */
public class HtmlTreeRenderer extends
		org.apache.myfaces.custom.tree2.HtmlTreeRenderer {

	private static final String CHECK_NODE = ":checkNode";

	public void decode(FacesContext context, UIComponent component) {
		super.decode(context, component);
		HtmlTree tree = (HtmlTree) component;
		String nodeId = (String) context.getExternalContext()
				.getRequestParameterMap().get(tree.getId() + CHECK_NODE);
		if (nodeId == null || nodeId.length() == 0) {
			return;
		}
		String oldNodeId = tree.getNodeId();
		tree.setNodeId(nodeId);
		tree.checkNode();
		tree.setNodeId(oldNodeId);
	}

	public void encodeBegin(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeBegin(context, component);
		if (((HtmlTree) component).isShowCheckbox()) {
			ResponseWriter out = context.getResponseWriter();
			out.startElement("input", component);
			out.writeAttribute("type", "hidden", null);
			out.writeAttribute("name", component.getId() + CHECK_NODE, null);
			out.endElement("input");
		}
	}

	protected void encodeCurrentNode(FacesContext context, ResponseWriter out,
			org.apache.myfaces.custom.tree2.HtmlTree tree) throws IOException {
		HtmlTree jafTree = (HtmlTree) tree;
		if (jafTree.isShowCheckbox()) {
			FormInfo formInfo = RendererUtils.findNestingForm(tree, context);
			String form = "document.forms['" + formInfo.getFormName() + "']";
			out.startElement("td", tree);
			out.startElement("input", tree);
			out.writeAttribute("type", "checkbox", null);
			if (jafTree.isCheckvalue()) {
				out.writeAttribute("checked", "checked", null);
			}
			out.writeAttribute("onclick", form + ".elements['"
					+ tree.getId() + CHECK_NODE + "'].value='"
					+ tree.getNodeId() + "';" + form + ".submit();", null);
			out.endElement("input");
			out.endElement("td");
		}
		super.encodeCurrentNode(context, out, tree);
	}
}
