/*
 * Turns a flat list of nodes into a forest by reading bean properties reflectively: one names the
 * node's own id, one names its parent id, and one names its label. Each input node is wrapped in a
 * new TreeNode that keeps the original as its data. A map from id to wrapper links children to
 * parents in any input order, using placeholder nodes for parents that have not been seen yet.
 */
package com.talrelin.jaf.rcp.control.tree;

import com.talrelin.jaf.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将一个DTO的链表， 转成能在TreeViewer显示的DTO链表。
 * 
 */
public class TreeHepler {
	/** log */
	private static Log log = LogFactory.getLog(TreeHepler.class);

	/**
	 * 将一个DTO的链表， 转成能在TreeViewer显示的DTO链表。
	 * 
	 * @param dtos 表示一个dto的链表。
	 * @param parentMaker 表示dto 中的标志父结点的属性名称，通常属性名称为PARENT_ID.
	 * @param childMaker 表示dto 中的标识子结点的属性名称，通常属性名为ID
	 * @param displayName 表示dto 中的显示属性名称。
	 * @param rootMaker 表示dto 根结点的标识属性值，通常为0。
	 * @return 返回一个能被Tree显示的DTO链表。
	 */
	@SuppressWarnings("unchecked")
	public static List<TreeNode> getTreeDataList(final List<TreeNode> dtos,
			final String parentMaker, final String childMaker,
			final String displayName, final String rootMaker) {
		List<TreeNode> rootList = new ArrayList<TreeNode>();
		Map<Object, TreeNode> hashMap = new HashMap<Object, TreeNode>();
		TreeNode root;

		if (dtos == null) {
			return null;
		} else if (!StringUtil.hasText(parentMaker)) {
			// Without a parent property, the input list itself is returned with no tree structure.
			return dtos;
		}
		for (int i = 0; i < dtos.size(); i++) {
			Object dto = dtos.get(i);
			TreeNode newitem = new TreeNode();
			// The display property must be readable and non-null, or toString throws.
			newitem.setName(getter(dto, displayName).toString());
			newitem.setData(dto); 
			// 子节点先于父节点出现时，接管占位节点已收集的子节点
			TreeNode pending = hashMap.get(getter(dto, childMaker));
			// Adopts the children collected by a placeholder. Example: B(ID 2, PARENT_ID 1) comes
			// first and creates placeholder 1 with children [B]. A(ID 1) then takes [B] and
			// replaces the placeholder in the map.
			if (pending != null) {
				newitem.setChildren(pending.getChildren());
			}
			Object pid = getter(dto, parentMaker);
			// A node is a root when its parent id is null, or equals the node's own value of the
			// property named by rootMaker.
			if (pid == null || pid.equals(getter(dto, rootMaker))) {
				root = newitem;
				hashMap.put(getter(dto, childMaker), root);
				rootList.add(root);
			} else {
				hashMap.put(getter(dto, childMaker), newitem);
				TreeNode item = null;
				if (hashMap.containsKey(pid)) {
					item = hashMap.get(pid);
				} else {
					item = new TreeNode();
					hashMap.put(pid, item);
				}
				List<TreeNode> children = item.getChildren();
				if (children == null) {
					children = new ArrayList<TreeNode>();
					item.setChildren(children);
				}
				children.add(newitem);
			}

		}

		// Placeholders whose parent id never matches any node are not in rootList, so their
		// subtrees are left out of the result.
		return rootList;
	}

	/**
	 * getter 方法获取dto值
	 * 
	 * @param o 表示（dto bean）
	 * @param propertyName 属性名称。
	 * @return 返回属性对应的值
	 */
	private static Object getter(Object o, String propertyName) {
		// Any reflection failure is logged and reads as null, so a parent property that cannot be
		// read makes the node a root.
		try {
			return PropertyUtils.getProperty(o, propertyName);
		} catch (Exception e) {
			log.error(e);
			return null;
		}
	}

}
