/*
 * Serves a two-level department tree: getRootNodes builds the headquarters node "0" and fills it
 * from getChildNodes, which only knows "0" and returns an empty list for any other id, including
 * null.
 */
package com.talrelin.jaf.example.web.tags;

import com.talrelin.jaf.core.interfaces.support.AbstractService;
import com.talrelin.jaf.example.service.LoginInfo;
import com.talrelin.jaf.web.tag.tree.TreeNodeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 组织机构服务的实现，部门取自示例数据。
 */
public class OrgService extends AbstractService implements IOrgService {

	public List getRootNodes() {
		TreeNodeBean root = node("0", "总部", "org.jsp?id=0");
		root.setChildNode(getChildNodes("0"));
		List roots = new ArrayList();
		roots.add(root);
		return roots;
	}

	public List getChildNodes(String id) {
		List children = new ArrayList();
		if ("0".equals(id)) {
			for (Iterator it = Dept.all().iterator(); it.hasNext();) {
				Dept dept = (Dept) it.next();
				children.add(node(dept.getCode(), dept.getName(), "org.jsp?id=" + dept.getCode()));
			}
		}
		return children;
	}

	public String getOperator() {
		// Requires the current login info to be a LoginInfo.
		return ((LoginInfo) getLoginInfo()).getUsername();
	}

	public String getServiceDescription() {
		return "组织机构服务";
	}

	private TreeNodeBean node(String id, String name, String url) {
		TreeNodeBean node = new TreeNodeBean();
		node.setId(id);
		node.setName(name);
		node.setUrl(url);
		// The title repeats the name.
		node.setTitle(name);
		return node;
	}
}
