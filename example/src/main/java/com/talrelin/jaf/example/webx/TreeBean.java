/*
 * Backs a jaf:tree page with a fixed folder tree built on the first getTreeData call. The three
 * trigger methods each append "kind:id;" to events, which the page shows back.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;

/**
 * Tree page (jaf:tree): a folder tree whose node, folder and document triggers record the clicked
 * node id.
 */
public class TreeBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	private TreeNode treeData;

	private String events = "";

	public TreeNode getTreeData() {
		// The tree is built only once, so later renders return the same node objects.
		if (treeData == null) {
			TreeNodeBase root = new TreeNodeBase("folder", "Root", "root", false);
			TreeNodeBase docs = new TreeNodeBase("folder", "Docs", "docs", false);
			// Documents are leaves (true) and folders are not (false).
			docs.getChildren().add(new TreeNodeBase("document", "a.txt", "a", true));
			docs.getChildren().add(new TreeNodeBase("document", "b.txt", "b", true));
			root.getChildren().add(docs);
			root.getChildren().add(new TreeNodeBase("document", "readme", "readme", true));
			treeData = root;
		}
		return treeData;
	}

	public void nodeOpened(String nodeId) {
		// Events accumulate in click order: folderClicked("docs") then documentClicked("a") gives
		// "folder:docs;document:a;".
		events += "node:" + nodeId + ";";
	}

	public void folderClicked(String nodeId) {
		events += "folder:" + nodeId + ";";
	}

	public void documentClicked(String nodeId) {
		events += "document:" + nodeId + ";";
	}

	public String getEvents() {
		return events;
	}
}
